package com.garlebex.yuezibaojian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlebex.yuezibaojian.DataBase.DataManage;
import com.garlebex.yuezibaojian.member.ExitApp;
import com.garlebex.yuezibaojian.member.PubClass;

import java.io.IOException;

public class NameActivity extends Activity {

	/**
	 * Shared by the unpacking thread, which calls `unZip`, and the polling thread, which calls
	 * `getcount`.
	 */
	DataManage dataManage = new DataManage(this);
	Handler handler;
	/**
	 * Compared with the stored marker in `ret`; equal values skip unpacking. It is also the value
	 * written once `unZip` succeeds.
	 */
	String CopyRightID = "3";
	String ret = "";// 已初始化的数据库标记
	ProgressBar startbar;
	
	SharedPreferences quanxian;
	String tag = "0";
	SharedPreferences shared;
	PubClass pub;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		quanxian = getSharedPreferences(ExitApp.getInstance().PREFERENCES_QueRen, 0);
		// 判断数据库标记以决定是否打开进度条
		shared = getSharedPreferences(ExitApp.getInstance().PREFERENCES_Database, 0);
		// Read before either path can call `start`, which tests `ret`.
		ret = ExitApp.getInstance().Readdatabase(shared);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		this.setContentView(R.layout.onepage);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		startbar = (ProgressBar) this.findViewById(R.id.startbar);
		startbar.setProgress(0);
		startbar.setMax(100);

		final TextView txtView = new TextView(NameActivity.this);
		 // Only `"1"` skips the dialog; any other stored value shows it again.
		 tag = ExitApp.getInstance().quanxianR(quanxian);
		if(!tag.equals("1")){
		final String text = "为您提供更好服务，并让您了解软件是如何处理数据，请认真阅读:\n《隐私声明》\n《用户协议》   "
				+ "我们会严格按照您的授权,在上述协议约定的范围内将使用相关数据，请阅读、理解并接受以上两份协议的内容，请您点击“同意并继续\"开始接受我们的服务";
		txtView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NameActivity.this,ysshow.class);		 
				startActivity(intent);
			}
		});
		txtView.setText("");
		txtView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		AlertDialog.Builder builder = new AlertDialog.Builder(NameActivity.this, R.style.dialogNoBg);
		builder.setTitle("说明");
		final AlertDialog dialog = builder.create();
		// The dialog is shown first and its window content then set to `showalert`; the links and
		// buttons below are looked up in that layout through the window.
		dialog.show();
		
		final Window window = dialog.getWindow();
		// 设置窗口的内容页面
		window.setContentView(R.layout.showalert);
		TextView ystext = (TextView)window.findViewById(R.id.ysbt);
		ystext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NameActivity.this,ysshow.class);
				// `ysshow` receives `"user"` = `"2"` from this link and `"1"` from the other, so
				// it can tell which text was requested.
				intent.putExtra("user", "2");
				startActivity(intent);
			}
		});
		
		TextView usertext = (TextView)window.findViewById(R.id.userbt);
		usertext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NameActivity.this,ysshow.class);
				intent.putExtra("user", "1");
				startActivity(intent);
			}
		});
		
		// 同意
		Button tyopenaction = (Button) window
				.findViewById(R.id.tongyi);
		tyopenaction.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tag = "1";
				// Stored before `start`, so later launches read `"1"` and skip this dialog.
				ExitApp.getInstance().quanxianw(tag, quanxian);
				// 确定打开
				dialog.dismiss();

				start();// 调用程序开始的方法
			}
		});

		// 不同意
		Button btnQuit = (Button) window.findViewById(R.id.quit);
		btnQuit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tag = "0";
				// Storing `"0"` keeps the dialog showing on every later launch until the user
				// agrees.
				ExitApp.getInstance().quanxianw(tag, quanxian);
				// 弹出关闭提示
				AlertDialog.Builder builder = new AlertDialog.Builder(
						NameActivity.this);
				builder.setTitle("APP关闭").setMessage(
						"未同意软件用户协议，隐私声明，软件不能正常使用，请重新打开软件确定！")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialogInterface,
											int which) {
										// The home screen is brought up first, then
										// `System.exit(0)` ends the process.
										Intent en = new Intent(
												Intent.ACTION_MAIN);
										en.addCategory(Intent.CATEGORY_HOME);
										startActivity(en);
										System.exit(0);
									}
								}).show();
			}
		});
		
		}else{
			start();
		}
	}
	
	private void start() {
		LinearLayout mLinstartb = (LinearLayout) this.findViewById(R.id.Linstartbar);
		Handler launchhandler = new Handler();
		if (!ret.equals(CopyRightID)) {
			// Created on the thread that calls `start` (`onCreate` or a click, both on the main
			// thread), so `handleMessage` runs there and may update `startbar`.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Values of 0 and 1 leave the bar unchanged.
					if (msg.arg2 > 1) {
						
						startbar.setProgress(msg.arg2);
					}
				}
			};
			new Thread(new Runnable(){
				public  void run(){
					try {
						// The marker is written only after `unZip` returns. An `IOException` skips
						// both the write and the launch of `MainActivity`, so the next launch
						// unpacks again.
						dataManage.unZip();
						// 写入数据库标记
						ExitApp.getInstance().Writedatabase(CopyRightID, shared);
						Intent mainIntent = new Intent();
						mainIntent.setClass(NameActivity.this,
								MainActivity.class);
						NameActivity.this
								.startActivity(mainIntent);
						NameActivity.this.finish();
					} catch (IOException e) {
						PubClass.ShowTip(
										NameActivity.this,
										"数据初始化失败,请联系QQ：12345678");
					}
				}
			}).start();
			// Runs apart from the unpacking thread and stops only once the computed progress
			// exceeds 96, not when `unZip` finishes.
			new Thread(new Runnable() {
				public void run() {
					boolean tag = true;
					while (tag) {
						Message msg = new Message();
						float count = dataManage.getcount();
						if (count > 98) {
							System.out.println("-----------------------"
									+ count);
						}
						// Polled every 500 ms and scaled against 24576, the size of the unpacked
						// database, so a count of 12,288 gives 50. Polling stops once the result
						// passes 96, from a count of about 23,839.
						msg.arg2 = (int) (count / 24576F * 100);
						handler.sendMessage(msg);
						if (msg.arg2 > 96) {
							tag = false;
						}
						try {
							// Sets the 500 ms polling interval; an interrupt is printed and
							// polling continues.
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

			}).start();
		} else {// 不需要重新加载数据库
			// 把进度条隐藏
			
			mLinstartb.setVisibility(View.GONE);
			// The bar row is hidden and `MainActivity` opens after a 1000 ms delay on the main
			// thread.
			launchhandler.postDelayed(new launcherhandler(), 1000);
		}
	}

	/**
	 * Returns false for every key without calling the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
		}
		return false;
	}

	/**
	 * Opens `MainActivity` and finishes this activity, so the launch screen does not stay in the
	 * back stack.
	 */
	class launcherhandler implements Runnable {
		public void run() {
			System.out.println("============");
			Intent intent = new Intent();
			intent.setClass(NameActivity.this, MainActivity.class);
			NameActivity.this.startActivity(intent);
			NameActivity.this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
