package com.fensanex.xxq.datamodel;

/**
 * 日期信息
 */
public class DateInfo {
	/** 年 */
	public int year = 0;
	/** 月 */
	public int month = 0;
	/** 日 */
	public int day = 0;
	/** 标签 */
	public String label = null;
	public String note = null;

	/**
	 * 判断本日期是否在某个日期之后
	 * @param _dateInfo: 需要比较的日期
	 * @return boolean: 如果本日期在该日期之后返回TRUE;否则返回FALSE
	 */
	public boolean isAfter(final DateInfo _dateInfo) {
		if (this.year != _dateInfo.year) {
			return this.year > _dateInfo.year;
		} else if (this.month != _dateInfo.month) {
			return this.month > _dateInfo.month;
		} else {
			return this.day > _dateInfo.day;
		}
	}

	/**
	 * 判断该日期项上的标签是否与给定标签相同
	 * @param _lab: 需要比较的标签
	 * @return boolean:
	 *     1) true:  标签相同
	 *     2) false: 标签不同或给定标签为null
	 */
	public boolean hasLabel(final String _lab) {
		return _lab != null ? _lab.equals(this.label) : false;
	}
}
