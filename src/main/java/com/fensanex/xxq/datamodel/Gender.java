package com.fensanex.xxq.datamodel;

/**
 * 用户的性别
 */
public enum Gender {
	/** 保密 */
	Secret,
	/** 男 */
	Male,
	/** 女 */
	Female
}
