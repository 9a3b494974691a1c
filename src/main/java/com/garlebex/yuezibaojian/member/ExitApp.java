/*
 * Keeps one shared list of activities so that exit() can finish them all and end the process, and
 * gathers helpers that read and write small values in a SharedPreferences store supplied by the
 * caller. uWriteShare saves the account name, password and type tag, and records a registration
 * time only for typename "vip". uReadShare copies those fields into GlobalVar and downgrades a tag
 * of "1" to "0" once more than 180 days have passed since that time. GetContent and GetIntro query
 * the bookcontent table through DataBase to build an HTML page or a 40-character summary. The read
 * helpers catch any exception and return their starting value.
 */
package com.garlebex.yuezibaojian.member;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.garlebex.yuezibaojian.DataBase.DataBase;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ExitApp{
	/**
	 * Activities are only ever added to this list; exit() walks it in insertion order.
	 */
	private List<Activity> activityList=new LinkedList<Activity>();
	/**
	 * Created on the first getInstance call and shared from then on.
	 */
	private static ExitApp instance;
	public final String PREFERENCES_NAME = "UserInput";
	public final String PREFERENCES_userNAME="Userinfo";
	public final String PREFERENCES_Quming="QuMinginfo";
	public final String PREFERENCES_ViewNum="viewNumber";
	public final String PREFERENCES_Database="Database";
	public final String PREFERENCES_QueRen="QueRen";
	public final String PREFERENCES_OpenTag="OpenTag";
	private ExitApp(){}
	public boolean isexit=false;
	//单例模式中获取唯一的ExitApp 实例    
	public static ExitApp getInstance(){
		if(null == instance)  
	     {  
			instance = new ExitApp();  
	     }  
	     return instance;  
	  }  
	  //添加到每一个Activity中 
	public void addActivity(Activity activity){
		activityList.add(activity);
	  }
	//遍历所有的Activity并关闭　　          
	public void exit(){    
		for (Activity activity:activityList)
		{      
			activity.finish();
		} 
		// finish() only asks each activity to close; System.exit then ends the whole process at
		// once with status 0.
		System.exit(0);
		}
   /**
    * Any typename other than "vip" leaves the stored regtime as it was, so a rewrite keeps the
    * original registration date. A null typename throws here.
    */
   public void  uWriteShare(String strAccounts,String strAccountsPWD,String type,String typename, SharedPreferences sharedPreferences){
	   SharedPreferences.Editor userhelpSharedPreferences= sharedPreferences.edit();
	   
		 
	   userhelpSharedPreferences.putString("username", strAccounts);
	   userhelpSharedPreferences.putString("userpwd", strAccountsPWD);
	   userhelpSharedPreferences.putString("usertag", type);
	  if (typename.equals("vip")){
	    long t=System.currentTimeMillis();
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    java.util.Date curDate = new Date(t);
	    String str = formatter.format(curDate);
	   userhelpSharedPreferences.putString("regtime",str );
	  }
		 
		 // commit() writes synchronously and returns whether it succeeded; that result is ignored.
		 userhelpSharedPreferences.commit();
		 
	}
	/**
	 * Does nothing when given null prefs.
	 */
	public void  uReadShare(SharedPreferences sharedPreferences){
		 if (sharedPreferences!=null){
         try{
           GlobalVar.getInstance().setAccounts(sharedPreferences.getString("username", ""));
           GlobalVar.getInstance().setAccountsPassWord(sharedPreferences.getString("userpwd", ""));
           GlobalVar.getInstance().setSessenID(sharedPreferences.getString("usertag", ""));
          //判断会员是否过期
           String dateold=sharedPreferences.getString("regtime", "");
           // With a default of "", a missing regtime gives "" rather than null, so this check
           // passes. If the tag is "1", parsing "" then throws, and the catch leaves the tag as it
           // was read.
           if (dateold!=null){
        	   if (sharedPreferences.getString("usertag", "").equals("1")){
		       long t=System.currentTimeMillis();
		       SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		       java.util.Date curDate = new Date(t);
		       java.util.Date olddate=formatter.parse(dateold);
		       // Milliseconds are divided down to whole days, with the fraction truncated. For
		       // example, a time 181 days and 5 hours ago gives 181, which is over 180, while
		       // exactly 180 days does not trigger the downgrade.
		       int iDays = (int)((curDate.getTime()-olddate.getTime())/1000/60/60/24);
		         if (iDays>180){
		        	 // Rewrites the same credentials with tag "0". The typename "quit" is not
		        	 // "vip", so regtime stays unchanged.
		        	 uWriteShare(sharedPreferences.getString("username", ""),sharedPreferences.getString("userpwd", ""),"0","quit",sharedPreferences);
		        	 GlobalVar.getInstance().setSessenID("0");
		        	}
                  }
                }
         }catch(Exception e){
           // The exception is swallowed; any GlobalVar fields set before the failure keep their
           // new values.
           e.getStackTrace().toString();
         }
		 }
		 
	}
	
	public  void WriteViewNum(int usernum,SharedPreferences sharedPreferences){
		SharedPreferences.Editor userhelpSharedPreferences= sharedPreferences.edit();
		userhelpSharedPreferences.putInt("userNum", usernum);
		userhelpSharedPreferences.commit();
	}
	/**
	 * Returns 0 for null prefs, 1 when the key has never been written, and otherwise the stored
	 * count.
	 */
	public  int ReadViewNum(SharedPreferences sharedPreferences){
		int usernum=0;
		if (sharedPreferences!=null){
	         try{
	        	 usernum=sharedPreferences.getInt("userNum", 1);
	         }catch(Exception e){
	           e.getStackTrace().toString();
	         }
			 }
		return usernum;		
	}
	public  void Writedatabase(String databasename,SharedPreferences sharedPreferences){
		SharedPreferences.Editor userhelpSharedPreferences= sharedPreferences.edit();
		userhelpSharedPreferences.putString("Database",databasename);
		userhelpSharedPreferences.commit();
	}
	/**
	 * Returns "" both for null prefs and for a missing key.
	 */
	public  String Readdatabase(SharedPreferences sharedPreferences){
		String userNum="";
		if (sharedPreferences!=null){
	         try{
	        	 userNum=sharedPreferences.getString("Database", "");
	         }catch(Exception e){
	           e.getStackTrace().toString();
	         }
			 }
		return userNum;		
	}
///分享内容
	public String GetContent(String id,String name){
	    String sql ="select * from bookcontent where listID="+id;
	    String strcontent="<style type='text/css'><!--body {min-height:100%;background-size:100%;babackground-repeat:no-repeat;background-size:cover;"+
				"\tfont-size: 18px;  color: #009900}--></style><body background='file:///android_asset/bj.jpg'>";
	    Cursor cursor = DataBase.getInstance().execQuery(sql);
	    if (cursor.moveToNext())
	    {
	          //加入分享题目
	    	strcontent="<style type='text/css'><!--body {min-height:100%;background-size:100%;babackground-repeat:no-repeat;background-size:cover;"+ 
				"\tfont-size: 18px;  color: #009900}--></style><body background='file:///android_asset/bj.jpg'><table width='100%' border='0'> <tr><td><div align='center'>"+name+"</div><hr></td></tr></table>";
	    	//加入图片
	    	if (cursor.getString(3)!=null&&!cursor.getString(3).equals("")){
	    		String strtag="";
                if (cursor.getInt(1)==4){
                   strtag="sc";
                   }else{
                	strtag="pf";
                }
	    		strcontent=strcontent+"<table  border='0'><tr><td><div align='center'> <img src='file:///android_asset/"+strtag+"/"+cursor.getString(3)+".jpg'   width=330px;height=150px;/></div></td></tr></table><hr>";
	    	}
	    	// The replacements run in order. "background-color:#FFFFFF;" first becomes
	    	// "background-color1", and the general "color" replace then turns it into
	    	// "background-color11". Inline color and font-size declarations end up under unknown
	    	// property names, so the stylesheet above them applies. The one-argument decode uses
	    	// the platform default charset.
	    	strcontent=strcontent+URLDecoder.decode(cursor.getString(4)).replace("background-color:#FFFFFF;", "background-color1").replace("color","color1").replace("font-size","font-size1");
	    }
	    // The closing body tag is appended whether or not a row was found.
	    strcontent=strcontent+"</body>";
	    cursor.close();
	    return strcontent;
	}
	//分享介绍
	public String GetIntro(String id){
	  String sb="";
	  String sql ="SELECT *  FROM bookcontent where listID IN(Select  listID FROM  booklist  where listID="+id+" or littlelistID="+id+")  order by listID";
	  Cursor cursor = DataBase.getInstance().execQuery(sql);
	  if (cursor.moveToNext())
	  {
		  // sb is reassigned below from whichever row the cursor is on. The branches therefore
		  // matter only in one way: when there are several rows and the first row's column 2
		  // equals id, the cursor moves on to the second row.
		  if (cursor.getCount()>1)
	        {
	        if (cursor.getString(2).equals(id)){
	    	   if (cursor.moveToNext()){
	    	    sb=cursor.getString(4);}
	       }else{
	    	   sb=cursor.getString(4);}
	        }else{
	        	sb=cursor.getString(4);
	        }
	    sb=URLDecoder.decode(cursor.getString(4));
	    // Keeps the first 40 UTF-16 characters; shorter text is returned whole.
	    if (sb.length()>40){
	    	sb=sb.substring(0, 40);}
	  }
	 cursor.close();
    return sb;
	
	}
	public  void quanxianw(String name,SharedPreferences sharedPreferences){
		SharedPreferences.Editor userhelpSharedPreferences= sharedPreferences.edit();
		userhelpSharedPreferences.putString("quanxian",name);
		userhelpSharedPreferences.commit();
	}
	/**
	 * Returns "0" for null prefs but "" when the key is missing.
	 */
	public String quanxianR(SharedPreferences sharedPreferences){
		
		String userName="0";
		 if (sharedPreferences!=null){
		         try{
		        	 userName=sharedPreferences.getString("quanxian", "");;
		         }catch(Exception e){
		           e.getStackTrace().toString();
		         }
				 }
		return userName;
		
	}
	/**
	 * The value is stored trimmed; a null name throws.
	 */
	public  void OpenTagw(String name,SharedPreferences sharedPreferences){
		SharedPreferences.Editor userhelpSharedPreferences= sharedPreferences.edit();
		userhelpSharedPreferences.putString("opentag",name.trim());
		userhelpSharedPreferences.commit();
		
	}
	/**
	 * The trimmed value is copied into GlobalVar.opentag, but the returned value is untrimmed. The
	 * result is "0" for null prefs and "" when the key is missing.
	 */
	public String OpenTagR(SharedPreferences sharedPreferences){
		String opentag="0";
		 if (sharedPreferences!=null){
		         try{
		        	 opentag=sharedPreferences.getString("opentag", "");
		        	 GlobalVar.getInstance().opentag=opentag.trim();
		        	 System.out.println("opentag="+opentag);
		         }catch(Exception e){
		           e.getStackTrace().toString();
		         }
				 }
		return opentag;
		
	}
}
