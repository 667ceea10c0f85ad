/*
 * Holds one column's settings and UI state, plus numeric code constants for column, channel,
 * position and data types that callers compare against. Some fields are public and others are
 * private behind accessors. Several accessor pairs read the same field: getTopCount and
 * getColumnTopNum both use topCount, and isChosenColumn and isChosencolumn both use
 * isChosenColumn. Identity rests on columnId alone through equals and hashCode, so two instances
 * with the same id but different names count as equal in sets and maps.
 */
package com.galvovex.shengliribao.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class Column implements Serializable {
	/**
	 * Fixed version id for Java serialization. While this number stays the same, instances written
	 * earlier still read back after fields are added, and the new fields are left at their
	 * defaults.
	 */
	private static final long serialVersionUID = -3563794809210853295L;

	public static final int TYPE_COLUMN_NEWS=201;     /*新闻*/
	public static final int TYPE_COLUMN_IMAGE=202;	/*图片*/
	public static final int TYPE_COLUMN_VIDEO=203;	/*视频*/
	public static final int TYPE_COLUMN_RECOMMEND=204;	/*推荐栏目*/
	public static final int TYPE_COLUMN_LOCAL=205;	/*本地*/
	public static final int TYPE_COLUMN_WEB=206;
	public static final int TYPE_COLUMN_HOT=207;	/*热点*/
	public static final int TYPE_COLUMN_FORUM=208;	/*论坛*/
	public static final int TYPE_COLUMN_LIFE=209;	/*生活*/
	public static final int TYPE_COLUMN_SPECIAL=211;	/*专题栏目*/
	public static final int TYPE_COLUMN_DATA = 212;
	/**
	 * Values 5000 to 5003 do not overlap the 201 to 212 column codes above or the 101 to 109
	 * channel codes below, so one int can be tested against several groups without a match
	 * crossing between them.
	 */
	public static final int TYPE_COLUMN_BOTTOM_CUSTOMERIZE = 5000;
	public static final int TYPE_COLUMN_BOTTOM_SEE = 5001;
	public static final int TYPE_COLUMN_BOTTOM_FORUM = 5002;
	public static final int TYPE_COLUMN_BOTTOM_MY = 5003;



	public static final int TYPE_CHANNEL_DIGITAL_NEWSPAPER=102;	//电子版专用
	public static final int TYPE_CHANNEL_LOCAL_SERVICE=103;	//本地生活
	public static final int TYPE_CHANNEL_INTERACTION=104;	//专题互动
	public static final int TYPE_CHANNEL_POINT_STORE=105;
	public static final int TYPE_CHANNEL_WEB=106;
	public static final int TYPE_CHANNEL_TPOIC_COMMUNICATE=107;
	public static final int TYPE_CHANNEL_PS=108;
	public static final int TYPE_CHANNEL_USER_CHOISE=107;	//订阅频道
	public static final int TYPE_CHANNEL_NEWS_PAGE=101;	//新闻分页
	public static final int TYPE_CHANNEL_DISCOLSE=109;//公开

	public static final int POS_TYPE_YZT = 4000;
	public static final int POS_TYPE_RMQ = 4001;
	public static final int POS_TYPE_CHANNEL_LEFT = 4002;
	public static final int POS_TYPE_CHANNEL_BOTTOM = 4003;

	public static final int TYPE_DATA_NEWEST = 501; //最新
	public static final int TYPE_DATA_NOMAL = 0; //首页
	public static final int TYPE_DATA_RECOMMEND = 502; //推荐

	public String fullNodeName;

	public String description;
	public String linkUrl;
	public int colSubRelID;
	public int colSubType;
    private String CityCode;
	public String keyword;

	public String colLifeBg;
	public String phoneIcon;
	public String padIcon;
	public String imgBigUrl;
	public boolean isForbidden ;
	public  int hasSubColumn;
	public  int orderId;
	public String getPhoneIcon() {
		return phoneIcon;
	}

	public void setPhoneIcon(String phoneIcon) {
		this.phoneIcon = phoneIcon;
	}

	public String getPadIcon() {
		return padIcon;
	}

	public void setPadIcon(String padIcon) {
		this.padIcon = padIcon;
	}

	public boolean isForbidden() {
		return isForbidden;
	}

	public void setForbidden(boolean forbidden) {
		isForbidden = forbidden;
	}


	public String columnType;
	public String columnStyle;
	public int topCount;
	
	public int columnId;
	public String columnName;
	/**
	 * Starts at 0, and the two image URLs below start as empty strings rather than null, so
	 * toString and callers see those values until the setters run.
	 */
	private long columnVersion=0;
	private String columnImgUrl="";
	private String highColumnImgUrl="";
	
	private String columnValue;
    private String sortLetters; // 显示数据拼音的首字母

	private boolean isChosenColumn;
	private boolean isClicked;
	/**
	 * For Java serialization of a Column to succeed, the list passed to setArticals must itself be
	 * a serializable implementation; HashMap and String already are.
	 */
	private List<HashMap<String, String>> articals;

	private boolean showcolumn;


	public boolean isShowcolumn() {
		return showcolumn;
	}

	public void setShowcolumn(boolean showcolumn) {
		this.showcolumn = showcolumn;
	}

	public boolean isChosencolumn() {
		return isChosenColumn;
	}

	public void setChosenColumn(boolean isChosenColumn) {
		this.isChosenColumn = isChosenColumn;
	}


	public List<HashMap<String, String>> getArticals() {
		return articals;
	}

	public void setArticals(List<HashMap<String, String>> articals) {
		this.articals = articals;
	}

	public boolean isClicked() {
		return isClicked;
	}

	public void setClicked(boolean isClicked) {
		this.isClicked = isClicked;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getCityCode() {
		return CityCode;
	}

	public void setCityCode(String cityCode) {
		CityCode = cityCode;
	}

	public String getColumnValue() {
		return columnValue;
	}

	public void setColumnValue(String columnValue) {
		this.columnValue = columnValue;
	}

	/**
	 * Returns this same instance, not a copy, so changes made through the result change this
	 * column.
	 */
	public Column getColumn(){
		return this;
	}

	public String getHighColumnImgUrl() {
		return highColumnImgUrl;
	}

	public void setHighColumnImgUrl(String highColumnImgUrl) {
		this.highColumnImgUrl = highColumnImgUrl;
	}

	/**
	 * Works the same as getTopCount and setTopCount; both pairs read and write topCount.
	 */
	public int getColumnTopNum() {
		return topCount;
	}

	public void setColumnTopNum(int topCount) {
		this.topCount = topCount;
	}

	public int getColumnId() {
		return columnId;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public long getColumnVersion() {
		return columnVersion;
	}

	public void setColumnVersion(long columnVersion) {
		this.columnVersion = columnVersion;
	}

	public String getColumnImgUrl() {
		return columnImgUrl;
	}

	public void setColumnImgUrl(String columnImgUrl) {
		this.columnImgUrl = columnImgUrl;
	}


	@Override
	public String toString() {
		// Lists only some fields; description, keyword, the icons, orderId and every flag except
		// showcolumn are left out.
		return "Column [columnId=" + columnId + ", columnName="
				+ columnName + ", columnVersion=" + columnVersion
				+ ", columnImgUrl=" + columnImgUrl + ", highColumnImgUrl="
				+ highColumnImgUrl + ", columnTopNum=" + topCount
				+ ", columnType=" + columnType +",columnStyle="+columnStyle+ ", columnValue="+columnValue+",linkUrl= "+linkUrl+", showcolumn=" + showcolumn + "]";
	}

	public String getFullNodeName() {
		// Falls back to columnName when fullNodeName is null. Otherwise each "->" separator
		// becomes a comma, so "A->B->C" yields "A,B,C". The pattern has no regex metacharacters,
		// so replaceAll matches it literally.
		return fullNodeName==null?columnName:fullNodeName.replaceAll("->", ",");
	}

	public void setFullNodeName(String fullNodeName) {
		this.fullNodeName = fullNodeName;
	}

	@Override
	public boolean equals(Object o) {
		// Equality rests only on columnId, which keeps it consistent with hashCode below; every
		// other field may differ.
		if (o instanceof Column) {
			Column other = (Column) o;
			return this.columnId==other.columnId;
		} else {
			// For a non-Column argument this falls back to Object identity, which is false for
			// anything but this instance. A null argument fails instanceof and lands here too.
			return super.equals(o);
		}
	}

	@Override
	public int hashCode() {
		// The id itself is the hash, so a column's id must not change while the column sits in a
		// HashSet or serves as a HashMap key, or lookups will miss it.
		return columnId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public String getColumnStyle() {
		return columnStyle;
	}

	public void setColumnStyle(String columnStyle) {
		this.columnStyle = columnStyle;
	}

	public boolean isChosenColumn() {
		return isChosenColumn;
	}

	public int getTopCount() {
		return topCount;
	}

	public void setTopCount(int topCount) {
		this.topCount = topCount;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
