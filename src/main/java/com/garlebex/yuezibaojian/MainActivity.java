/*
 * Main screen with five bottom tabs. Each tab maps to a tag string resource, and each tag maps to
 * one fragment in R.id.content. A tab click resets all icons, highlights the chosen one and opens
 * a fragment transaction in mFragmentTransaction. switchFragment then detaches the current
 * fragment and attaches or adds the target, and commitTransactions commits and clears the
 * transaction. The static curFragmentTag records which tag is shown. onCreate also loads saved
 * credentials through ExitApp and, if an account name is present, logs in again on a background
 * thread. The back key must be pressed twice to leave.
 */
package com.garlebex.yuezibaojian;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlebex.yuezibaojian.http.ComFactory;
import com.garlebex.yuezibaojian.http.HttpAuthException;
import com.garlebex.yuezibaojian.http.HttpException;
import com.garlebex.yuezibaojian.http.HttpServerException;
import com.garlebex.yuezibaojian.member.ExitApp;
import com.garlebex.yuezibaojian.member.GlobalVar;
import com.garlebex.yuezibaojian.member.PubClass;
import com.garlebex.yuezibaojian.member.loginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	private static final String TAG = "MainActivity";

	/**
	 * 记录当前Fragment的TAG值
	 */
	public static String curFragmentTag;

	/**
	 * 用于对Fragment进行管理
	 */
	private FragmentManager fragmentManager;

	/**
	 * 事务管理类
	 */
	private FragmentTransaction mFragmentTransaction;

	private View messageLayout;

	private View contactsLayout;

	private View newsLayout;

	private View settingLayout;
	private View zixunlayout;

	private ImageView messageImage;

	private ImageView contactsImage;

	private ImageView newsImage;

	private ImageView settingImage;
	private ImageView zixunImage;

	private TextView messageText;

	private TextView contactsText;

	private TextView newsText;

	private TextView settingText;

	private ContactsFragment contactsFragment;

	private NewsFragment newsFragment;

	public MessageFragment messageFragment;

	private SettingFragment settingFragment;
	private loginActivity loginFragment;
	/**
	 * Opened in onCreate from the ExitApp preferences name and used by Login to save credentials
	 * after a successful login.
	 */
	SharedPreferences shared;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.activity_main);
		initViews();
		fragmentManager = getSupportFragmentManager();
		// Must run after initViews, because it sets messageImage, and after fragmentManager is
		// assigned.
		setCurrentFragment();
		
		Log.e("setTagSele", "currentTag" + this.curFragmentTag + "-----tag----");
		shared = getSharedPreferences(ExitApp.getInstance().PREFERENCES_userNAME, 0);  
		// Runs before the account check below, which reads the account name from GlobalVar.
		ExitApp.getInstance().uReadShare( shared);
		
	
		if(!GlobalVar.getInstance().getAccounts().equals(""))
	    {
	    	// The login call goes over the network, so it runs off the main thread, where Android
	    	// forbids network access.
	    	LoginThread = new Thread(new Runnable() {

	    		@Override
				public void run() {

	    			Login();

				}

			});
	    	LoginThread.start();
	    }
		


	}

	/**
	 * 在这里获取到每个需要用到的控件的实例，并给它们设置好必要的点击事件。
	 */
	private void initViews() {
		messageLayout = findViewById(R.id.message_layout);
		contactsLayout = findViewById(R.id.yz_layout);
		newsLayout = findViewById(R.id.sp_layout);
		settingLayout = findViewById(R.id.setting_layout);
		zixunlayout = findViewById(R.id.zixun_layout);

		messageImage = (ImageView) findViewById(R.id.message_image);
		contactsImage = (ImageView) findViewById(R.id.contacts_image);
		newsImage = (ImageView) findViewById(R.id.news_image);
		settingImage = (ImageView) findViewById(R.id.setting_image);
		zixunImage = (ImageView) findViewById(R.id.zixun_image);

		messageLayout.setOnClickListener(this);
		contactsLayout.setOnClickListener(this);
		newsLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		zixunlayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Log.e("setTagSele", "currentTag" + this.curFragmentTag + "-----tag----");
		// Each tab layout id maps to one tag resource. Clicks from any other view fall to default
		// and change nothing.
		switch (v.getId()) {
		case R.id.message_layout:// 主页
			setTabSelection(getString(R.string.zhuye_fg));
			break;
		case R.id.sp_layout:// 食谱
			setTabSelection(getString(R.string.shipu_fg));
			break;
		case R.id.yz_layout:// 月子
			setTabSelection(getString(R.string.yezhi_fg));
			break;
		case R.id.setting_layout:
			setTabSelection(getString(R.string.huifu_fg));
			break;
		case R.id.zixun_layout:
			setTabSelection(getString(R.string.zhixun_fg));
			break;
		default:
			break;
		}
	}// onClick

	/**
	 * 设置默认显示 的Fragment
	 */
	private void setCurrentFragment() {
		clearSelection();
		// This transaction is committed only when the home fragment must be added. If the manager
		// already restored it under its tag, nothing is committed here.
		mFragmentTransaction = fragmentManager.beginTransaction();

		// 第一次跳转到首页显示 数据
		messageImage.setImageResource(R.drawable.zy2);

		// After a recreate the manager has already restored the home tab under its tag.
		messageFragment = (MessageFragment) fragmentManager.findFragmentByTag(getString(R.string.zhuye_fg));
		if (messageFragment == null) {
			messageFragment = new MessageFragment();
			mFragmentTransaction.add(R.id.content, messageFragment, getString(R.string.zhuye_fg));
			commitTransactions();

		}
		// Set in both branches so the first tab switch detaches the home fragment.
		curFragmentTag = getString(R.string.zhuye_fg);
	}

	/**
	 * 根据传入的tag来设置选中的tab页。
	 */
	public void setTabSelection(String tag) {
		clearSelection();
		// A fresh transaction is started for every tab click. switchFragment adds the detach and
		// attach steps to it and commits them together.
		mFragmentTransaction = fragmentManager.beginTransaction();
		Log.e("setTagSele",
				"currentTag" + this.curFragmentTag + "-----tag----" + tag);
		if (TextUtils.equals(tag, getString(R.string.zhuye_fg))) {
			messageImage.setImageResource(R.drawable.zy2);
			if (messageFragment == null) {
				messageFragment = new MessageFragment();
			}
		} else if (TextUtils.equals(tag, getString(R.string.yezhi_fg))) {
			contactsImage.setImageResource(R.drawable.yz2);
			Log.e("MainActivity", "contact");
			if (contactsFragment == null) {
				contactsFragment = new ContactsFragment();
			}
		} else if (TextUtils.equals(tag, getString(R.string.shipu_fg))) {
			newsImage.setImageResource(R.drawable.sp2);
			if (newsFragment == null) {
				newsFragment = new NewsFragment();
			}
		} else if (TextUtils.equals(tag, getString(R.string.huifu_fg))) {
			settingImage.setImageResource(R.drawable.hf2);
			if (settingFragment == null) {
				settingFragment = new SettingFragment();
			}
		} else if (TextUtils.equals(tag, getString(R.string.zhixun_fg))) {
			zixunImage.setImageResource(R.drawable.hy2);
			if (loginFragment == null) {
				loginFragment = new loginActivity();
			}
		}

		// The fragment actually shown is found by tag through getFragment, not taken from the
		// fields set above.
		switchFragment(tag);

	}

	/**
	 * fragment之间的切换，先detach当前fragment，再attach目标fragment
	 */
	public void switchFragment(String tag) {

		// Tapping the tab already shown returns here. clearSelection has already reset the icons
		// and the branch above has set this tab's icon again, and nothing is committed.
		if (TextUtils.equals(tag, curFragmentTag)) {
			Log.e("switchFragment", "curTag == tag");
			return;
		}
			
		String curTag = curFragmentTag;
		// Null only before any tab has been recorded. setCurrentFragment sets it during onCreate.
		if (curTag != null) {
			detachFragment(getFragment(curTag));
		}
		attachFragment(R.id.content, getFragment(tag), tag);
		curFragmentTag = tag;
		Log.e(" after switchFrag", "currenttag--->" + curFragmentTag);
		commitTransactions();
		
	}

	/**
	 * 移除当前显示的fragment
	 * 
	 * @param fragment
	 */
	private void detachFragment(Fragment fragment) {
		// Skips null and already-detached fragments, so one fragment is never detached twice.
		if (fragment != null && !fragment.isDetached()) {
			Log.d("detachFragment-->", fragment.getTag());
			ensureTransaction();
			mFragmentTransaction.detach(fragment);
		}
	}

	/**
	 * 添加fragment
	 * 
	 * @param containerViewId
	 * @param fragment
	 */
	private void attachFragment(int containerViewId, Fragment fragment,
			String tag) {
		if (fragment != null) {
			// A detached fragment is re-attached, and a never-added one is added with its tag so
			// that later findFragmentByTag calls find it. A fragment that is already attached gets
			// no step.
			if (fragment.isDetached()) {

				ensureTransaction();
				mFragmentTransaction.attach(fragment);
			} else if (!fragment.isAdded()) {
				ensureTransaction();
				mFragmentTransaction.add(containerViewId, fragment, tag);

			}
		}
	}

	/**
	 * Starts a transaction, with a fade transition, only when none is open. The transactions begun
	 * in setTabSelection and setCurrentFragment carry no transition.
	 */
	private FragmentTransaction ensureTransaction() {
		if (mFragmentTransaction == null) {
			mFragmentTransaction = fragmentManager.beginTransaction();
			mFragmentTransaction
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		}

		return mFragmentTransaction;
	}

	private void commitTransactions() {

		// Empty transactions are not committed. Clearing the field afterwards makes the next
		// ensureTransaction start a new one.
		if (mFragmentTransaction != null && !mFragmentTransaction.isEmpty()) {
			mFragmentTransaction.commit();
			mFragmentTransaction = null;
		}
	}

	/**
     * 根据tag从FragmentManager中查找fragment实例，如果查找不到就根据tag创建新实例<br/>
     * <br/>
     */
    private Fragment getFragment(String tag) {
        // tag获取该fgManager管理下的 fragment对象
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // A tag the manager has never seen gets a new instance from BaseFragment.newInstance.
        // attachFragment then adds it under that tag, so later lookups return the same instance.
        if (fragment == null) {
            fragment = BaseFragment.newInstance(getApplicationContext(), tag);
        }
        return fragment;
    }

	/**
	 * 清除掉所有的选中状态 状态。
	 */
	private void clearSelection() {
		// Unselected icons end in 1; setTabSelection sets the matching selected icon, ending in 2,
		// for the chosen tab only.
		messageImage.setImageResource(R.drawable.zy1);
		contactsImage.setImageResource(R.drawable.yz1);
		newsImage.setImageResource(R.drawable.sp1);
		settingImage.setImageResource(R.drawable.hf1);
		zixunImage.setImageResource(R.drawable.hy1);
	}
	private Thread LoginThread;
	
	/**
	 * Runs on LoginThread. It sends the stored account name and password with loginReg 0. Only a
	 * non-null reply saves the account, password, session id and "1" through ExitApp. Any JSON or
	 * HTTP exception is just printed, so this method then saves nothing.
	 */
	private void Login()
	{
		 JSONObject param = new JSONObject();
	  	  try {
	  		  
	  			param.put("userName", GlobalVar.getInstance().getAccounts());
	  			param.put("userPwd",GlobalVar.getInstance().getAccountsPassWord());//密码	
	  			param.put("loginReg", 0);
	  			try {
					String json = ComFactory.getInstance().getNamedata().login(param, "");
					  if(json!=null)
		   			  {
						  ExitApp.getInstance().uWriteShare(GlobalVar.getInstance().getAccounts(),GlobalVar.getInstance().getAccountsPassWord(),GlobalVar.getInstance().getSessenID(),"1",shared);
		   			  }					
					
	  			} catch (HttpAuthException e) {
					e.printStackTrace();
				} catch (HttpServerException e) {
					e.printStackTrace();
				} catch (HttpException e) {
					e.printStackTrace();
				}
	  			
	  						
	  		} catch (JSONException e) {
	  			e.printStackTrace();
	  		}
	    
		
		
	}
	
	/**
	 * Handles only the first DOWN event of a back press, so holding the key does not repeat. The
	 * first press sets ExitApp's isexit flag and shows a tip. A press made while the flag is set
	 * opens the home screen and ends the process. Returning true consumes every back event,
	 * including UP, so the default back handling never runs.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
	  
        
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            
            if(event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            	if(!ExitApp.getInstance().isexit){
            		ExitApp.getInstance().isexit=true;
                    PubClass.ShowTip(getApplicationContext(), "再按一次退出软件!");
            	}
                else {
                	Intent home = new Intent(Intent.ACTION_MAIN);
    				home.addCategory(Intent.CATEGORY_HOME);
    				startActivity(home);
                	 System.exit(0);
                }
            }
            
            return true;
        }else {
            return super.dispatchKeyEvent(event);
        }               

    }



	

}
