/*
 * Lets the signed-in member change their password. onCreate shows the account name from GlobalVar
 * and wires the submit button to Submit. Submit checks the two fields, then GetsjInfo starts a
 * GetsjinfoTask that sends the account name and new password to the server's ChangePw call. The
 * reply string is stored in RetCode, which the background task writes and mGetsjInfoTaskListener
 * later reads. The listener shows a progress dialog before the call, dismisses it afterwards,
 * shows a success or failure tip and closes the activity.
 */
package com.garlebex.yuezibaojian;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlebex.yuezibaojian.member.PubClass;
import com.garlebex.yuezibaojian.http.ComFactory;
import com.garlebex.yuezibaojian.http.GenericTask;
import com.garlebex.yuezibaojian.http.HttpAuthException;
import com.garlebex.yuezibaojian.http.HttpException;
import com.garlebex.yuezibaojian.http.HttpServerException;
import com.garlebex.yuezibaojian.http.TaskAdapter;
import com.garlebex.yuezibaojian.http.TaskListener;
import com.garlebex.yuezibaojian.http.TaskParams;
import com.garlebex.yuezibaojian.http.TaskResult;
import com.garlebex.yuezibaojian.member.GlobalVar;

import org.json.JSONException;
import org.json.JSONObject;

public class Changepw extends Activity{
	EditText qruserPwd;
	EditText userPwd;
	/**
	 * Holds the most recent task so GetsjInfo can see whether one is still running and ignore
	 * repeated taps.
	 */
	private GetsjinfoTask GetSjinfotask = null;
	/**
	 * Written by _doInBackground and read in onPostExecute; a null value means no reply string
	 * came back, which the task reports as FAILED.
	 */
	String RetCode = null;//服务器返回结果
	private ProgressDialog m_dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changepassword);
		qruserPwd = (EditText) findViewById(R.id.qruserPwd);
		// The same GlobalVar account name is sent as userName in GetsjinfoTask, so the label shows
		// exactly which account will be changed.
		TextView txt  = (TextView)findViewById(R.id.showuser); txt.setText("会员名："+GlobalVar.getInstance().getAccounts());
		userPwd = (EditText) findViewById(R.id.userPwd);
		Button mchangesub = (Button) this.findViewById(R.id.changesubmit);
		mchangesub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Submit();
			}
		});
	}
	private void Submit() { 
		// An empty password is never sent; otherwise both fields must match.
		if(TextUtils.isEmpty(userPwd.getText().toString()))
		{
			PubClass.ShowTip(this,"密码不能为空！");
		}
		else if(userPwd.getText().toString().equals(qruserPwd.getText().toString()))
		{
			GetsjInfo();
		}
        else 
        { 
        	PubClass.ShowTip(this,"两次输入密码不一样在,请重新输入!"); 
        } 
		
	}
	private void GetsjInfo() {
		// 任务仍在运行时不重复提交
		if (GetSjinfotask != null
				&& GetSjinfotask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}
		// A new task is built on each submit because an AsyncTask instance can be executed only
		// once.
		GetSjinfotask = new GetsjinfoTask();
		GetSjinfotask.setListener(mGetsjInfoTaskListener);
		// The params are empty; the task reads the password field and GlobalVar directly when it
		// runs.
		TaskParams params = new TaskParams();
		GetSjinfotask.execute(params);
	}
	private TaskListener mGetsjInfoTaskListener = new TaskAdapter() {
		@Override
		public void onPreExecute(GenericTask task) {
			super.onPreExecute(task);
			onBegin("提示","信息加载中.....");
			
		}
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			super.onPostExecute(task, result);
			if (m_dialog != null) {
				m_dialog.dismiss();
				  }

				if (GetSjinfotask != null
						&& GetSjinfotask.getStatus() == AsyncTask.Status.RUNNING) {
					GetSjinfotask.cancel(true);// 如果Task还在运行，则先取消它
				}
				// OK only means a non-null reply. Only the exact string "1" counts as success, so
				// a reply such as "0" or "" shows the failure tip.
				if (result == TaskResult.OK) {
					if(RetCode.equals("1"))
					{
						PubClass.ShowTip(Changepw.this,"密码修改成功！");
						
					}
					else
					{
						PubClass.ShowTip(Changepw.this,"密码修改失败，请检测会员名是否正确，或者联系客服！");
					}
					
				} else {
					PubClass.ShowTip(Changepw.this,"修改失败！请检查网络是否正常连接");
				}
		        // The activity closes after every outcome, including failures, so a retry means
		        // opening this screen again.
		        Changepw.this.finish();
		}
	};
	private class GetsjinfoTask extends GenericTask {
		
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			try {
		    	  JSONObject param = new JSONObject();
		    	  param.put("userName", GlobalVar.getInstance().getAccounts());
		    	  param.put("userPwd",userPwd.getText().toString());//密码
		    	  param.put("loginReg", "120");
		    	  param.put("UserLaiyu", "100");
		    	try {
					RetCode = ComFactory.getInstance().getNamedata().ChangePw(param, "");
				} catch (HttpAuthException e) {
					e.printStackTrace();
				} catch (HttpServerException e) {
					e.printStackTrace();
				} catch (HttpException e) {
					e.printStackTrace();
					
				}
		    
			} catch (JSONException e) {
				e.printStackTrace();
		      return TaskResult.FAILED;
			}
			if(RetCode!=null)
				return TaskResult.OK;
			  return TaskResult.FAILED;
		
		}
	}
	private void onBegin(String titles,String msgs) {
		m_dialog = ProgressDialog.show(this, titles, msgs, true);
		// Cancelable, so the back key can dismiss the dialog while the request keeps running.
		m_dialog.setCancelable(true);
		m_dialog.show();
	}
}
