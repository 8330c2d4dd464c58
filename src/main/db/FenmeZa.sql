-- FenmeZa.db: the app's own database, opened through MyDBHelper (version 2, empty onCreate), so every
-- table is already here. Build: sqlite3 target/assets/db/FenmeZa.db < src/main/db/FenmeZa.sql
PRAGMA user_version = 2;
BEGIN;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('zh_CN');

-- Series of the car_factory rows in CarDB.db. auto_status: 1 on sale, 0 no longer made.
CREATE TABLE car_series (id INTEGER PRIMARY KEY, name TEXT, factoryID INTEGER, auto_status INTEGER);
INSERT INTO car_series VALUES (1, '奥迪A4L', 1, 1);
INSERT INTO car_series VALUES (2, '奥迪A6L', 1, 1);
INSERT INTO car_series VALUES (3, '奥迪Q7', 2, 1);
INSERT INTO car_series VALUES (4, '宝马3系', 3, 1);
INSERT INTO car_series VALUES (5, '宝马5系', 3, 1);
INSERT INTO car_series VALUES (6, '宝马X5', 4, 1);
INSERT INTO car_series VALUES (7, '速腾', 5, 1);
INSERT INTO car_series VALUES (8, '迈腾', 5, 1);
INSERT INTO car_series VALUES (9, '帕萨特', 6, 1);
INSERT INTO car_series VALUES (10, '朗逸', 6, 1);
INSERT INTO car_series VALUES (11, '卡罗拉', 7, 1);
INSERT INTO car_series VALUES (12, '凯美瑞', 8, 1);
INSERT INTO car_series VALUES (13, '伊兰特', 9, 1);
INSERT INTO car_series VALUES (14, '途胜', 9, 1);

-- The DDL of MyDBHelper.onUpgrade.
CREATE TABLE my_car(id Integer PRIMARY KEY, carInfo varchar(30), totalDistance Integer, isCurrentCar Integer,
	brandID Integer, seriesID Integer, AVG_ECON Integer, AVG_NIAN varchar(30), chepai varchar(30), name varchar(30),
	carInfoID INT, carData VARCHAR(200), chepaiIndex INT, carScore VARCHAR(20), json text);

-- Reminder categories: 1 保养, 2 年检, 3 保险, 4 限号, 5 驾照, 6 违章, 7 其他 (left out of every list).
-- repeatDays and preAlertTime are milliseconds; isRepeat 1 repeats, 2 does not; onOff 1 on, 0 off.
-- config: addRemindLayout/alertLayout/preAlertLayout/repeatLayout (1 shows the row), next (the setting
-- screen rows), disposeImage/disposeTitle1/disposeTitle2 (the footer of the handling screen).
-- items: what to handle once a reminder is due. alarmJson: the notification text around the item title.
CREATE TABLE alert_category (id INTEGER PRIMARY KEY, categoryName TEXT, summary TEXT, repeatDays INTEGER,
	isRepeat INTEGER, alertHour TEXT, nextAlertTime INTEGER, nextAlertTitle TEXT, items TEXT, onOff INTEGER,
	alertText TEXT, description TEXT, descriptionImage TEXT, preAlertTime INTEGER, config TEXT,
	repeatDaysText TEXT, isDelete INTEGER, addRemindText TEXT, alarmJson TEXT);
INSERT INTO alert_category VALUES (1, '保养', '按时保养，延长爱车寿命', 15552000000, 1, '9:00', 0, '',
	'{"item":[{"title1":"更换机油","title2":"按保养手册规定的标号更换"},{"title1":"更换机油滤清器","title2":"与机油同时更换"},{"title1":"检查空气滤清器","title2":"积尘多时更换"},{"title1":"检查刹车片","title2":"厚度不足3毫米时更换"},{"title1":"检查轮胎","title2":"气压与磨损"}]}',
	0, '该做保养了', '保养周期以保养手册为准，一般为5000至10000公里或6个月，以先到者为准。', 'remind/description1.png', 259200000,
	'{"addRemindLayout":1,"alertLayout":1,"preAlertLayout":1,"repeatLayout":1,"next":{"nameLayout":1,"isModification":1,"nameName":"提醒名称","startLayout":0,"startName":"上次保养日期","endLayout":1,"endName":"下次保养日期","imageLayout":1},"disposeImage":"remind/dispose1.png","disposeTitle1":"保养知识","disposeTitle2":"日常检查与定期保养"}',
	'每6个月', 0, '添加保养提醒',
	'{"alarmName":"保养提醒","introduction1":{"str1":"您的爱车","str2":"该做保养了"},"isAheadTime":1,"introduction2":{"str1":"您的爱车","str2":"即将到保养时间"}}');
