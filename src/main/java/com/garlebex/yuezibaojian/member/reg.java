/*
 * Registration screen that checks the form locally, then makes the same login call the login
 * fragment uses, with loginReg "1" and a fixed source field. Reg() checks consent, non-empty
 * fields and matching passwords, sets userTag, and starts GetsjinfoTask through GetsjInfo. The
 * task fills RetCode in the background, and mGetsjInfoTaskListener turns it into a tip. On code
 * "10" the trimmed user name is stored in GlobalVar and the activity finishes, returning to the
 * login screen, which then shows that name.
 */
package com.garlebex.yuezibaojian.member;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garlebex.yuezibaojian.R;
import com.garlebex.yuezibaojian.http.ComFactory;
import com.garlebex.yuezibaojian.http.GenericTask;
import com.garlebex.yuezibaojian.http.HttpAuthException;
import com.garlebex.yuezibaojian.http.HttpException;
import com.garlebex.yuezibaojian.http.HttpServerException;
import com.garlebex.yuezibaojian.http.TaskAdapter;
import com.garlebex.yuezibaojian.http.TaskListener;
import com.garlebex.yuezibaojian.http.TaskParams;
import com.garlebex.yuezibaojian.http.TaskResult;
import com.garlebex.yuezibaojian.ysshow;

import org.json.JSONException;
import org.json.JSONObject;

