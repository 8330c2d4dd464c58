/*
 * Holds one alert category's settings as a serializable bean. Private fields carry the values
 * behind plain getters and setters, and a parallel set of public String fields holds each private
 * field's name as text. Only toString uses both sets, printing each name beside its value.
 * Instances share no state, so the accessors may be called in any order.
 */
package com.fenmeza.Javabean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * a member changes it, and instances serialized before the change then fail to read back.
 */
public class AlertCategory implements Serializable {
	/**
	 * Numeric fields start at 0 and String fields at null until a setter runs; no setter checks,
	 * trims or converts its argument.
	 */
	private int id;
	private String categoryName;
	private String summary;
	private String alertHour;
	private String items;
	/**
	 * isRepeat, onOff and isDelete are plain ints; nothing in this class limits them to particular
	 * values.
	 */
	private int isRepeat;
	/**
	 * repeatDays is a long, unlike the int flags; this class only stores and returns it and fixes
	 * no unit or encoding for it.
	 */
	private long repeatDays;
	/**
	 * nextAlertTime and preAlertTime are longs passed through unchanged; neither is computed from
	 * the other or from alertHour here.
	 */
	private long nextAlertTime;
	private String nextAlertTitle;
	private int onOff;
	private String alertText;
	private String description;
	private String descriptionImage;
	private long preAlertTime;
	private String config;
	private String repeatDaysText;
	/**
	 * Kept as raw text; the class never parses it, so malformed JSON is stored and returned
	 * exactly as given.
	 */
	private String alarmJson;
	private int isDelete;
	private String addRemindText;

	/**	 * The unique identification number of category.	 */
	
	public String Id = "id";

	/**	 * The name of category.	 */
	
	public String CategoryName = "categoryName";

	/**	 * The summary of category.	 */
	
	public String Summary = "summary";

	/**	 * The days of repeating the category.	 */
	
	public String RepeatDays = "repeatDays";
	
	/**	 * IsRepeat the category.	 */
	
	public String IsRepeat = "isRepeat";

	/**	 * First alert hour.	 */
	
	public String AlertHour = "alertHour";

	/**	 * The next alert time.	 */
	
	public String NextAlertTime = "nextAlertTime";

	/**	 * The next alert title.	 */
	
	public String NextAlertTitle = "nextAlertTitle";

	/**	 * The alert items.	 */
	
	public String Items = "items";

	/**	 * The on/off key of category.	 */
	
	public String OnOff = "onOff";

	/**	 * The text will show on  alert.	 */
	
	public String AlertText = "alertText";

	/**
	 * From here on the key-name fields have no doc comment but follow the same rule: each holds
	 * the exact name of its private counterpart, e.g. Description holds description.
	 */
	public String Description = "description";
	
	public String DescriptionImage = "descriptionImage";
	
	
	public String PreAlertTime = "preAlertTime";

	
	public String Config = "config";
	
	public String  RepeatDaysText= "repeatDaysText";
	
	
	/**
	 * The key names are public, non-final instance fields, so every object carries its own copy,
	 * Java serialization writes them along with the values, and any caller can reassign one.
	 */
	public String  AlarmJson= "alarmJson";

	
	public String  IsDelete= "isDelete";
	
	
	public String  AddRemindText= "addRemindText";
	
		
	public String getAlarmJson() {
		return alarmJson;
	}

	public void setAlarmJson(String alarmJson) {
		this.alarmJson = alarmJson;
	}

	public String getAddRemindText() {
		return addRemindText;
	}

	public void setAddRemindText(String addRemindText) {
		this.addRemindText = addRemindText;
	}

	public int getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
	}

	public String getRepeatDaysText() {
		return repeatDaysText;
	}

	public void setRepeatDaysText(String repeatDaysText) {
		this.repeatDaysText = repeatDaysText;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getAlertHour() {
		return alertHour;
	}

	public void setAlertHour(String alertHour) {
		this.alertHour = alertHour;
	}

	public String getNextAlertTitle() {
		return nextAlertTitle;
	}

	public void setNextAlertTitle(String nextAlertTitle) {
		this.nextAlertTitle = nextAlertTitle;
	}

	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}

	public int getIsRepeat() {
		return isRepeat;
	}

	public void setIsRepeat(int isRepeat) {
		this.isRepeat = isRepeat;
	}

	public int getOnOff() {
		return onOff;
	}

	public void setOnOff(int onOff) {
		this.onOff = onOff;
	}

	public String getAlertText() {
		return alertText;
	}

	public void setAlertText(String alertText) {
		this.alertText = alertText;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescriptionImage() {
		return descriptionImage;
	}

	public void setDescriptionImage(String descriptionImage) {
		this.descriptionImage = descriptionImage;
	}

	public long getRepeatDays() {
		return repeatDays;
	}

	public void setRepeatDays(long repeatDays) {
		this.repeatDays = repeatDays;
	}

	public long getNextAlertTime() {
		return nextAlertTime;
	}

	public void setNextAlertTime(long nextAlertTime) {
		this.nextAlertTime = nextAlertTime;
	}

	public long getPreAlertTime() {
		return preAlertTime;
	}

	public void setPreAlertTime(long preAlertTime) {
		this.preAlertTime = preAlertTime;
	}

	public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	/**
	 * Builds the text by concatenation, pairing each key name with its value in declaration order;
	 * e.g. an object with id 7 and no category name starts AlertCategory [Id=id, id=7,
	 * CategoryName=categoryName, categoryName=null. Null Strings print as null and throw nothing.
	 */
	@Override
	public String toString() {
		return "AlertCategory [Id=" + Id + ", id=" + id + ", CategoryName="
				+ CategoryName + ", categoryName=" + categoryName + ", Summary="
				+ Summary + ", summary=" + summary + ", RepeatDays="
				+ RepeatDays + ", repeatDays=" + repeatDays + ", IsRepeat="
				+ IsRepeat + ", isRepeat=" + isRepeat + ", AlertHour="
				+ AlertHour + ", alertHour=" + alertHour + ", NextAlertTime="
				+ NextAlertTime + ", nextAlertTime=" + nextAlertTime
				+ ", NextAlertTitle=" + NextAlertTitle + ", nextAlertTitle="
				+ nextAlertTitle + ", Items=" + Items + ", items=" + items
				+ ", OnOff=" + OnOff + ", onOff=" + onOff + ", AlertText="
				+ AlertText + ", alertText=" + alertText + ", Description="
				+ Description + ", description=" + description
				+ ", DescriptionImage=" + DescriptionImage
				+ ", descriptionImage=" + descriptionImage + ", PreAlertTime="
				+ PreAlertTime + ", preAlertTime=" + preAlertTime + ", Config="
				+ Config + ", config=" + config + ", RepeatDaysText="
				+ RepeatDaysText + ", repeatDaysText=" + repeatDaysText
				+ ", IsDelete=" + IsDelete + ", isDelete=" + isDelete
				+ ", AddRemindText=" + AddRemindText + ", addRemindText="
				+ addRemindText + "]";
	}

}