INSERT INTO alert_category VALUES (2, '年检', '年检到期前办理，避免逾期', 31536000000, 1, '9:00', 0, '',
	'{"item":[{"title1":"处理交通违法记录","title2":"未处理的违法记录不能年检"},{"title1":"续保交强险","title2":"带上保单副本"},{"title1":"带上行驶证","title2":"原件"},{"title1":"检查灯光和喇叭","title2":"保证工作正常"},{"title1":"备好三角警告牌","title2":"随车携带"}]}',
	0, '该做年检了', '车辆检验合格标志上的年月即为下次年检时间，可在到期前3个月内申请检验。', 'remind/description2.png', 604800000,
	'{"addRemindLayout":1,"alertLayout":1,"preAlertLayout":1,"repeatLayout":1,"next":{"nameLayout":1,"isModification":1,"nameName":"提醒名称","startLayout":0,"startName":"上次年检日期","endLayout":1,"endName":"年检到期日期","imageLayout":1},"disposeImage":"remind/dispose2.png","disposeTitle1":"年检须知","disposeTitle2":"年检前的检查项目"}',
	'每年', 0, '添加年检提醒',
	'{"alarmName":"年检提醒","introduction1":{"str1":"您的爱车","str2":"该做年检了"},"isAheadTime":1,"introduction2":{"str1":"您的爱车","str2":"年检即将到期"}}');
INSERT INTO alert_category VALUES (3, '保险', '保险到期前续保，不留空档', 31536000000, 1, '9:00', 0, '',
	'{"item":[{"title1":"比较保险报价","title2":"多家保险公司"},{"title1":"续保交强险","title2":"国家规定的强制保险"},{"title1":"选定商业险种","title2":"车损险、第三者责任险等"},{"title1":"更换交强险标志","title2":"贴在前挡风玻璃右上角"}]}',
	0, '该续保了', '交强险与商业险保期一般为一年，请以保单上的保险期间为准。', 'remind/description3.png', 604800000,
	'{"addRemindLayout":1,"alertLayout":1,"preAlertLayout":1,"repeatLayout":1,"next":{"nameLayout":1,"isModification":1,"nameName":"提醒名称","startLayout":0,"startName":"投保日期","endLayout":1,"endName":"保险到期日期","imageLayout":1},"disposeImage":"remind/dispose3.png","disposeTitle1":"保险知识","disposeTitle2":"险种选择与理赔"}',
	'每年', 0, '添加保险提醒',
	'{"alarmName":"保险提醒","introduction1":{"str1":"您的爱车","str2":"的保险到期了"},"isAheadTime":1,"introduction2":{"str1":"您的爱车","str2":"的保险即将到期"}}');
INSERT INTO alert_category VALUES (4, '限号', '限号日提醒，合理安排出行', 604800000, 1, '7:00', 0, '',
	'{"item":[{"title1":"查看限行尾号","title2":"以当地交通管理部门公布为准"},{"title1":"安排出行方式","title2":"公共交通或拼车"}]}',
	0, '今天限号', '限行尾号与时段以当地交通管理部门公布为准。', 'remind/description4.png', 86400000,
	'{"addRemindLayout":1,"alertLayout":1,"preAlertLayout":0,"repeatLayout":1,"next":{"nameLayout":1,"isModification":1,"nameName":"提醒名称","startLayout":0,"startName":"开始日期","endLayout":1,"endName":"限号日期","imageLayout":1},"disposeImage":"remind/dispose4.png","disposeTitle1":"限行规定","disposeTitle2":"限行尾号与时段"}',
	'每周', 0, '添加限号提醒',
	'{"alarmName":"限号提醒","introduction1":{"str1":"您的爱车","str2":"今天限号"},"isAheadTime":0,"introduction2":{"str1":"您的爱车","str2":"明天限号"}}');