public class reg extends Activity {
	EditText userName, userPwd, qruserPwd;
	Button userlogin, userReg, userRegSubmit;
	GlobalVar gvar;
	CheckBox check;
	SharedPreferences shared;
	private ProgressDialog m_dialog;
	private GetsjinfoTask GetSjinfotask = null;
	/**
	 * Set to 1 by Reg() before each request and reset to 0 only after a successful registration.
	 * The listener branches on it.
	 */
	int userTag = 0;// 0为登录1为注册
	int userType = 300;// 注册来源类型
	String RetCode = null;
	String vip = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// requestWindowFeature must come before setContentView, because Android throws if a window
		// feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reg);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		qruserPwd = (EditText) findViewById(R.id.qruserPwd);
		userName = (EditText) findViewById(R.id.userName);
		userPwd = (EditText) findViewById(R.id.userPwd);
		check = (CheckBox) findViewById(R.id.yscheck);
		userRegSubmit = (Button) findViewById(R.id.regsubmit);
		userRegSubmit.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 提交注册
				Reg();
			}
		});
		TextView yslook = (TextView) findViewById(R.id.ysinstro);
		yslook.setOnClickListener(new TextView.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 查看隐私声明
				Intent intent = new Intent();
				intent.setClass(reg.this, ysshow.class);
				startActivity(intent);
			}
		});
		TextView uselook = (TextView) findViewById(R.id.userxy);
		uselook.setOnClickListener(new TextView.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 查看用户协议
				Intent intent = new Intent();
				intent.putExtra("user", "1");
				intent.setClass(reg.this, ysshow.class);
				startActivity(intent);
			}
		});
	}

	private void Reg() {
		// The checks run in order: consent box, then a non-empty name and password, then a
		// matching confirmation. Each failure shows its own tip and stops there.
		if (check.isChecked() == true) {
         if(!TextUtils.isEmpty(userName.getText().toString()) && !TextUtils.isEmpty(userPwd.getText().toString())){
			// userTag is set before the passwords are compared, so it becomes 1 even when they
			// differ and no request is sent.
			userTag = 1;
			if (userPwd.getText().toString()
					.equals(qruserPwd.getText().toString())) {
				GetsjInfo();
			} else {
				PubClass.ShowTip(this, "两次输入密码不一样在,请重新输入!");
			}
         }else{
        	 PubClass.ShowTip(this, "用户名或密码不能为空！");
         }
		} else {
			PubClass.ShowTip(this, "请勾选《隐私声明》与《用户协议》");
		}

	}

	private void GetsjInfo() {// 提交登录/注册请求

		// Same single-run rule as the login fragment: a new task for each request, and none while
		// one is RUNNING.
		if (GetSjinfotask != null
				&& GetSjinfotask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		} else {
			GetSjinfotask = new GetsjinfoTask();
			GetSjinfotask.setListener(mGetsjInfoTaskListener);
			TaskParams params = new TaskParams();
			GetSjinfotask.execute(params);
		}
	}

	private TaskListener mGetsjInfoTaskListener = new TaskAdapter() {

		@Override
		public void onPreExecute(GenericTask task) {
			super.onPreExecute(task);
			onBegin("提示", "信息加载中.....");
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			super.onPostExecute(task, result);
			if (m_dialog != null) {
				m_dialog.dismiss();
			}
			if (GetSjinfotask != null
					&& GetSjinfotask.getStatus() == AsyncTask.Status.RUNNING) {
				GetSjinfotask.cancel(true);
			}
			// RetCode is non-null whenever the result is OK, so it can be compared directly.
			if (result == TaskResult.OK) {
				if (userTag == 1) {// 注册
					// Code "10" means the account was registered. The name is stored trimmed,
					// matching what was sent, and finish() returns to the previous screen.
					if (RetCode.equals("10")) {
						userTag = 0;
						GlobalVar.getInstance().setAccounts(
								userName.getText().toString().trim());
						PubClass.ShowTip(reg.this, "会员注册成功，请登录！");
						reg.this.finish();

					} else {// 已经注册用户名。
						PubClass.ShowTip(reg.this, "此用户名已经注册，请更换用户名！");
					}
				} else {// 登录
					if (RetCode.equals("1")) {
						PubClass.ShowTip(reg.this, "登录成功！");
						// Same flag choice as the login fragment: "vip" when the current session
						// ID differs from vip, otherwise "3".
						if (!vip.equals(GlobalVar.getInstance().getSessenID())) {
							ExitApp.getInstance().uWriteShare(
									userName.getText().toString(),
									userPwd.getText().toString(),
									GlobalVar.getInstance().getSessenID(),
									"vip", shared);
						} else {
							ExitApp.getInstance().uWriteShare(
									userName.getText().toString(),
									userPwd.getText().toString(),
									GlobalVar.getInstance().getSessenID(), "3",
									shared);
						}
						GlobalVar.getInstance().setAccounts(
								userName.getText().toString());
						GlobalVar.getInstance().setAccountsPassWord(
								userPwd.getText().toString());
						Intent intent = new Intent();
						intent.setClass(reg.this, Member.class);
						startActivity(intent);
					} else {
						PubClass.ShowTip(reg.this, "登录失败，请检查用户名与密码是否输入正确！");
					}
				}

			} else {// 查询失败
				PubClass.ShowTip(reg.this, "登录失败！请检查网络是否正常连接");
			}

		}
	};

	private class GetsjinfoTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Cleared first so that a failed call leaves null and the task returns FAILED.
			RetCode = null;
			try {
				JSONObject param = new JSONObject();
				param.put("userName", userName.getText().toString()
						.trim());
				param.put("userPwd", userPwd.getText().toString());
				param.put("loginReg", userTag + "");
				// Registration also sends UserLaiyu with the fixed value "300". The login fragment
				// does not send this field.
				param.put("UserLaiyu", "300");
				try {
					RetCode = ComFactory.getInstance().getNamedata()
							.login(param, "");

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
			if (RetCode != null) {
				return TaskResult.OK;
			}
			return TaskResult.FAILED;
		}
	}

	private void onBegin(String string, String string2) {
		// Shown from onPreExecute and dismissed in onPostExecute. Closing it with the back key
		// does not cancel the task.
		m_dialog = ProgressDialog.show(this, string, string2, true);
		m_dialog.setCancelable(true); // 该dialog是否可以由“后退键”取消
		m_dialog.show(); // 将该dialog显示出来
	}

}
