/*
 * Shows the signed-in account name and whether it is a VIP or an ordinary member, with buttons to
 * buy VIP, change the password, open Qumingshow, go back, sign out and cancel the membership.
 * Signing out only clears the three session fields in GlobalVar and closes the screen. Cancelling
 * asks for confirmation, then StartOpen calls the server's zuxiao on a background thread and posts
 * the outcome to handler. The handler shows a tip and closes the screen on success.
 */
package com.garlebex.yuezibaojian.member;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garlebex.yuezibaojian.Changepw;
import com.garlebex.yuezibaojian.Qumingshow;
import com.garlebex.yuezibaojian.R;
import com.garlebex.yuezibaojian.http.ComFactory;

public class Member extends Activity {
	/**
	 * Built in onCreate before any button can trigger StartOpen. It reads arg2, where 1 means
	 * success and anything else means failure.
	 */
	Handler handler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	        //隐藏标题和状态栏
	      requestWindowFeature(Window.FEATURE_NO_TITLE);
		  setContentView(R.layout.member);  
		  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		  //填写用户名
		  TextView usernameview=(TextView)findViewById(R.id.username);
		  usernameview.setText(GlobalVar.getInstance().getAccounts());
		  //显示会员类型
		  TextView userTypeshow=(TextView) findViewById(R.id.usertype);
		  
		  Button buybtn=(Button)findViewById(R.id.taobaobtn); 
		  buybtn.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				PubClass.BuyVip(Member.this, 1);
				}
		  });
		  // Created on the main thread without an explicit Looper, so it is bound to the main
		  // looper. handleMessage can therefore show tips and call finish().
		  handler=new Handler(){
        	  @Override
      		public void handleMessage(Message msg) {
      			super.handleMessage(msg);
      			// The empty message sent from StartOpen's catch block has arg2 0, so it lands in
      			// the failure branch.
      			if (msg.arg2==1){
      				  PubClass.ShowTip(Member.this, "会员注销成功，注销后的会员将不能使用!");
        		      finish();
        		 
      			}else{
      				PubClass.ShowTip(Member.this, "注销失败，请检查网络或者会员名是否正确！");
        		   }
          }};
		  
		 // A tag of "1" hides the buy button. Any other value, including "" after signing out,
		 // shows an ordinary member.
		 if (GlobalVar.getInstance().getSessenID().equals("1")){
			
			   userTypeshow.setText("Vip会员");
			   buybtn.setVisibility(View.GONE);
		   }else{
			   userTypeshow.setText("普通会员");  
		   }
		   //修改密码
		   Button Changepwdbtn=(Button)findViewById(R.id.changpassword);
		   Changepwdbtn.setOnClickListener(new OnClickListener(){
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(Member.this, Changepw.class);
					startActivity(intent);
					}
			  });
		   //返回去名
		   Button returnquming=(Button)findViewById(R.id.returnquming);
		   returnquming.setOnClickListener(new OnClickListener(){
				public void onClick(View view) {
					finish();
					
					}
			  });
		   //用户退出
		   Button quitloginbtn=(Button)findViewById(R.id.quitlogin);
		   quitloginbtn.setOnClickListener(new OnClickListener(){
				public void onClick(View view) {
					// Only the in-memory session is cleared; the stored preferences are not
					// touched here.
					GlobalVar.getInstance().setAccounts("");
					GlobalVar.getInstance().setAccountsPassWord("");
					GlobalVar.getInstance().setSessenID("");
					finish();
					}
			  });
		   //去名软件
		   Button qumingsoftbtn=(Button)findViewById(R.id.qumingsoft);
		   qumingsoftbtn.setOnClickListener(new OnClickListener(){
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(Member.this, Qumingshow.class);
					startActivity(intent);
					}
			  });
		   //注销会员按钮
		   Button zuxiaobtn=(Button)findViewById(R.id.zuxiaomember);
		   zuxiaobtn.setOnClickListener(new OnClickListener(){
				public void onClick(View view) {
					   new AlertDialog.Builder(Member.this)
			             .setTitle("会员注销")
				         .setMessage("您在使用会员注销功能，会员注销后,所有的会员功能将不能正常使用,请慎重操作此功能！")
				         .setPositiveButton("确定注销", new DialogInterface.OnClickListener(){
				            @Override
				            public void onClick(DialogInterface dialog,int which) {
				             // The 0 returned by StartOpen is ignored; the outcome arrives later
				             // through handler.
				             StartOpen();
				              
				            }
			             })
			             .setNegativeButton("取消", new DialogInterface.OnClickListener(){
			            @Override
				            public void onClick(DialogInterface dialog, int which) {
				                dialog.dismiss();
				            }
			            }).show();
				   			
					}
			  });
	}
	/**
	 * Returns 0 at once, before the thread has contacted the server.
	 */
	public int StartOpen(){
		new Thread(new Runnable() {
	        
            @Override
            public void run() {
        		try {
        			// Success means the trimmed reply is exactly "1". A null reply throws at
        			// trim() and is handled by the catch block.
        			String  resultcount=ComFactory.getInstance().getNamedata().zuxiao(GlobalVar.getInstance().getAccounts()).trim();
        			  Message msg=new Message();	
        				 
        				 if (resultcount.equals("1")){
        				 	
        				 GlobalVar.getInstance().setAccounts("");//用户名
        			     GlobalVar.getInstance().setAccountsPassWord("");//密码
        			     GlobalVar.getInstance().setSessenID("");//用户类型
        				   msg.arg2=1;
        				 }else{
        					
        				   msg.arg2=0;
        				 }
        				 // Queues the message to the main thread, where handleMessage runs.
        				 handler.sendMessage(msg);
        		} catch (Exception e) {
        			e.printStackTrace();
        			// Network or parsing failures are reported as a failed cancellation.
        			handler.sendEmptyMessage(0);
        		}
            }
        }).start();
		return 0;
	}
	
}