INSERT INTO alert_category VALUES (5, '驾照', '记分周期满一年清零', 31536000000, 1, '9:00', 0, '',
	'{"item":[{"title1":"查询记分","title2":"记分周期内满12分需参加学习和考试"},{"title1":"处理交通违法记录","title2":"在记分周期结束前处理"},{"title1":"确认驾照有效期","title2":"期满前90日内申请换证"}]}',
	0, '驾照记分即将清零', '驾照记分周期为12个月，从初次领证日期起计算，周期结束时记分清零。', 'remind/description5.png', 604800000,
	'{"addRemindLayout":1,"alertLayout":1,"preAlertLayout":1,"repeatLayout":0,"next":{"nameLayout":1,"isModification":1,"nameName":"提醒名称","startLayout":1,"startName":"初次领证日期","endLayout":1,"endName":"驾照有效期至","imageLayout":1},"disposeImage":"remind/dispose5.png","disposeTitle1":"违章消分","disposeTitle2":"记分规则与消分办法"}',
	'每年', 0, '添加驾照提醒',
	'{"alarmName":"驾照提醒","introduction1":{"str1":"驾驶人","str2":"的记分周期今天结束"},"isAheadTime":1,"introduction2":{"str1":"驾驶人","str2":"的记分周期即将结束"}}');
INSERT INTO alert_category VALUES (6, '违章', '违章及时处理，以免影响年检', 1296000000, 2, '9:00', 0, '',
	'{"item":[{"title1":"查询违章记录","title2":"交通管理部门网站或窗口"},{"title1":"缴纳罚款","title2":"银行或网上缴纳"},{"title1":"接受处理","title2":"到交通管理部门处理"}]}',
	0, '有违章待处理', '收到违法通知后请在15日内到交通管理部门接受处理。', 'remind/description6.png', 86400000,
	'{"addRemindLayout":1,"alertLayout":1,"preAlertLayout":0,"repeatLayout":0,"next":{"nameLayout":1,"isModification":1,"nameName":"提醒名称","startLayout":0,"startName":"违章日期","endLayout":1,"endName":"处理截止日期","imageLayout":1},"disposeImage":"remind/dispose6.png","disposeTitle1":"验车须知","disposeTitle2":"处理违章后再验车"}',
	'每15天', 0, '添加违章提醒',
	'{"alarmName":"违章提醒","introduction1":{"str1":"您的爱车","str2":"有违章需要处理"},"isAheadTime":0,"introduction2":{"str1":"您的爱车","str2":"的违章处理即将到期"}}');
INSERT INTO alert_category VALUES (7, '其他', '自定义的用车事项', 2592000000, 2, '9:00', 0, '',
	'{"item":[{"title1":"按计划处理","title2":"自定义事项"}]}',
	0, '有事项到期', '自定义的用车事项。', 'remind/description7.png', 86400000,
	'{"addRemindLayout":1,"alertLayout":1,"preAlertLayout":1,"repeatLayout":1,"next":{"nameLayout":1,"isModification":1,"nameName":"提醒名称","startLayout":0,"startName":"开始日期","endLayout":1,"endName":"到期日期","imageLayout":1},"disposeImage":"remind/dispose7.png","disposeTitle1":"用车知识","disposeTitle2":"日常用车"}',
	'每30天', 0, '添加提醒',
	'{"alarmName":"用车提醒","introduction1":{"str1":"您的事项","str2":"到期了"},"isAheadTime":1,"introduction2":{"str1":"您的事项","str2":"即将到期"}}');

-- Reminders the app writes (AutoCreateAlarm, the reminder screens); the insert gives no id.
CREATE TABLE alert_items (id INTEGER PRIMARY KEY AUTOINCREMENT, categoryID INTEGER, carBrandID INTEGER, itemTitle TEXT,
	myCarID INTEGER, isDispose INTEGER, alertTime INTEGER, status INTEGER, onOff INTEGER, config TEXT,
	itemTitlemodification INTEGER, nameText TEXT, startTime TEXT, endTime TEXT, isAutoAdd INTEGER, tag TEXT,
	isAheadTime INTEGER, isSetting INTEGER, alarmJson TEXT, repeatDays INTEGER);

