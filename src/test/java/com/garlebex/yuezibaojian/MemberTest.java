/*
 * Robolectric tests for login, registration, the member page, password change, VIP purchase and
 * VIP expiry. Tests set up accounts on the server through AppTestBase.login, where loginReg "1"
 * registers and "0" logs in. They then drive the screens and wait for their toasts, because the
 * requests run in the background. GlobalVar's accounts and session id and the Userinfo preferences
 * carry the logged-in state between screens.
 */
package com.garlebex.yuezibaojian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garlebex.yuezibaojian.alipay.payActive;
import com.garlebex.yuezibaojian.member.ExitApp;
import com.garlebex.yuezibaojian.member.GlobalVar;
import com.garlebex.yuezibaojian.member.Member;
import com.garlebex.yuezibaojian.member.reg;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MemberTest extends AppTestBase {

	private static void type(View screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Class name of the next started activity; throws NullPointerException if nothing was started.
	 */
	private static String started(Activity screen) {
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	/** MainActivity on its 会员 tab, as a user reaches the login. */
	private MainActivity memberTab() throws Exception {
		// The database must be unpacked before MainActivity is built.
		unpack();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.zixun_layout).performClick();
		shadowOf(main.getMainLooper()).idle();
		return main;
	}

	/**
	 * Writes the account into Userinfo through uWriteShare, with "0" and "3" as its third and
	 * fourth values.
	 */
	private static void storeAccount(String name, String pwd) {
		ExitApp.getInstance().uWriteShare(name, pwd, "0", "3", prefs("Userinfo"));
	}

	@Test
	public void loginOnTheMemberTabOpensTheMemberPage() throws Exception {
		login("mama", "123", "1");
		MainActivity main = memberTab();
		View page = main.findViewById(android.R.id.content);
		page.findViewById(R.id.userlogin).performClick();
		// With both fields empty, the login only shows a toast.
		awaitToast("用户名或密码不能为空！");

		type(page, R.id.userName, "mama");
		type(page, R.id.userPwd, "123");
		page.findViewById(R.id.userlogin).performClick();
		awaitToast("登录成功！");
		assertEquals(Member.class.getName(), started(main));
		// A successful login also stores the user name in Userinfo.
		assertEquals("mama", prefs("Userinfo").getString("username", ""));

		page.findViewById(R.id.userReg).performClick();
		assertEquals(reg.class.getName(), started(main));
		page.findViewById(R.id.ysinstro).performClick();
		assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("user"));
		page.findViewById(R.id.userxy).performClick();
		assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("user"));

		// With the server stopped, the next attempt shows the network-failure toast and starts
		// nothing.
		server.stop();
		type(page, R.id.userName, "papa");
		page.findViewById(R.id.userlogin).performClick();
		awaitToast("登录失败！请检查网络是否正常连接");
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		login("mama", "123", "1");
		MainActivity main = memberTab();
		type(main.findViewById(android.R.id.content), R.id.userName, "mama");
		type(main.findViewById(android.R.id.content), R.id.userPwd, "456");
		main.findViewById(R.id.userlogin).performClick();
		// Same user, wrong password: this toast differs from the network failure, and nothing
		// starts.
		awaitToast("登录失败，请检查用户名与密码是否输入正确！");
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void registerCreatesAnOrdinaryAccount() throws Exception {
		reg screen = open(reg.class, new Intent());
		View page = screen.findViewById(android.R.id.content);
		type(page, R.id.userName, "mama");
		type(page, R.id.userPwd, "123");
		type(page, R.id.qruserPwd, "123");
		((CheckBox) screen.findViewById(R.id.yscheck)).setChecked(true);
		screen.findViewById(R.id.regsubmit).performClick();
		awaitToast("会员注册成功，请登录！");
		// Success closes the screen and leaves the name in GlobalVar; logging in then returns "1"
		// with session id "0".
		assertTrue(screen.isFinishing());
		assertEquals("mama", GlobalVar.getInstance().getAccounts());
		assertEquals("1", login("mama", "123", "0"));
		assertEquals("0", GlobalVar.getInstance().getSessenID());
	}

	@Test
	public void registerRefusesNoConsentEmptyFieldsDifferentPasswordsAndATakenName() throws Exception {
		login("mama", "123", "1");
		reg screen = open(reg.class, new Intent());
		View page = screen.findViewById(android.R.id.content);
		// The checks fire in order: consent box, empty fields, mismatched confirmation, the
		// server's taken-name reply, and finally a network failure once the server stops.
		screen.findViewById(R.id.regsubmit).performClick();
		awaitToast("请勾选《隐私声明》与《用户协议》");
		((CheckBox) screen.findViewById(R.id.yscheck)).setChecked(true);
		screen.findViewById(R.id.regsubmit).performClick();
		awaitToast("用户名或密码不能为空！");
		type(page, R.id.userName, "mama");
		type(page, R.id.userPwd, "123");
		type(page, R.id.qruserPwd, "124");
		screen.findViewById(R.id.regsubmit).performClick();
		awaitToast("两次输入密码不一样在,请重新输入!");
		type(page, R.id.qruserPwd, "123");
		screen.findViewById(R.id.regsubmit).performClick();
		awaitToast("此用户名已经注册，请更换用户名！");
		server.stop();
		screen.findViewById(R.id.regsubmit).performClick();
		awaitToast("登录失败！请检查网络是否正常连接");
	}

	@Test
	public void startLogsInWithTheStoredAccount() throws Exception {
		login("baba", "pw", "1");
		// setVip makes the stored account a VIP; MainActivity logs in with it at start, storing
		// usertag "1" and session id "1".
		server.setVip("baba");
		storeAccount("baba", "pw");
		unpack();
		Robolectric.buildActivity(MainActivity.class).setup();
		await(() -> "1".equals(prefs("Userinfo").getString("usertag", "")));
		assertEquals("1", GlobalVar.getInstance().getSessenID());
	}

	@Test
	public void memberPageShowsTheAccountAndDeregisters() throws Exception {
		login("mama", "123", "1");
		// Register, then log in, so the page shows an ordinary account: type text "普通会员" and a
		// visible buy button.
		login("mama", "123", "0");
		GlobalVar.getInstance().setAccounts("mama");
		Member page = open(Member.class, new Intent());
		assertEquals("mama", text(page, R.id.username));
		assertEquals("普通会员", text(page, R.id.usertype));
		assertEquals(View.VISIBLE, page.findViewById(R.id.taobaobtn).getVisibility());
		page.findViewById(R.id.changpassword).performClick();
		assertEquals(Changepw.class.getName(), started(page));
		page.findViewById(R.id.qumingsoft).performClick();
		assertEquals(Qumingshow.class.getName(), started(page));

		page.findViewById(R.id.zuxiaomember).performClick();
		// Confirming the dialog deregisters; afterwards GlobalVar's account is empty and logging
		// in returns "0".
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("会员注销成功，注销后的会员将不能使用!");
		assertTrue(page.isFinishing());
		assertEquals("", GlobalVar.getInstance().getAccounts());
		assertEquals("0", login("mama", "123", "0"));
	}

	@Test
	public void memberPageOfAVipHidesTheBuyButtonAndLogsOut() throws Exception {
		login("mama", "123", "1");
		server.setVip("mama");
		login("mama", "123", "0");
		GlobalVar.getInstance().setAccounts("mama");
		Member page = open(Member.class, new Intent());
		assertEquals("Vip会员", text(page, R.id.usertype));
		// A VIP account hides the buy button; logging out finishes the page and clears the session
		// id.
		assertEquals(View.GONE, page.findViewById(R.id.taobaobtn).getVisibility());
		page.findViewById(R.id.quitlogin).performClick();
		assertTrue(page.isFinishing());
		assertEquals("", GlobalVar.getInstance().getSessenID());
	}

	@Test
	public void deregisteringAnUnknownAccountFails() throws Exception {
		// An account the server does not know makes deregistration fail with its toast.
		GlobalVar.getInstance().setAccounts("nobody");
		Member page = open(Member.class, new Intent());
		page.findViewById(R.id.zuxiaomember).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("注销失败，请检查网络或者会员名是否正确！");
	}

	@Test
	public void changePasswordSetsTheNewOne() throws Exception {
		login("mama", "old", "1");
		GlobalVar.getInstance().setAccounts("mama");
		Changepw screen = open(Changepw.class, new Intent());
		assertEquals("会员名：mama", text(screen, R.id.showuser));
		View page = screen.findViewById(android.R.id.content);
		type(page, R.id.userPwd, "new");
		type(page, R.id.qruserPwd, "new");
		screen.findViewById(R.id.changesubmit).performClick();
		awaitToast("密码修改成功！");
		assertTrue(screen.isFinishing());
		// The new password then logs in, returning "1".
		assertEquals("1", login("mama", "new", "0"));
	}

	@Test
	public void changePasswordRefusesAnEmptyOneDifferentFieldsAndAnUnknownAccount() throws Exception {
		GlobalVar.getInstance().setAccounts("nobody");
		Changepw screen = open(Changepw.class, new Intent());
		View page = screen.findViewById(android.R.id.content);
		// An empty password, then mismatched fields, then valid fields for the unknown account
		// "nobody" each produce their own toast.
		screen.findViewById(R.id.changesubmit).performClick();
		awaitToast("密码不能为空！");
		type(page, R.id.userPwd, "new");
		type(page, R.id.qruserPwd, "neu");
		screen.findViewById(R.id.changesubmit).performClick();
		awaitToast("两次输入密码不一样在,请重新输入!");
		type(page, R.id.qruserPwd, "new");
		screen.findViewById(R.id.changesubmit).performClick();
		awaitToast("密码修改失败，请检测会员名是否正确，或者联系客服！");
	}

	@Test
	public void buyVipOpensTheOrderPageOfThisAccountOrTheQqDialog() throws Exception {
		login("mama", "123", "1");
		storeAccount("mama", "123");
		MainActivity main = memberTab();
		main.findViewById(R.id.buyalivip).performClick();
		Intent order = shadowOf(main).getNextStartedActivity();
		assertEquals(payActive.class.getName(), order.getComponent().getClassName());
		String url = order.getStringExtra("url");
		// The order URL carries the fee and ends with the stored user name, and payActive loads
		// exactly that URL.
		assertTrue(url.contains("fee=28.00") && url.endsWith("&username=mama"));
		payActive pay = open(payActive.class, order);
		WebView web = (WebView) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		// buyvip opens a dialog titled "其它支付" instead of a page.
		main.findViewById(R.id.buyvip).performClick();
		AlertDialog qq = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("其它支付", shadowOf(qq).getTitle().toString());
	}

	@Test
	public void buyVipNeedsAnAccount() throws Exception {
		MainActivity main = memberTab();
		main.findViewById(R.id.buyalivip).performClick();
		// With no stored account, the purchase only shows a toast.
		awaitToast("亲，请选点击注册按钮，注册普通会员，然后返回支付!");
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void openVipTagIsStoredOnceTheServerSaysOne() throws Exception {
		// setOpenTag makes the server return "1"; MainActivity then stores it in OpenTag and in
		// GlobalVar.opentag.
		server.setOpenTag("1");
		unpack();
		Robolectric.buildActivity(MainActivity.class).setup();
		await(() -> "1".equals(prefs("OpenTag").getString("opentag", "")));
		assertEquals("1", GlobalVar.getInstance().opentag);
	}

	@Test
	public void vipOlderThan180DaysFallsBackToOrdinary() throws Exception {
		SharedPreferences shared = prefs("Userinfo");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Milliseconds per day: 24 × 60 × 60 × 1000 = 86,400,000.
		long day = 24L * 60 * 60 * 1000;
		ExitApp.getInstance().uWriteShare("mama", "123", "1", "vip", shared);
		// A regtime 179 days back keeps session id "1".
		shared.edit().putString("regtime", format.format(new Date(System.currentTimeMillis() - 179 * day))).commit();
		ExitApp.getInstance().uReadShare(shared);
		assertEquals("1", GlobalVar.getInstance().getSessenID());

		// 181 days back is past the 180-day limit, so uReadShare sets both the session id and the
		// stored usertag to "0".
		shared.edit().putString("regtime", format.format(new Date(System.currentTimeMillis() - 181 * day))).commit();
		ExitApp.getInstance().uReadShare(shared);
		assertEquals("0", GlobalVar.getInstance().getSessenID());
		assertEquals("0", shared.getString("usertag", ""));
	}
}
