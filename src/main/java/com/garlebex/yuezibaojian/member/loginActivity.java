/*
 * Login fragment that prefills saved credentials and sends them to the server on a background
 * task. A login click calls GetsjInfo, which builds a GetsjinfoTask wired to
 * mGetsjInfoTaskListener. The task stores the server's reply in RetCode, and the listener, back on
 * the UI thread, reads RetCode and userTag to choose between registration and login handling. A
 * successful login writes credentials through ExitApp into the Userinfo preferences, updates
 * GlobalVar and opens Member. Registration happens in reg, and the account it stores reappears
 * here when onResume refills the fields.
 */
package com.garlebex.yuezibaojian.member;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlebex.yuezibaojian.BaseFragment;
import com.garlebex.yuezibaojian.MainActivity;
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

public class loginActivity extends BaseFragment {
	EditText userName, userPwd, qruserPwd;
	Button userlogin, userReg, userRegSubmit;
	GlobalVar gvar;
	LayoutInflater inflater1;
	SharedPreferences shared;
	private ProgressDialog m_dialog;
	private GetsjinfoTask GetSjinfotask = null;
	/**
	 * Sent to the server as loginReg and read again in onPostExecute to pick the result branch, so
	 * it must not change between execute and the callback.
	 */
	private int userTag = 0;// 0为登录1为注册
	/**
	 * Written by the background task and read by the listener. It is null when the request
	 * produced no reply.
	 */
	String RetCode = null;
	/**
	 * Session ID captured when the view is created. After a login it is compared with the current
	 * one to choose the flag passed to uWriteShare.
	 */
	String vip = "";
	MainActivity mMainActivity;
	ViewGroup container1;
	View settingLayout = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup containere,
			Bundle savedInstanceState) {
		settingLayout = inflater.inflate(R.layout.login, containere, false);
		container1 = containere;
		this.inflater1 = inflater;
		mMainActivity = (MainActivity) getActivity();
		// Preferences are read through ExitApp before the session ID is taken from GlobalVar. The
		// same shared object is passed to uWriteShare after a login.
		shared = mMainActivity.getSharedPreferences("Userinfo", 0);
		ExitApp.getInstance().uReadShare(shared);
		vip = GlobalVar.getInstance().getSessenID();
		init();
		return settingLayout;
	}

	/**
	 * Binds every view and listener to the current settingLayout. It runs again after the layout
	 * is re-inflated, so the new views also get listeners and the prefilled account.
	 */
	private void init() {
		TextView yslook = (TextView) settingLayout.findViewById(R.id.ysinstro);
		yslook.setOnClickListener(new TextView.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 查看隐私声明
				Intent intent = new Intent();
				intent.setClass(mMainActivity, ysshow.class);
				// ysshow receives "2" from this link and "1" from the agreement link, so this
				// extra is what tells the two apart.
				intent.putExtra("user", "2");
				startActivity(intent);
			}
		});
		TextView uselook = (TextView) settingLayout.findViewById(R.id.userxy);
		uselook.setOnClickListener(new TextView.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 查看用户协议
				Intent intent = new Intent();
				intent.setClass(mMainActivity, ysshow.class);
				intent.putExtra("user", "1");
				startActivity(intent);
			}
		});
		userName = (EditText) settingLayout.findViewById(R.id.userName);
		userName.setText(GlobalVar.getInstance().getAccounts());
		userPwd = (EditText) settingLayout.findViewById(R.id.userPwd);
		userPwd.setText(GlobalVar.getInstance().getAccountsPassWord());
		userlogin = (Button) settingLayout.findViewById(R.id.userlogin);
		userlogin.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 登录
				if (!TextUtils.isEmpty(userName.getText().toString())
						&& !TextUtils.isEmpty(userPwd.getText().toString())) {
					GetsjInfo();
				} else {
					PubClass.ShowTip(mMainActivity, "用户名或密码不能为空！");
				}

			}
		});
		userReg = (Button) settingLayout.findViewById(R.id.userReg);
		userReg.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 注册
				Reg();
			}
		});
		Button buyvip = (Button) settingLayout.findViewById(R.id.buyvip);
		buyvip.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 购买vip（其它支付）
				if (GlobalVar.getInstance().getAccounts() != null
						&& !GlobalVar.getInstance().getAccounts().equals("")) {
					PubClass.BuyVip(mMainActivity,0);
				} else {
					PubClass
							.ShowTip(mMainActivity,
									"亲，请选点击注册按钮，注册普通会员，然后返回支付!");
				}
			}
		});
		Button buyalivip = (Button) settingLayout.findViewById(R.id.buyalivip);
		buyalivip.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 购买vip（支付宝）
				if (GlobalVar.getInstance().getAccounts() != null
						&& !GlobalVar.getInstance().getAccounts().equals("")) {
					// Type 1 takes the order-URL path in BuyVip, while type 0 above only shows the
					// manual instructions.
					PubClass.BuyVip(mMainActivity,1);
				} else {
					PubClass
							.ShowTip(mMainActivity,
									"亲，请选点击注册按钮，注册普通会员，然后返回支付!");
				}
			}
		});
	}

	private void Reg() {
		Intent intent = new Intent();
		intent.setClass(mMainActivity, reg.class);
		// The registered account comes back through GlobalVar, which onResume copies into the
		// fields when this screen is shown again.
		startActivityForResult(intent, 1);
	}

	private void GetsjInfo() {// 提交登录/注册请求

		// An AsyncTask instance can run only once, so a new task is built for each request. A
		// click while one is RUNNING is ignored, so no second request is sent.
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
			// Shows the progress dialog that onPostExecute dismisses.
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
			// The task returns OK only when RetCode is non-null, so RetCode can be compared
			// directly in both branches.
			if (result == TaskResult.OK) {
				if (userTag == 1) {// 注册
					// Registration counts as successful only on code "10". Any other code is
					// reported as a user name that is already taken.
					if (RetCode.equals("10")) {

						// A fresh login layout is inflated and init() rebinds to it, which resets
						// the form. setAccounts runs before init() so that the new user name field
						// shows the account just stored.
						settingLayout = inflater1.inflate(R.layout.login,
								container1, false);
						userTag = 0;
						GlobalVar.getInstance().setAccounts(
								userName.getText().toString().trim());
						init();
						PubClass.ShowTip(mMainActivity, "会员注册成功，请登录！");
					} else {// 已经注册用户名。
						PubClass.ShowTip(mMainActivity, "此用户名已经注册，请更换用户名！");
					}
				} else {// 登录
					// Login succeeds only on code "1". Any other code shows the wrong-credentials
					// tip.
					if (RetCode.equals("1")) {
						PubClass.ShowTip(mMainActivity, "登录成功！");
						// If the session ID now differs from the one captured in onCreateView, the
						// stored flag is "vip", otherwise "3". For example, captured s0 and now s1
						// stores "vip".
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
						// GlobalVar gets the account and password just used, so Member and a later
						// onResume see them.
						GlobalVar.getInstance().setAccounts(
								userName.getText().toString());
						GlobalVar.getInstance().setAccountsPassWord(
								userPwd.getText().toString());
						Intent intent = new Intent();
						intent.setClass(mMainActivity, Member.class);
						startActivity(intent);
					} else {
						PubClass.ShowTip(mMainActivity, "登录失败，请检查用户名与密码是否输入正确！");
					}
				}

			} else {// 查询失败
				PubClass.ShowTip(mMainActivity, "登录失败！请检查网络是否正常连接");
			}

		}
	};

	private class GetsjinfoTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Reset first so that a reply from an earlier run cannot make this run look
			// successful.
			RetCode = null;
			try {
				JSONObject param = new JSONObject();
				param.put("userName", userName.getText().toString()
						.trim());
				param.put("userPwd", userPwd.getText().toString());
				// userTag is sent as text: "0" for login, "1" for registration.
				param.put("loginReg", userTag + "");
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
		m_dialog = ProgressDialog.show(mMainActivity, string, string2, true);
		m_dialog.setCancelable(true); // 该dialog是否可以由“后退键”取消
		m_dialog.show(); // 将该dialog显示出来
	}

	@Override
	public void onResume() {
		// Refills both fields from GlobalVar each time the fragment resumes, for example after reg
		// finishes and has stored the new account.
		super.onResume();
		((EditText) settingLayout.findViewById(R.id.userName))
				.setText(GlobalVar.getInstance().getAccounts());
		((EditText) settingLayout.findViewById(R.id.userPwd))
				.setText(GlobalVar.getInstance().getAccountsPassWord());

	}

}
