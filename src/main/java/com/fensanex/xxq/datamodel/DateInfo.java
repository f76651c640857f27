/*
 * Holds a major.minor.patch version together with its installer MD5 and download location, and
 * compares it with another version or a checksum.
 */
package com.fensanex.xxq.datamodel;

/**
 * 版本信息
 */
public class DateInfo {
	/** 主版本号 */
	public int major = 0;
	/** 次版本号 */
	public int minor = 0;
	/** 修订号 */
	public int patch = 0;
	/** 安装包的MD5 */
	public String md5 = null;
	/** 安装包的下载地址 */
	public String installUrl = null;

	/**
	 * 判断本版本是否比某个版本新
	 * @param other: 需要比较的版本
	 * @return boolean: 如果本版本比该版本新返回TRUE;否则返回FALSE
	 */
	public boolean isAfter(final DateInfo other) {
		// Parts are compared in order and the first differing part decides, so 1.2.9 against 1.3.0
		// is settled by minor alone (2 > 3 is false); equal versions give false.
		if (this.major != other.major) {
			return this.major > other.major;
		} else if (this.minor != other.minor) {
			return this.minor > other.minor;
		} else {
			return this.patch > other.patch;
		}
	}

	/**
	 * 判断该版本的安装包MD5是否与给定MD5相同
	 * @param md5: 需要比较的MD5
	 * @return boolean:
	 *     1) true:  MD5相同
	 *     2) false: MD5不同或给定MD5为null
	 */
	public boolean hasMd5(final String md5) {
		return md5 != null ? md5.equals(this.md5) : false;
	}
}
