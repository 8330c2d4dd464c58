package com.fenmeza.Javabean;

/**
 * 维修厂家详细信息Model
 */
public class SellerDetailInfo {
	 /**`id` int(11) unsigned NOT NULL auto_increment COMMENT '厂家ID',*/
	    private String id;
	    /**`adminid` int(11) default NULL COMMENT '所属管理员',*/
	    private String adminid;
	    /**`fullname` varchar(100) character set gbk NOT NULL COMMENT '全名',*/
	    private String fullname;
	    /**`shortname` varchar(50) default NULL COMMENT '简称',*/
	    private String shortname;
	    /**`type` tinyint(1) NOT NULL COMMENT '(1:维修,2:改装,3:钣金,4:美容)',*/
	    private String type;
	    /**`isspecialize` tinyint(1) NOT NULL default '0' COMMENT '是否是专修(1:是,0:否)',*/
	    private String isspecialize;
	    /**`province` varchar(20) default NULL COMMENT '省',*/
	    private String province;
	    /**`city` varchar(20) default NULL COMMENT '市',*/
	    private String city;
	    /**`region` varchar(20) default NULL COMMENT '区',*/
	    private String region;
	    /**`zone` varchar(20) default NULL COMMENT '地区',*/
	    private String zone;
	    /**`business` varchar(20) default NULL COMMENT '商圈',*/
	    private String business;
	    /**`address` varchar(200) default NULL COMMENT '地址',*/
	    private String address;
	    /**`landmark` varchar(200) default NULL COMMENT '地标',*/
	    private String landmark;
	    /**`telephone` varchar(11) default NULL COMMENT '电话',*/
	    private String telephone;
	    /**`surface` varchar(200) default NULL COMMENT '展示图(已剪切用于缩略图)',*/
	    private String surface;
	    /**`banner` varchar(200) default NULL COMMENT '横幅图(未剪切)',*/
	    private String banner;
	    /**`image_path` varchar(20) default NULL COMMENT '图片路径',*/
	    private String image_path;
	    /**
	     * image_name has no column note. It is read and written only through its getter and
	     * setter.
	     */
	    private String image_name;
	    /**`level` tinyint(1) NOT NULL default '0' COMMENT '工商级别',*/
	    private String level;
	    /**`cwx_score_detail` text NOT NULL COMMENT '测评详细信息',*/
	    private String cwx_score_detail;
	    /**`cwx_score` float(9,2) default NULL COMMENT '测评总分',*/
	    private String cwx_score;
	    /**`gblevel` tinyint(1) default NULL COMMENT '标准级别',*/
	    private String gblevel;
	    /**`isrecommend` tinyint(1) NOT NULL default '0' COMMENT '是否推荐(1:推荐)',*/
	    private String isrecommend;
	    /**`istrust` tinyint(1) NOT NULL default '0' COMMENT '是否可信(1:可信)',*/
	    private String istrust;
	    /**`evaluate` float(2,1) default '0.0' COMMENT '顾客评价',*/
	    private String evaluate;
	    /**`evaluatenum` int(11) unsigned default '0' COMMENT '评价数',*/
	    private String evaluatenum;
	    /**`album` varchar(200) NOT NULL COMMENT '相册',*/
	    private String album;
	    /**`officetime` varchar(20) NOT NULL COMMENT '公休',*/
	    private String officetime;
	    /**`newyearoff` varchar(50) NOT NULL COMMENT '新年休息',*/
	    private String newyearoff;
	    /**`otheroff` varchar(200) default NULL COMMENT '其他假期',*/
	    private String otheroff;
	    /**`opendate` datetime default NULL COMMENT '开业时间',*/
	    private String opendate;
	    /**`area` float(8,2) NOT NULL COMMENT '厂家占地面积(M^2)',*/
	    private String area;
	    /**`workers` enum('1','2') character set utf8 default NULL COMMENT '作业工人数',*/
	    private String workers;
	    /**`stations` int(2) NOT NULL COMMENT '工位数目',*/
	    private String stations;
	    /**`stationsdesp` text NOT NULL COMMENT '工位描述',*/
	    private String stationsdesp;
	    /**`summary` text character set gbk COMMENT '简述',*/
	    private String summary;
	    /**`addtime` datetime NOT NULL default '0000-00-00 00:00:00' COMMENT '添加时间',*/
	    private String addtime;
	    /**`status` tinyint(1) NOT NULL default '0' COMMENT '状态(0:未处理,1:未通过,2:审核中,3:已通过,4:冻结)',*/
	    private String status;
	    /**`runstatus` tinyint(2) NOT NULL default '1' COMMENT '运营状态',*/
	    private String runstatus;
	    /**`property_value` int(11) NOT NULL default '0' COMMENT '属性值',*/
	    private String property_value;
	    /**`auto_relation` varchar(100) NOT NULL COMMENT '汽车相关',*/
	    private String auto_relation;
	    /**`paymethod` varchar(100) default NULL COMMENT '支付方式',*/
	    private String paymethod;
	    /**`man_cost` float(8,2) NOT NULL COMMENT '平均人均消费',*/
	    private String man_cost;
	    /**`addtion_property` enum('all','part','no') NOT NULL COMMENT '附加属性',*/
	    private String addtion_property;
	    /**`source` char(3) default NULL COMMENT '原始数据来源',*/
	    private String source;
	    /**`baidu_location_lat` decimal(10,6) default NULL COMMENT '百度地理纬度',*/
	    private String baidu_location_lat;
	    /**`baidu_location_lng` decimal(10,6) default NULL COMMENT '百度地理经度',*/
	    private String baidu_location_lng;
	    /**`baidu_uid` bigint(20) default NULL COMMENT '百度盲点UID',*/
	    private String baidu_uid;
	    /**`baidu_location` point default NULL COMMENT '百度地理坐标',*/
	    private String baidu_location;
	    /**`insurance` varchar(30) default NULL COMMENT '保险',*/
	    private String insurance;
	    /**`devices` varchar(30) default NULL COMMENT '设备',*/
	    private String devices;
	    /**`rescueprice` float(5,1) default NULL COMMENT '救援费用',*/
	    private String rescueprice;
	    /**`rescuephone` varchar(11) default NULL COMMENT '救援电话',*/
	    private String rescuephone;
	    
