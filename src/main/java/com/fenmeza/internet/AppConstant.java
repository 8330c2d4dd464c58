/*
 * Collects the fixed strings the app shares: server endpoints for account, car, content,
 * service-station and tool requests, a few web pages, preference and tag names, and the
 * external-storage folders for offline data. All are compile-time constants except the two storage
 * paths, which are built once when the class is first loaded.
 */
package com.fenmeza.internet;

import android.os.Environment;

public class AppConstant {

	/**
	 * Shared tag value; code that compares against it depends on this exact text.
	 */
	public static final String Exit_Program_TAG = "Exit";

	/**
	 * Name of the SharedPreferences file for app settings. Changing it leaves settings saved under
	 * the old name unreachable.
	 */
	public static final String SharedPreferencesName = "AppSetting";

	/**
	 * Ends with a slash, so callers append a resource name directly to this base.
	 */
	public static final String SercicePhone_path = "http://api.carapp.example/dictionary/"; // 常用电话

	public static final String Column_List_Path = "http://api.carapp.example/column/search.json"; // 列表

	public static final String DownLoadJsonPath = "http://api.carapp.example/appOfflineData/list.json"; // 下载json
	/**
	 * Has no trailing slash, so paths appended to it must start with one.
	 */
	public static final String WebSite_Path = "http://www.carapp.example";  //不带/ 的域名

	public static final String CasesList = "http://api.carapp.example/cases/casesList.json"; // 案例列表

	/** 故障灯 */
	public static final String GuZhangDengPath = "http://api.carapp.example/lamp/lampList.json";

	/** 油耗 */
	public static final String YouHao = "http://api.carapp.example/auto/oilWearLevel.json";

	/** 应用内容列表 */
	public static final String AppYongChe_Path = "http://api.carapp.example/appContent/newsList.json";

	public static final String AppContent_Page_Path = "http://api.carapp.example/appContent/contentInfo.json";

	/**
	 * Holds the same endpoint as Verifiation_Email, so both names reach one service.
	 */
	public static final String YouXiangZhaoHui = "http://api.carapp.example/userAccount/verifyEmail.json";
	
	/** 限行尾号 */
	public static final String LimitLine = "http://api.carapp.example/kit/limitLine.json";
	

	/**
	 * This and the next entry are web pages on the site rather than JSON endpoints.
	 */
	public static final String ZiJiaYouBaoDian = "http://www.carapp.example/highway.html";
	public static final String ShiGuChuLiXieYi = "http://www.carapp.example/static/html/assistant/protocol.html";


    //检查版本更新
	/** 应用版本信息 */
	public static final String GetVersionPath = "http://api.carapp.example/kit/appVersion.json";
    /**
     * Carries its query parameters in the string itself, so it is used as a complete address.
     */
    public static final String AppDownLoadPath = "http://www.carapp.example/download/drivecare/?p=android&f=app&t=autorenew";
    /**
     * This and the next base end with a slash, so callers add the page part after it.
     */
    public static final String WenDaPath = "http://www.carapp.example/askquestion/";
    public static final String XiuYiXiaPath = "http://www.carapp.example/appshare/";
    /**
     * An identifier string for the share library, not a network address.
     */
    public static final String DESCRIPTOR = "com.umeng.share";

	/** 上传地址 */
	public static final String UploadImageFromMobile = "http://p.carapp.example/api/uploadImageFromMobile.json";// 上传头像或照片地址

	/** 保养项目 */
	public static final String BaoYangItem = "http://api.carapp.example/prdMaintain/productMaintainItem.json";

	/** 故障排除 */
	public static final String Baikeentry = "http://api.carapp.example/baiKeEntry/howToDoList.json";

	/** 故障排除 */
	public static final String BaikeentryFinalPage = "http://api.carapp.example/baiKeEntry/howToDo.json";

	/** 注册 */
	public static final String AccountRegister = "http://api.carapp.example/userAccount/register.json";

	/** 登录 */
	public static final String Login = "http://api.carapp.example/userAccount/login.json";

	/** 服务站列表 */
	public static final String SellerList_Path = "http://api.carapp.example/seller/sellerListFromSolr.json";

	/** 各种属性筛选查询 */
	public static final String AddtionProperty_path = "http://api.carapp.example/property/addtionPropertyList.json";