-- Emergency phone book. Ids: 1 保险公司, 2 事故报警, 3 高速救援 (both from the chosen province, gaosu_or_putong 1),
-- 4 救援公司, 5 and 6 fixed numbers, 7 品牌售后. phoneNumber is '' until set; json_path is the list the row opens.
CREATE TABLE phone_number (id INTEGER PRIMARY KEY, fristPhoneName TEXT, secondPhoneName TEXT, phoneNumber TEXT,
	phoneColor TEXT, imageName TEXT, title_name TEXT, gaosu_or_putong INTEGER, json_path TEXT);
INSERT INTO phone_number VALUES (1, '保险公司', '保险公司救援电话', '', '#1E88E5', 'phone_baoxian', '保险公司救援电话', 0,
	'http://api.appserver.example/dictionary/sosTelephone.json?type=bx');
INSERT INTO phone_number VALUES (2, '事故报警', '事故报警电话', '', '#E53935', 'phone_shigu', '事故报警电话', 1, '');
INSERT INTO phone_number VALUES (3, '高速救援', '高速救援电话', '', '#FB8C00', 'phone_gaosu', '高速救援电话', 1, '');
INSERT INTO phone_number VALUES (4, '救援公司', '救援公司电话', '', '#43A047', 'phone_jiuyuan', '救援公司', 0,
	'http://api.appserver.example/dictionary/sosTelephone.json?type=rescue');
INSERT INTO phone_number VALUES (5, '急救中心', '医疗急救电话', '120', '#D81B60', 'phone_jijiu', '急救中心', 0, '');
INSERT INTO phone_number VALUES (6, '火警', '火警电话', '119', '#6D4C41', 'phone_huojing', '火警', 0, '');
INSERT INTO phone_number VALUES (7, '品牌售后', '品牌售后支持', '', '#8E24AA', 'phone_pinpai', '品牌售后支持', 0,
	'http://api.appserver.example/dictionary/sosTelephone.json?type=logo');