		/**
		 * Every field is a String, whatever the column type: ints, floats, dates, enums and the
		 * point column all arrive as text. Nothing here parses, trims or checks length, so
		 * conversion and null handling fall to the caller.
		 */
		public String getId() {
			return id;
		}
		/**
		 * id is kept as text, so ordering is textual: "10" sorts before "9". The unsigned int
		 * column can reach 4294967295, beyond Integer.MAX_VALUE 2147483647, so parse it with
		 * Long.parseLong.
		 */
		public void setId(String id) {
			this.id = id;
		}
		public String getAdminid() {
			return adminid;
		}
		public void setAdminid(String adminid) {
			this.adminid = adminid;
		}
		public String getFullname() {
			return fullname;
		}
		public void setFullname(String fullname) {
			this.fullname = fullname;
		}
		public String getShortname() {
			return shortname;
		}
		public void setShortname(String shortname) {
			this.shortname = shortname;
		}
		/**
		 * Codes 1 to 4 arrive as strings. Compare with "1", since String.equals never matches an
		 * Integer.
		 */
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getIsspecialize() {
			return isspecialize;
		}
		public void setIsspecialize(String isspecialize) {
			this.isspecialize = isspecialize;
		}
		public String getProvince() {
			return province;
		}
		public void setProvince(String province) {
			this.province = province;
		}
		public String getCity() {
			return city;
		}
		public void setCity(String city) {
			this.city = city;
		}
		public String getRegion() {
			return region;
		}
		public void setRegion(String region) {
			this.region = region;
		}
		public String getZone() {
			return zone;
		}
		public void setZone(String zone) {
			this.zone = zone;
		}
		public String getBusiness() {
			return business;
		}
		public void setBusiness(String business) {
			this.business = business;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getLandmark() {
			return landmark;
		}
		public void setLandmark(String landmark) {
			this.landmark = landmark;
		}
		/**
		 * varchar(11) holds at most 11 characters, but the setter does not enforce that length.
		 */
		public String getTelephone() {
			return telephone;
		}
		public void setTelephone(String telephone) {
			this.telephone = telephone;
		}
		public String getSurface() {
			return surface;
		}
		public void setSurface(String surface) {
			this.surface = surface;
		}
		public String getBanner() {
			return banner;
		}
		public void setBanner(String banner) {
			this.banner = banner;
		}
		public String getImage_path() {
			return image_path;
		}
		public void setImage_path(String image_path) {
			this.image_path = image_path;
		}
		public String getImage_name() {
			return image_name;
		}
		public void setImage_name(String image_name) {
			this.image_name = image_name;
		}
		public String getLevel() {
			return level;
		}
		public void setLevel(String level) {
			this.level = level;
		}
		public String getCwx_score_detail() {
			return cwx_score_detail;
		}
		public void setCwx_score_detail(String cwx_score_detail) {
			this.cwx_score_detail = cwx_score_detail;
		}
		/**
		 * float(9,2) gives at most 7 integer digits and 2 decimals, e.g. "1234567.89"; parse with
		 * Double.parseDouble.
		 */
		public String getCwx_score() {
			return cwx_score;
		}
		public void setCwx_score(String cwx_score) {
			this.cwx_score = cwx_score;
		}
		public String getGblevel() {
			return gblevel;
		}
		public void setGblevel(String gblevel) {
			this.gblevel = gblevel;
		}
		/**
		 * The column default is 0, so only the text "1" marks the flag as set; the same holds for
		 * istrust.
		 */
		public String getIsrecommend() {
			return isrecommend;
		}
		public void setIsrecommend(String isrecommend) {
			this.isrecommend = isrecommend;
		}
		public String getIstrust() {
			return istrust;
		}
		public void setIstrust(String istrust) {
			this.istrust = istrust;
		}
		/**
		 * float(2,1) allows one digit on each side of the point, so values run up to "9.9".
		 */
		public String getEvaluate() {
			return evaluate;
		}
		public void setEvaluate(String evaluate) {
			this.evaluate = evaluate;
		}
		/**
		 * Unsigned int count: values above 2147483647 overflow Integer.parseInt, so use
		 * Long.parseLong.
		 */
		public String getEvaluatenum() {
			return evaluatenum;
		}
		public void setEvaluatenum(String evaluatenum) {
			this.evaluatenum = evaluatenum;
		}
		public String getAlbum() {
			return album;
		}
		public void setAlbum(String album) {
			this.album = album;
		}
		public String getOfficetime() {
			return officetime;
		}
		public void setOfficetime(String officetime) {
			this.officetime = officetime;
		}
		public String getNewyearoff() {
			return newyearoff;
		}
		public void setNewyearoff(String newyearoff) {
			this.newyearoff = newyearoff;
		}
		public String getOtheroff() {
			return otheroff;
		}
		public void setOtheroff(String otheroff) {
			this.otheroff = otheroff;
		}
		public String getOpendate() {
			return opendate;
		}
		public void setOpendate(String opendate) {
			this.opendate = opendate;
		}
		/**
		 * float(8,2) allows values up to 999999.99 square metres.
		 */
		public String getArea() {
			return area;
		}
		public void setArea(String area) {
			this.area = area;
		}
		/**
		 * The enum allows only "1" or "2"; the column may also be null.
		 */
		public String getWorkers() {
			return workers;
		}
		public void setWorkers(String workers) {
			this.workers = workers;
		}
		public String getStations() {
			return stations;
		}
		public void setStations(String stations) {
			this.stations = stations;
		}
		public String getStationsdesp() {
			return stationsdesp;
		}
		public void setStationsdesp(String stationsdesp) {
			this.stationsdesp = stationsdesp;
		}
		public String getSummary() {
			return summary;
		}
		public void setSummary(String summary) {
			this.summary = summary;
		}
		/**
		 * The column default 0000-00-00 00:00:00 is not a real calendar date, so date parsing has
		 * to expect it.
		 */
		public String getAddtime() {
			return addtime;
		}
		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}
		/**
		 * Status codes 0 to 4 arrive as text; compare with string literals.
		 */
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getRunstatus() {
			return runstatus;
		}
		public void setRunstatus(String runstatus) {
			this.runstatus = runstatus;
		}
		public String getProperty_value() {
			return property_value;
		}
		public void setProperty_value(String property_value) {
			this.property_value = property_value;
		}
		public String getAuto_relation() {
			return auto_relation;
		}
		public void setAuto_relation(String auto_relation) {
			this.auto_relation = auto_relation;
		}
		public String getPaymethod() {
			return paymethod;
		}
		public void setPaymethod(String paymethod) {
			this.paymethod = paymethod;
		}
		/**
		 * float(8,2) allows values up to 999999.99 per person.
		 */
		public String getMan_cost() {
			return man_cost;
		}
		public void setMan_cost(String man_cost) {
			this.man_cost = man_cost;
		}
		/**
		 * Spelled "addtion". The enum admits only "all", "part" or "no".
		 */
		public String getAddtion_property() {
			return addtion_property;
		}
		public void setAddtion_property(String addtion_property) {
			this.addtion_property = addtion_property;
		}
		public String getSource() {
			return source;
		}
		public void setSource(String source) {
			this.source = source;
		}
		/**
		 * decimal(10,6) means up to 4 integer digits and exactly 6 decimals, e.g. "39.123456".
		 * Latitude and longitude come as separate strings from baidu_location.
		 */
		public String getBaidu_location_lat() {
			return baidu_location_lat;
		}
		public void setBaidu_location_lat(String baidu_location_lat) {
			this.baidu_location_lat = baidu_location_lat;
		}
		public String getBaidu_location_lng() {
			return baidu_location_lng;
		}
		public void setBaidu_location_lng(String baidu_location_lng) {
			this.baidu_location_lng = baidu_location_lng;
		}
		/**
		 * bigint(20) values can exceed int range, e.g. 10000000000 > 2147483647, so parse with
		 * Long.parseLong.
		 */
		public String getBaidu_uid() {
			return baidu_uid;
		}
		public void setBaidu_uid(String baidu_uid) {
			this.baidu_uid = baidu_uid;
		}
		public String getBaidu_location() {
			return baidu_location;
		}
		public void setBaidu_location(String baidu_location) {
			this.baidu_location = baidu_location;
		}
		public String getInsurance() {
			return insurance;
		}
		public void setInsurance(String insurance) {
			this.insurance = insurance;
		}
		public String getDevices() {
			return devices;
		}
		public void setDevices(String devices) {
			this.devices = devices;
		}
		/**
		 * float(5,1) allows values up to 9999.9.
		 */
		public String getRescueprice() {
			return rescueprice;
		}
		public void setRescueprice(String rescueprice) {
			this.rescueprice = rescueprice;
		}
		/**
		 * This has the same varchar(11) limit as telephone, and it is not enforced here.
		 */
		public String getRescuephone() {
			return rescuephone;
		}
		public void setRescuephone(String rescuephone) {
			this.rescuephone = rescuephone;
		}
	    
	    
}
