/*
 * Translates numeric result codes into user-facing Chinese messages through two independent switch
 * lookups that share no state. Any code not listed falls to the default "未知错误！", so the result is
 * never empty.
 */
package com.fenmeza.internet;

public class ResultCodeToString {

	/**
	 * Covers HTTP 200 and 404 plus the six-digit 5000xx service codes; for example, 500002 yields
	 * the key-verification-failed text.
	 */
	public static String getErrorInfo(int code) {
		String info = "";
		switch (code) {
		case 200:
			info = "刷新成功！";
			break;
		case 404:
			info = "接口不存在！";
			break;
		case 500001:
			info = "缺少秘钥！";
			break;
		case 500002:
			info = "秘钥验证失败！";
			break;
		case 500003:
			info = "接口执行失败！";
			break;
		case 500004:
			info = "接口方式方式错误！";
			break;
		default:
			info = "未知错误！";
			break;
		}
		return info;
	}
	
	/**
	 * Uses a separate numbering scheme; 65 and 66 return the same texts that 500001 and 500002
	 * return above.
	 */
	public static String getBaiduResponeInfo (int code){
		 String info = "";
		 switch (code) {
		case 61:
			info = "已定位!";
			break;
		case 62:
			info = "定位结果无效!";
			break;
		case 63:
			info = "网络异常！";
			break;
		case 65:
			info = "缺少秘钥！";
			break;
		case 66:
			info = "秘钥验证失败！";
			break;
		case 67:
			info = "离线定位失败！";
			break;
		case 68:
			info = "网络连接失败！";
			break;
		case 161:
			info = "网络定位成功！";
			break;
		case 502:
			info = "key参数错误！";
			break;
		case 505:
			info = "key不存在或者非法！";
			break;
		case 601:
			info = "key服务被开发者自己禁用！";
			break;
		case 602:
			info = "key mcode不匹配！";
			break;
		default:
			info = "未知错误！";
			break;
		}
		return info;
		
		
	}

	

}
