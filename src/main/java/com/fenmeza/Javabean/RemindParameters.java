/*
 * Holds one reminder item's settings as a plain bean. Most values are ints whose names mark them
 * as switches or enabled flags; period, progress, remark, description and expire time are strings,
 * and the progress colour is a nullable Integer. Beside each value sits a public static string
 * naming its key. These key strings are static and not final, so they are shared by all instances,
 * and assigning to one changes it for every caller.
 */
package com.fenmeza.Javabean;

/**
 * 提醒参数Model
 */
public class RemindParameters {

    /**
     * Unlike the per-instance key strings of the other beans, these can be read as
     * RemindParameters.ID without an object.
     */
    public static String  ID = "id";
     private int id; //incomposition remind info id
    public static String  Is_Add = "is_add";
     private int is_add;//是否是把提醒项添加到提醒框中
    public static String  Is_alert = "is_alert";
     private int is_alert;//是否提醒用户
    public static String  Icon_ID= "icon_ID";
	 private int icon_ID;
	public static String Icon_describe = "icon_describe";
	 private String icon_describe;
	 public static String Icon_describe_Enable="icon_describe_enable";
	   private int icon_describe_Enable;
	 public static String Remind_remark_Enable="remind_remark_enable";
	  private int remind_remark_Enable;
	public static String Remind_remark="remind_remark";
	 private String remind_remark;
	 public static String Remind_progress="remind_progress";
	 private String remind_progress;
	 public static String Remind_period="remind_period";
	 private String remind_period;
	 public static String Remind_progresscolor="remind_progresscolor";
	 /**
	  * This is the only boxed field, so it starts as null, while every int field starts at 0.
	  */
	 private Integer remind_progresscolor;
	 public static String Expire_time_enabled="expire_time_enabled";
	 private int expire_time_enabled;
	 public static String Expire_time="expire_time";
	 private String expire_time;
	 public static String Ahead_Alert="ahead_alert";
     private int ahead_alert;
     /**
      * The key text is "alert_time_enabled", which does not follow the field name
      * ahead_alert_enabled. Data stored under this key must use that text.
      */
     public static String Ahead_Alert_enabled="alert_time_enabled";
     private int ahead_alert_enabled;
     public static String Repeat_alert="repeat_alert";
     private int repeat_alert;
     public static String Repeat_alert_enabled="repeat_alert_enabled";
     private int repeat_alert_enabled;
     public static String Expire_dispose="expire_dispose";
     private int expire_dispose;
     public static String Expire_dispose_enabled="expire_dispose_enabled";
     private int expire_dispose_enabled;
     
     
     /**
      * remind_enabled and delete_enabled only have accessors; nothing in this class ties them to
      * the other flags.
      */
     public static String Remind_enabled="remind_enabled";
     private int remind_enabled;
     public static String Delete_enabled="delete_enabled";
     private int delete_enabled;
	public int getAhead_alert() {
		return ahead_alert;
	}

	public void setAhead_alert(int ahead_alert) {
		this.ahead_alert = ahead_alert;
	}

	public int getRemind_remark_Enable() {
		return remind_remark_Enable;
	}

	public void setRemind_remark_Enable(int remind_remark_Enable) {
		this.remind_remark_Enable = remind_remark_Enable;
	}

	/**
	 * Two setters share this name, one taking Integer and one taking int. An int argument picks
	 * the int overload, while an Integer or null argument picks this one. Both store into the same
	 * field.
	 */
	public void setRemind_progresscolor(Integer remind_progresscolor) {
		this.remind_progresscolor = remind_progresscolor;
	}

	public String getRemind_period() {
		return remind_period;
	}

	public int getIcon_describe_Enable() {
		return icon_describe_Enable;
	}

	public void setIcon_describe_Enable(int icon_describe_Enable) {
		this.icon_describe_Enable = icon_describe_Enable;
	}

	public void setRemind_period(String remind_period) {
		this.remind_period = remind_period;
	}

	public int getIs_add()
    {
        return is_add;
    }

	public void setIs_add(int is_add) {
		this.is_add = is_add;
	}

	public int getIs_alert() {
		return is_alert;
	}

	public void setIs_alert(int is_alert) {
		this.is_alert = is_alert;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIcon_ID() {
		return icon_ID;
	}

	public void setIcon_ID(int icon_ID) {
		this.icon_ID = icon_ID;
	}

	public String getIcon_describe() {
		return icon_describe;
	}

	public void setIcon_describe(String icon_describe) {
		this.icon_describe = icon_describe;
	}

	public String getRemind_remark() {
		return remind_remark;
	}

	public void setRemind_remark(String remind_remark) {
		this.remind_remark = remind_remark;
	}

	public String getRemind_progress() {
		return remind_progress;
	}

	public void setRemind_progress(String remind_progress) {
		this.remind_progress = remind_progress;
	}

	/**
	 * The getter unboxes the stored Integer. Calling it while the field is still null, before any
	 * setter has run, throws NullPointerException; after setRemind_progresscolor(5) it returns 5.
	 */
	public int getRemind_progresscolor() {
		return remind_progresscolor;
	}

	/**
	 * The int is autoboxed before it is stored, so after this call the getter can no longer hit
	 * null.
	 */
	public void setRemind_progresscolor(int remind_progresscolor) {
		this.remind_progresscolor = remind_progresscolor;
	}

	public int getExpire_time_enabled() {
		return expire_time_enabled;
	}

	public void setExpire_time_enabled(int expire_time_enabled) {
		this.expire_time_enabled = expire_time_enabled;
	}

	public int getAhead_alert_enabled() {
		return ahead_alert_enabled;
	}

	public void setAhead_alert_enabled(int ahead_alert_enabled) {
		this.ahead_alert_enabled = ahead_alert_enabled;
	}

	public int getRepeat_alert_enabled() {
		return repeat_alert_enabled;
	}

	public void setRepeat_alert_enabled(int repeat_alert_enabled) {
		this.repeat_alert_enabled = repeat_alert_enabled;
	}

	public int getExpire_dispose() {
		return expire_dispose;
	}

	public void setExpire_dispose(int expire_dispose) {
		this.expire_dispose = expire_dispose;
	}

	public int getExpire_dispose_enabled() {
		return expire_dispose_enabled;
	}

	public void setExpire_dispose_enabled(int expire_dispose_enabled) {
		this.expire_dispose_enabled = expire_dispose_enabled;
	}

	public int getRemind_enabled() {
		return remind_enabled;
	}

	public void setRemind_enabled(int remind_enabled) {
		this.remind_enabled = remind_enabled;
	}

	public int getDelete_enabled() {
		return delete_enabled;
	}

	public void setDelete_enabled(int delete_enabled) {
		this.delete_enabled = delete_enabled;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

	public int getRepeat_alert() {
		return repeat_alert;
	}

	public void setRepeat_alert(int repeat_alert) {
		this.repeat_alert = repeat_alert;
	}
}