-- Provinces by short name (no 省/市/自治区), the name the sosTelephone requests send.
CREATE TABLE province (id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO province VALUES (1, '北京');
INSERT INTO province VALUES (2, '天津');
INSERT INTO province VALUES (3, '上海');
INSERT INTO province VALUES (4, '重庆');
INSERT INTO province VALUES (5, '河北');
INSERT INTO province VALUES (6, '山西');
INSERT INTO province VALUES (7, '内蒙古');
INSERT INTO province VALUES (8, '辽宁');
INSERT INTO province VALUES (9, '吉林');
INSERT INTO province VALUES (10, '黑龙江');
INSERT INTO province VALUES (11, '江苏');
INSERT INTO province VALUES (12, '浙江');
INSERT INTO province VALUES (13, '安徽');
INSERT INTO province VALUES (14, '福建');
INSERT INTO province VALUES (15, '江西');
INSERT INTO province VALUES (16, '山东');
INSERT INTO province VALUES (17, '河南');
INSERT INTO province VALUES (18, '湖北');
INSERT INTO province VALUES (19, '湖南');
INSERT INTO province VALUES (20, '广东');
INSERT INTO province VALUES (21, '广西');
INSERT INTO province VALUES (22, '海南');
INSERT INTO province VALUES (23, '四川');
INSERT INTO province VALUES (24, '贵州');
INSERT INTO province VALUES (25, '云南');
INSERT INTO province VALUES (26, '西藏');
INSERT INTO province VALUES (27, '陕西');
INSERT INTO province VALUES (28, '甘肃');
INSERT INTO province VALUES (29, '青海');
INSERT INTO province VALUES (30, '宁夏');
INSERT INTO province VALUES (31, '新疆');
INSERT INTO province VALUES (32, '台湾');
INSERT INTO province VALUES (33, '香港');
INSERT INTO province VALUES (34, '澳门');

-- Cities, and the districts of the four municipalities.
CREATE TABLE city (id INTEGER PRIMARY KEY, name TEXT, provinceid INTEGER);
INSERT INTO city VALUES (1, '东城区', 1);
INSERT INTO city VALUES (2, '西城区', 1);
INSERT INTO city VALUES (3, '朝阳区', 1);
INSERT INTO city VALUES (4, '海淀区', 1);
INSERT INTO city VALUES (5, '和平区', 2);
INSERT INTO city VALUES (6, '南开区', 2);
INSERT INTO city VALUES (7, '滨海新区', 2);
INSERT INTO city VALUES (8, '黄浦区', 3);
INSERT INTO city VALUES (9, '徐汇区', 3);
INSERT INTO city VALUES (10, '浦东新区', 3);
INSERT INTO city VALUES (11, '渝中区', 4);
INSERT INTO city VALUES (12, '江北区', 4);
INSERT INTO city VALUES (13, '石家庄', 5);
INSERT INTO city VALUES (14, '保定', 5);
INSERT INTO city VALUES (15, '太原', 6);
INSERT INTO city VALUES (16, '呼和浩特', 7);
INSERT INTO city VALUES (17, '沈阳', 8);
INSERT INTO city VALUES (18, '大连', 8);
INSERT INTO city VALUES (19, '长春', 9);
INSERT INTO city VALUES (20, '哈尔滨', 10);
INSERT INTO city VALUES (21, '南京', 11);
INSERT INTO city VALUES (22, '苏州', 11);
INSERT INTO city VALUES (23, '无锡', 11);
INSERT INTO city VALUES (24, '杭州', 12);
INSERT INTO city VALUES (25, '宁波', 12);
INSERT INTO city VALUES (26, '温州', 12);
INSERT INTO city VALUES (27, '合肥', 13);
INSERT INTO city VALUES (28, '福州', 14);
INSERT INTO city VALUES (29, '厦门', 14);
INSERT INTO city VALUES (30, '南昌', 15);
INSERT INTO city VALUES (31, '济南', 16);
INSERT INTO city VALUES (32, '青岛', 16);
INSERT INTO city VALUES (33, '郑州', 17);
INSERT INTO city VALUES (34, '武汉', 18);
INSERT INTO city VALUES (35, '长沙', 19);
INSERT INTO city VALUES (36, '广州', 20);
INSERT INTO city VALUES (37, '深圳', 20);
INSERT INTO city VALUES (38, '东莞', 20);
INSERT INTO city VALUES (39, '南宁', 21);
INSERT INTO city VALUES (40, '海口', 22);
INSERT INTO city VALUES (41, '成都', 23);
INSERT INTO city VALUES (42, '绵阳', 23);
INSERT INTO city VALUES (43, '贵阳', 24);
INSERT INTO city VALUES (44, '昆明', 25);
INSERT INTO city VALUES (45, '拉萨', 26);
INSERT INTO city VALUES (46, '西安', 27);
INSERT INTO city VALUES (47, '兰州', 28);
INSERT INTO city VALUES (48, '西宁', 29);
INSERT INTO city VALUES (49, '银川', 30);
INSERT INTO city VALUES (50, '乌鲁木齐', 31);
INSERT INTO city VALUES (51, '台北', 32);
INSERT INTO city VALUES (52, '香港岛', 33);
INSERT INTO city VALUES (53, '九龙', 33);
INSERT INTO city VALUES (54, '澳门半岛', 34);

-- Operation-guide variant chosen per category; id is the server's variant id (a string), title the operation.
CREATE TABLE CaoZuoZhiNanCache (id TEXT, categoryid TEXT, content TEXT, title TEXT);

-- Favourite articles; the DDL DBControl.selectAllMyCollection creates on demand.
CREATE TABLE my_collection(id Integer PRIMARY KEY AUTOINCREMENT, title VARCHAR(200), type VARCHAR(10),
	summary VARCHAR(200), image_path VARCHAR(100), image_name VARCHAR(70), uid VARCHAR(20));

-- Score items (columns of Javabean.Score).
CREATE TABLE score (itemCategory INTEGER, itemName TEXT, isSetting INTEGER, itemSorce INTEGER, expire INTEGER,
	returnActivity INTEGER);

COMMIT;
