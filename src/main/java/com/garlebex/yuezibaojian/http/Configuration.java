/*
 * Holds app-wide static settings: URLs, ports, IDs, action strings and message codes. A static
 * initializer runs once at class load. It picks a properties resource through getConfigProperties
 * and replaces the field defaults with that file's values, each one trimmed and falling back to a
 * built-in default when its key is absent. If the resource is not found, the field initializers'
 * values stay, and LOGIN_USER_OR_PASSWORD_ERROR is set to 403 either way.
 */
package com.garlebex.yuezibaojian.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 
 * @Description: 配置类，包括网校的基本信息的配置
 */
public class Configuration{
	/**
	 * 网校首页地址的配置,类型：String
	 */
	public static String OFFICIALWEBSITE_URL = "";

	/**
	 * 帮助升级首页地址的配置,类型：String
	 */
	public static String HELP_UPDATE_URL = "";
	
	/**
	 * 用户注册的地址
	 */
	public static String REGISTER_URL = "";
	
	/**
	 * 取回密码的地址
	 */
	public static String GETPASS_URL = "";
	
	
	/**
     * 获得用户位置服务器 地址
     */
	public static String LBS_URL ="";
	/**
     * 获得用户位置服务器 端口
     */
	public static int LBS_PORT;
	
	/**
	 * This default is repeated as the fallback in the static block, so both must be changed
	 * together to keep behaviour the same with and without the properties file.
	 */
	public static String LBS_IP ="203.0.113.10";
	public static int LBS_IP_PORT =7779;
	/**
	 * 系统使用
	 */
	public static String MYPRODUCT;
		
	public static int MESSAGELENG;
		/**
	Analytics 使用的key
	*/
	public static String FLURRYKEY;

	/**
	 * 
	 * @Description: OAP 外网服务地址
	 */
	public static String OUTOAPSERVICEURL="";
	
	public static String INNEROAPSERVICEURL="";
	
	/**
	 * 
	 * @Title: PATH
	 * @Description: 开通UW等业务入口
	 */
	public static String PATH="";
	
	/**
	 * 
	 * @Title: DOWNLOAD_PATH
	 * @Description: 微视频下载入口
	 */
	public static String DOWNLOAD_PATH="";
	
	/**
	 * 推荐产品功能
	 */
	public static String SUGGESTPRODID="1131";
	public static String SUGGESTPRODNAME="";
	

	
    /**推送消息失败的标志**/
	public static final int MSG_SEND_FAIL_FLAG=32768;		
	
	/**同步完成*/
	public static final int MSG_SYNCH_FINISH = 0x101;
	
	/**同步进度*/
	public static final int MSG_SYNCH_PROGRESS = 0x102;
	
	/**请求超时标志**/
	public static final int NETWORK_SocketTimeoutERROR = 409;
	
	/**系统文件分隔符*/
	public static char separatorChar = System.getProperty("file.separator", "/").charAt(0);
	
	/**
	 * @功能: 获取共享文件服务地址
	 * @return String:
	 */
	public static String getShareFileServiceUrl(){
		// Returns the value loaded by the static block, or "" if no properties resource was found.
		return SHARE_FILE_SERVICE_URL;
	}
	
	/**
	 * 临时目录名
	 */
	public static final String TempDir = "temp";
	
	/**
	 * Field initializers and the static block run in textual order, and the block comes after this
	 * line, so a loaded value overwrites this "" rather than being reset by it.
	 */
	public static String SHARE_FILE_SERVICE_URL = "";

	/**
	 * 对应的推送产品的名称
	 */
	public static String PRODID;
	/**
	 * These IDs stay 0 unless the properties resource is found.
	 */
	public static int OAP_APPID = 0;
	
	/***
	 * appId 每个系统一个
	 */
	public static int MYAPPID = 0;
	/**
	 * 省心帮 的appid
	 */
	public static int SECRETLOVEAPPID = 0;
	
	/**
	 * JXLAUTHORITY, SMSNOTIFY and the action strings have no initializer, so they remain null when
	 * the properties resource is missing.
	 */
	public static String JXLAUTHORITY;
	
	public static String SMSNOTIFY;
	
	public static String APPACTION;
	public static String SYSACTION;
	public static String MSGACTION;
	public static String ACTION_KEEPALIVE;
	public static int LOGIN_USER_OR_PASSWORD_ERROR = 0;
	
	/*******************************省心帮参数*******************************/	
	
	public static final int TRAFFICSTATIC_COUNT = 1024;//获取网络流量时候，用来获取单位的中间变量

	public static final String IMAGE_SIZE_BIG = "big";
	
	public static final String IMAGE_SIZE_MIDDLE = "middle";
	
	public static final String IMAGE_SIZE_SMALL = "small";
	
	public static final String IMAGE_SIZE_TINY = "tiny";
	