	/** 属性分类 */
	public static final String CategoryPropertyList_path = "http://api.carapp.example/property/CategoryPropertyList.json";

	/** 服务站详情 */
	public static final String SellerInfoFinalPage_path = "http://api.carapp.example/seller/sellerInfo.json";

	/** 检测项目 */
	public static final String Vehiclecheck = "http://api.carapp.example/kit/vehicleCheck.json";

	/** 附要特惠 */
	public static final String FuYaoTeHui = "http://api.carapp.example/app/discount.json";

	/** 检查公告更新 */
	public static final String CheckAppNotice = "http://api.carapp.example/appNotice/noticeTimestamp.json";

	/** 第三方登录 */
	public static final String PlatformLoginServicePath = "http://api.carapp.example/userAccount/loginFromPlatForm.json";

	/** 第三方账号注册 */
	public static final String RegisterFromPlatForm = "http://api.carapp.example/userAccount/registerFromPlatForm.json";

	/** 获取用户信息 */
	public static final String UserInfoPath = "http://api.carapp.example/userAccount/info.json";

	/** 修改用户账号信息 */
	public static final String UpdataUserInfo = "http://api.carapp.example/userAccount/update.json";

	/** 验证手机号码是否存在 */
	public static final String VerifyMobile = "http://api.carapp.example/userAccount/verifyMobile.json";

	/** 增加用户车辆信息 */
	public static final String AddUserInfo = "http://api.carapp.example/userCar/createUserCar.json";

	/** 修改用户车辆信息 */
	public static final String ModificationUserCar = "http://api.carapp.example/userCar/updateUserCar.json";

	/** 查询用户全部车辆信息 */
	public static final String SearchUserInfo = "http://api.carapp.example/userCar/userCarList.json";

	/** 重置密码 */
	public static final String ReSetPoneNum = "http://api.carapp.example/userAccount/resetPwdByMobile.json";

	/** AppOperationGuide file 文件详细 */
	public static final String AppOperationGuide = "http://api.carapp.example/operationGuide/getAutoOperationGuide.json";

	/** AppOperationGuideCategoryList 列表 */
	public static final String AutoOperationGuideCategoryList = "http://api.carapp.example/operationGuide/getAutoOperationGuideCategoryList.json";

	/** 删除某个车辆 */
	public static final String DelectUserCar = "http://api.carapp.example/userCar/deleteUserCar.json";

	/** 修改密码 */
	public static final String ChangePassword = "http://api.carapp.example/userAccount/changePassword.json";

	/** 提交意见反馈 */
	public static final String YiJianFanKui_Path = "http://api.carapp.example/feedBack/feedBack.json";

	/** 问题筛选 */
	public static final String WenTiShaiXuan = "http://api.carapp.example/property/CategoryPropertyListSample.json";

	/** 问题列表 */
	public static final String ProblemList = "http://api.carapp.example/problem/problemList.json";

	/** 天气查询 */
	public static final String Weather = "http://api.carapp.example/kit/weather.json";

	/** 验证邮箱 */
	public static final String Verifiation_Email = "http://api.carapp.example/userAccount/verifyEmail.json";

	/** 文章列表 */
	public static final String ArticalList = "http://api.carapp.example/artical/articalList.json";

	/** 上传手机设备号 */
	public static final String PhoneIMEI = "http://api.carapp.example/app/machineId.json";

	/** 保存车牌号 */
	public static final String CarNumber = "http://api.carapp.example/kit/carNumber.json";

	/** 紧急救援 */
	public static final String Sostelephone = "http://api.carapp.example/dictionary/sosTelephone.json";

	/** 图片轮播 */
	public static final String PicList = "http://api.carapp.example/appFocusPic/picList.json";

	/**
	 * Int constant shared between callers; code that depends on it compares against this exact
	 * value.
	 */
	public static final int problem_what = 0x123;

	/**
	 * Built from the external storage root once, at class initialisation, so a later storage
	 * change in the same process is not reflected. For a root of /storage/emulated/0 it is
	 * /storage/emulated/0/FenmeZa.
	 */
	public static final String APPSDPath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/FenmeZa";

	/**
	 * Ends with a slash so file names append directly; with the example above it is
	 * /storage/emulated/0/FenmeZa/offineData/.
	 */
	public static final String DownLoadPathFile = APPSDPath + "/offineData/";

}
