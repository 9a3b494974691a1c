/*
 * Application subclass that holds session state read through getInstance(): account name,
 * password, a user-type tag, a cookie, a city, an opentag flag and a day-limit tip count. onCreate
 * records the instance the framework creates. A getInstance call made before that builds a plain
 * new object instead. ExitApp.uReadShare fills the account fields, Member clears them, and GetVip
 * treats a tag of "1" as VIP. StartOpen fetches the open flag from the server on a background
 * thread.
 */
package com.garlebex.yuezibaojian.member;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garlebex.yuezibaojian.http.ComFactory;

public class GlobalVar extends Application {
	  private String strAccounts="";//用户名
	  private String strAccountsPWD="";//密码
	  private String SessenID="";//用户类型
	  private String UserInfoCookie="";
	  private String CityName="北京市区";
	  /**
	   * Set by onCreate; before that, getInstance falls back to creating its own object.
	   */
	  private static GlobalVar instance;
	  /**
	   * Public and written directly by ExitApp.OpenTagR and by StartOpen's background thread.
	   */
	  public String opentag="0";
	public int getZhidingtishi() {
		return zhidingtishi;
	}

	public void setZhidingtishi(int zhidingtishi) {
		this.zhidingtishi = zhidingtishi;
	}

	private int zhidingtishi=0;//会员指定天数期限提示
	    @Override
		public void onCreate()
		{
			super.onCreate();
			instance=this;
		}
	    public String getUserInfoCookie() {
			return this.UserInfoCookie;
		}
		public void setUserInfoCookie(String str) {
			this.UserInfoCookie = str;
		}
	    public static GlobalVar getInstance()
		{
			if (instance == null)
				instance= new GlobalVar();
			return instance;
		}
	    public String getCityName(){
	    	return CityName;
	    }
	    public void setCityName(String str){
	    	this.CityName=str;
	    }
	   
	    public String getSessenID(){
	    	return SessenID;
	    }
	    public void setSessenID(String str){
	    	this.SessenID=str;
	    }
		public void setAccounts(String str) {
			this.strAccounts = str;
		}
		public String getAccounts() {
			return strAccounts;
		}
		public void setAccountsPassWord(String str) {
			this.strAccountsPWD = str;
		}
		public String getAccountsPassWord() {
			return strAccountsPWD;
		}
		/**
		 * Only the exact tag "1" counts as VIP; "" and "0" do not.
		 */
		public boolean GetVip(){
			if (SessenID.equals("1")){
				
				return true;
			}else{
				return false;
			}
			
		}
		/**
		 * 检测网络是否可用，返回bool型结果
		 * 
		 */
		public boolean isNetworkAvailable()
		{
		    ConnectivityManager cm = (ConnectivityManager) this
		            .getSystemService(Context.CONNECTIVITY_SERVICE);
		    boolean flag = false;
		    NetworkInfo wifiInfo = cm.getNetworkInfo(
		            ConnectivityManager.TYPE_WIFI);
		    if (wifiInfo != null && NetworkInfo.State.CONNECTED == wifiInfo.getState()) {
		        flag = true;
		    }
		    NetworkInfo mobileInfo = cm.getNetworkInfo(
		            ConnectivityManager.TYPE_MOBILE);
		    if (mobileInfo != null && NetworkInfo.State.CONNECTED == mobileInfo.getState()) {
		        flag = true;
		    }
		    return flag;
		}
		
		/**
		 * The result lands in opentag on a worker thread. It is saved to the preferences only when
		 * it is "1", so a stored "1" is never overwritten by a later "0". A null reply fails at
		 * trim() and is caught.
		 */
		public void StartOpen(final SharedPreferences  getopentag){
	   new Thread(new Runnable() {
       
           @Override
           public void run() {
       		try {
       			GlobalVar.this.opentag=ComFactory.getInstance().getNamedata().getopenViptag().trim();
                 System.out.println("网络认证失败11"+GlobalVar.this.opentag);
       if (GlobalVar.this.opentag.equals("1")){
       	
       	ExitApp.getInstance().OpenTagw(GlobalVar.this.opentag, getopentag);
       }
       			
       		} catch (Exception e) {
       			e.printStackTrace();
       		}
           }
       }).start();
		}
		
}