	public static final String IMAGE_SIZE_MICRO = "micro";
	
	public static final String IMAGE_SIZE_ORIGINAL = "original";
	
	public static final String IMAGE_SIZE_MINI = "mini";
	
	public static final boolean isUAPApp  = false;
	
	/**是否需要调试
	 * 
	 */
	public static final boolean DEBUG = false;
	
	public static final int VERSION = 5;
	
	static{
		// A leading slash resolves the path from the classpath root, and a null stream means the
		// whole loading block is skipped.
		InputStream is = Configuration.class.getResourceAsStream(getConfigProperties());
		if(null != is){
			Properties p = new Properties();
			try {
				p.load(is);
			} catch (IOException e) {
				// On a load failure the stack trace is printed and execution continues, so every
				// lookup below falls back to its default for any key that was not read.
				e.printStackTrace();
			}
			SHARE_FILE_SERVICE_URL = p.getProperty("SHARE_FILE_SERVICE_URL", "").trim();
			HELP_UPDATE_URL = p.getProperty("HELP_UPDATE_URL", "").trim();
			OFFICIALWEBSITE_URL = p.getProperty("OFFICIALWEBSITE_URL", "").trim();
					
			REGISTER_URL = p.getProperty("REGISTER_URL", "").trim();
			GETPASS_URL = p.getProperty("GETPASS_URL", "").trim();
			LBS_URL=p.getProperty("LBS_URL", "").trim();
			// Integer.valueOf throws NumberFormatException for a non-numeric value, and inside a
			// static initializer that surfaces as ExceptionInInitializerError on first use of the
			// class.
			LBS_PORT=Integer.valueOf(p.getProperty("LBS_PORT", "4502").trim());
			LBS_IP=p.getProperty("LBS_IP", "203.0.113.10").trim();
			LBS_IP_PORT=Integer.valueOf(p.getProperty("LBS_IP_PORT", "7779").trim());
			MYPRODUCT=p.getProperty("MYPRODUCT", "").trim();
			MESSAGELENG=Integer.valueOf( p.getProperty("MESSAGELENG", "").trim());
			
			FLURRYKEY=p.getProperty("FLURRYKEY", "YOUR_FLURRY_KEY").trim();
			
			OUTOAPSERVICEURL=p.getProperty("OUTOAPSERVICEURL", "").trim();
			INNEROAPSERVICEURL=p.getProperty("INNEROAPSERVICEURL", "").trim();
			PATH=p.getProperty("PATH", "91UO").trim();
			DOWNLOAD_PATH=p.getProperty("DOWNLOAD_PATH", "91usass/download").trim();
			// The fallback "1131" matches the field initializer, so this setting is the same
			// whether the key is absent or the file is missing.
			SUGGESTPRODID=p.getProperty("SUGGESTPRODID", "1131").trim();
			SUGGESTPRODNAME=p.getProperty("SUGGESTPRODNAME", "91办公助手android版本").trim();
			JXLAUTHORITY = p.getProperty("JXLAUTHORITY", "尊敬的用户，您没有家校通通知权限，谢谢").trim();
			SMSNOTIFY = p.getProperty("SMSNOTIFY", "家教通").trim();
			
			APPACTION = p.getProperty("APPACTION", "com.nd.android.u").trim();
			SYSACTION = p.getProperty("SYSACTION", "com.nd.android.u").trim();
			MSGACTION = p.getProperty("MSGACTION", "com.nd.android.u").trim();
			ACTION_KEEPALIVE = p.getProperty("ACTION_KEEPALIVE", "com.nd.android.u.ACTION_KEEPALIVE").trim();
			
			PRODID=p.getProperty("PRODID","1131").trim();
			OAP_APPID = Integer.valueOf(p.getProperty("OAP_APPID", "113").trim());
			
			MYAPPID = Integer.valueOf(p.getProperty("MYAPPID", "11").trim());
			
			SECRETLOVEAPPID = Integer.valueOf(p.getProperty("SECRETLOVEAPPID", "45").trim());
			
			// The stream is closed only on this branch, where it is known to be open; a failure
			// while closing is printed and otherwise ignored.
			try {
				if(null != is)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	
		// This sits outside the null check, so it runs whether or not the properties file loaded.
		LOGIN_USER_OR_PASSWORD_ERROR = 403;
			
	}
	static public String getConfigProperties(){
		// 按发布版本选择配置文件
		switch(VERSION){
			case  1:
				return "/assets/config-edu.properties";
			case  2:
				return "/assets/config-sass.properties";
			case  3:
				return "/assets/config-sass-wy.properties";
			case  4:
				return "/assets/config-yqcz-edu.properties";
			case  5:
				return "/assets/config-uap.properties";
			case  6:
				return "/assets/config-fjzzedu.properties";
			default:
				return "/assets/config-edu.properties";	
		}
		
	}
}
