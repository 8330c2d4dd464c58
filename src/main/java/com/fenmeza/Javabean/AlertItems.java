/*
 * Holds one alert item's data as a serializable bean with several int id fields, times, flags and
 * text. Private fields carry the values behind plain getters and setters, and a parallel set of
 * public String fields holds each private field's name as text. Only toString reads both sets,
 * printing each name beside its value. Instances share no state, so the accessors may be called in
 * any order.
 */
package com.fenmeza.Javabean;

import java.io.Serializable;

/**
 * Like AlertCategory it declares no serialVersionUID, so changing the members changes the
 * JVM-derived one and breaks reading back earlier serialized items.
 */
public class AlertItems implements Serializable {
	private int id;
	private int categoryID;
	private int carBrandID;
	/**
	 * Of all the String fields, only itemTitle starts non-null, with the fixed label 添加提醒 (add
	 * reminder); a fresh object returns it from getItemTitle until setItemTitle replaces it.
	 */
	private String itemTitle = "添加提醒";
	private int myCarID;
	/**
	 * isDispose, status, onOff, itemTitlemodification, isAutoAdd, isAheadTime and isSetting are
	 * ints starting at 0; no setter enforces a range.
	 */
	private int isDispose;
	/**
	 * alertTime and repeatDays are longs stored and returned unchanged; nothing here derives them
	 * from each other or from startTime and endTime, which are kept as Strings.
	 */
	private long alertTime;
	private int status;
	private int onOff;
	private String config;
	private int itemTitlemodification;
	private String nameText;
	private String startTime;
	private String endTime;
	private int isAutoAdd;
	private String tag;
	private int isAheadTime;
	private int isSetting;
	/**
	 * Raw text that this class never parses, so malformed JSON is stored as given.
	 */
	private String alarmJson;
	private long repeatDays;

	/**	 * The unique identification number of item.	 */
	
	public String Id = "id";

	/**	 * The unique identifier of category.	 */
	
	public String CategoryID = "categoryID";

	/**	 * The car brand id.	 */
	
	public String CarBrandID = "carBrandID";

	/**	 * The alert item title.	 */
	
	public String ItemTitle = "itemTitle";

	/**	 * MyCar ID.	 */
	
	public String MyCarID = "myCarID";

	/**	 * Whether this alert has been disposed.	 */
	
	public String IsDispose = "isDispose";

	/**	 * The time of alert happen.	 */
	
	public String AlertTime = "alertTime";

	/**	 * The status of this item.	 */
	
	public String Status = "status";

	/**	 * The on off key of the alert item.	 */
	
	public String OnOff = "onOff";

	/**	 * The extensions of the alert item.	 */
	
	public String Config = "config";

	/**	 * The modification of itemTitle.	 */
	
	public String ItemTitlemodification = "itemTitlemodification";

	/**
	 * NameText and the key-name fields after it lack doc comments but follow the same rule: each
	 * equals the name of its private field.
	 */
	public String NameText = "nameText";

	/**	 * The alert startTime.	 */
	
	public String StartTime = "startTime";

	/**	 * The alert endTime.	 */
	
	public String EndTime = "endTime";

	/**	 * The alert autoAdd.	 */
	
	public String IsAutoAdd = "isAutoAdd";

	public String Tag = "tag";

	public String IsAheadTime = "isAheadTime";

	public String IsSetting = "isSetting";

	/**
	 * Spelled Alarmjson, yet its value is alarmJson, matching the private field, the getter name
	 * and AlertCategory.AlarmJson; code that looks this field up by name must use the lowercase j.
	 */
	public String Alarmjson = "alarmJson";

	/**
	 * As in AlertCategory, these key names are public, non-final instance fields, so they are
	 * serialized with each object and can be reassigned by any caller.
	 */
	public String RepeatDays = "repeatDays";

	public String getAlarmJson() {
		return alarmJson;
	}

	public void setAlarmJson(String alarmJson) {
		this.alarmJson = alarmJson;
	}

	public long getRepeatDays() {
		return repeatDays;
	}

	public void setRepeatDays(long repeatDays) {
		this.repeatDays = repeatDays;
	}

	public int getIsSetting() {
		return isSetting;
	}

	public void setIsSetting(int isSetting) {
		this.isSetting = isSetting;
	}

	public int getIsAheadTime() {
		return isAheadTime;
	}

	public void setIsAheadTime(int isAheadTime) {
		this.isAheadTime = isAheadTime;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getNameText() {
		return nameText;
	}

	public void setNameText(String nameText) {
		this.nameText = nameText;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getIsAutoAdd() {
		return isAutoAdd;
	}

	public void setIsAutoAdd(int isAutoAdd) {
		this.isAutoAdd = isAutoAdd;
	}

	public int getItemTitlemodification() {
		return itemTitlemodification;
	}

	public void setItemTitlemodification(int itemTitlemodification) {
		this.itemTitlemodification = itemTitlemodification;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIsDispose() {
		return isDispose;
	}

	public void setIsDispose(int isDispose) {
		this.isDispose = isDispose;
	}

	public int getCarBrandID() {
		return carBrandID;
	}

	public void setCarBrandID(int carBrandID) {
		this.carBrandID = carBrandID;
	}

	public int getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(int categoryID) {
		this.categoryID = categoryID;
	}

	public int getMyCarID() {
		return myCarID;
	}

	public void setMyCarID(int myCarID) {
		this.myCarID = myCarID;
	}

	public long getAlertTime() {
		return alertTime;
	}

	public void setAlertTime(long alertTime) {
		this.alertTime = alertTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getOnOff() {
		return onOff;
	}

	public void setOnOff(int onOff) {
		this.onOff = onOff;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	@Override
	public String toString() {
		// Concatenates each key name with its value in declaration order; e.g. a fresh object
		// starts AlertItems [Id=id, id=0, CategoryID=categoryID, categoryID=0 and shows
		// itemTitle=添加提醒. Null Strings print as null.
		return "AlertItems [Id=" + Id + ", id=" + id + ", CategoryID="
				+ CategoryID + ", categoryID=" + categoryID + ", CarBrandID="
				+ CarBrandID + ", carBrandID=" + carBrandID + ", ItemTitle="
				+ ItemTitle + ", itemTitle=" + itemTitle + ", MyCarID="
				+ MyCarID + ", myCarID=" + myCarID + ", IsDispose=" + IsDispose
				+ ", isDispose=" + isDispose + ", AlertTime=" + AlertTime
				+ ", alertTime=" + alertTime + ", Status=" + Status
				+ ", status=" + status + ", OnOff=" + OnOff + ", onOff="
				+ onOff + ", Config=" + Config + ", config=" + config
				+ ", ItemTitlemodification=" + ItemTitlemodification
				+ ", itemTitlemodification=" + itemTitlemodification
				+ ", NameText=" + NameText + ", nameText=" + nameText
				+ ", StartTime=" + StartTime + ", startTime=" + startTime
				+ ", EndTime=" + EndTime + ", endTime=" + endTime
				+ ", IsAutoAdd=" + IsAutoAdd + ", isAutoAdd=" + isAutoAdd
				+ ", Tag=" + Tag + ", tag=" + tag + ", IsAheadTime="
				+ IsAheadTime + ", isAheadTime=" + isAheadTime + ", IsSetting="
				+ IsSetting + ", isSetting=" + isSetting + ", Alarmjson="
				+ Alarmjson + ", alarmJson=" + alarmJson + ", RepeatDays="
				+ RepeatDays + ", repeatDays=" + repeatDays + "]";
	}

}
