/*
 * Robolectric tests for MainActivity's tabs and the content screens. Each test first unpacks the
 * content database and builds MainActivity. It then clicks views by id and checks the intents each
 * tap starts, the list counts and titles drawn from the unpacked data, and the HTML handed to
 * WebLoadActivity.
 */
package com.garlebex.yuezibaojian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.StrictMode;
import android.os.strictmode.SqliteObjectLeakedViolation;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlebex.yuezibaojian.babazhuanqu.babazhuanquActivity;
import com.garlebex.yuezibaojian.baobaohuli.baobaohuliActvity;
import com.garlebex.yuezibaojian.weiyang.weiyangActivity;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class ContentTest extends AppTestBase {
	/**
	 * openMain builds it fresh for every test, after the database file exists.
	 */
	private MainActivity main;

	@Before
	public void openMain() throws Exception {
		// Runs first so the home tab's list has data when MainActivity is built.
		unpack();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Clicks a tab's layout and drains the main looper so the fragment transaction commits, then
	 * finds that tab's list.
	 */
	private ListView tab(int layout, int list) {
		main.findViewById(layout).performClick();
		shadowOf(main.getMainLooper()).idle();
		return main.findViewById(list);
	}

	private static String article(Intent intent) {
		return intent.getStringExtra("arg");
	}

	@Test
	public void tabsSwapByTagWithTheChosenIconHighlighted() {
		// Each row holds the tab layout id, the fragment tag string, the icon view id, and the
		// drawable expected once that tab is chosen; home comes last, so every other tab has been
		// left by the end.
		int[][] tabs = { { R.id.yz_layout, R.string.yezhi_fg, R.id.contacts_image, R.drawable.yz2 },
				{ R.id.sp_layout, R.string.shipu_fg, R.id.news_image, R.drawable.sp2 },
				{ R.id.setting_layout, R.string.huifu_fg, R.id.setting_image, R.drawable.hf2 },
				{ R.id.zixun_layout, R.string.zhixun_fg, R.id.zixun_image, R.drawable.hy2 },
				{ R.id.message_layout, R.string.zhuye_fg, R.id.message_image, R.drawable.zy2 } };
		for (int[] t : tabs) {
			main.findViewById(t[0]).performClick();
			shadowOf(main.getMainLooper()).idle();
			String tag = main.getString(t[1]);
			assertEquals(tag, MainActivity.curFragmentTag);
			assertTrue(main.getSupportFragmentManager().findFragmentByTag(tag).isVisible());
			ImageView icon = main.findViewById(t[2]);
			assertEquals(t[3], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		// After its tab is left, the yezhi icon is back to yz1 and its fragment is detached rather
		// than removed.
		assertEquals(R.drawable.yz1, shadowOf(((ImageView) main.findViewById(R.id.contacts_image)).getDrawable()).getCreatedFromResId());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.yezhi_fg)).isDetached());
	}

	@Test
	public void recreatingKeepsOneHomeTab() {
		// recreate destroys and rebuilds the activity; the home tag must appear once, not once
		// from restored state and again from the new setup.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
		String home = again.getString(R.string.zhuye_fg);
		assertEquals(1, again.getSupportFragmentManager().getFragments().stream().filter(f -> home.equals(f.getTag())).count());
	}

	@Test
	public void homeTabClosesItsCursor() throws Exception {
		AtomicInteger leaks = new AtomicInteger();
		// Counts SQLite objects collected while still open; the penalty listener runs inline and
		// adds one for each leak violation.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
				.penaltyListener(Runnable::run, v -> leaks.addAndGet(v instanceof SqliteObjectLeakedViolation ? 1 : 0)).build());
		Robolectric.buildActivity(MainActivity.class).setup();
		// Up to 20 rounds of GC and finalization, about 400 ms, because a leak is reported only
		// when a cursor is finalized.
		for (int i = 0; i < 20 && leaks.get() == 0; i++) {
			System.gc();
			System.runFinalization();
			Thread.sleep(20);
		}
		// Restores the lax policy before asserting, so a failing test doesn't leave leak detection
		// on for later tests.
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		assertEquals(0, leaks.get());
	}

	@Test
	public void firstBackOnlyWarns() {
		// The key event is consumed and a toast shown, while the activity keeps running.
		assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出软件!", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void homeListsBookEightAndItsButtonsOpenTheirScreens() {
		ListView list = main.findViewById(R.id.mainlist);
		// Book eight has two top-level rows in the unpacked data, and row 1's article contains its
		// title text.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("新妈妈必读", rowTitle(list, 0));
		assertTrue(article(tap(main, list, 1)).contains("产后心情调节"));

		// Each pair is a home-screen button id and the activity class it must start.
		Object[][] buttons = { { R.id.mbabyready, babayready.class }, { R.id.babazhuanqu, babazhuanquActivity.class },
				{ R.id.weiyang, weiyangActivity.class }, { R.id.baobaohuli, baobaohuliActvity.class },
				{ R.id.quming, Qumingshow.class } };
		for (Object[] b : buttons) {
			main.findViewById((Integer) b[0]).performClick();
			assertEquals(((Class<?>) b[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// loginvip switches to the zhixun tab instead of starting an activity.
		main.findViewById(R.id.loginvip).performClick();
		shadowOf(main.getMainLooper()).idle();
		assertEquals(main.getString(R.string.zhixun_fg), MainActivity.curFragmentTag);
	}

	@Test
	public void yueziTabListsBooksOneAndTwoAndOpensTheSubList() {
		ListView list = tab(R.id.yz_layout, R.id.yuezilist);
		assertEquals(4, list.getAdapter().getCount());
		// getData cuts the first row's info to 60 characters, so the view text is exactly 60 long.
		assertEquals(60, ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.binfo)).length());
		Intent sub = tap(main, list, 1);
		// Row 1 of this tab has listID 102, which is passed on as "mtag" together with the tab's
		// header.
		assertEquals("102", sub.getStringExtra("mtag"));
		assertEquals("月子中心", sub.getStringExtra("showtxt"));
	}

	@Test
	public void shipuTabSwitchesBetweenBooksFiveAndFour() {
		ListView list = tab(R.id.sp_layout, R.id.shipulistview);
		assertEquals("第一周食谱", rowTitle(list, 0));
		// scshipu swaps the same ListView to book four, and pfshipu swaps it back.
		main.findViewById(R.id.scshipu).performClick();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("鱼汤类", rowTitle(list, 0));
		Intent sub = tap(main, list, 0);
		assertEquals("401", sub.getStringExtra("mtag"));
		assertEquals("食谱中心", sub.getStringExtra("showtxt"));
		main.findViewById(R.id.pfshipu).performClick();
		assertEquals("第一周食谱", rowTitle(list, 0));
	}

	@Test
	public void huifuTabListsItsBookAndOpensTheSubList() {
		ListView list = tab(R.id.setting_layout, R.id.yuezilist);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("身材恢复", rowTitle(list, 0));
		Intent sub = tap(main, list, 1);
		assertEquals("302", sub.getStringExtra("mtag"));
		assertEquals("恢复中心", sub.getStringExtra("showtxt"));
	}

	@Test
	public void subListShowsTheChildrenOfTheTappedEntryAndOpensTheArticle() {
		// Plain launch: the sub-list shows the rows whose littlelistID is 201.
		PublistActivity sub = open(PublistActivity.class, new Intent().putExtra("mtag", "201").putExtra("showtxt", "月子中心"));
		assertEquals("月子中心", ((TextView) sub.findViewById(R.id.listtitle)).getText().toString());
		ListView list = sub.findViewById(R.id.babalistview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("不宜受凉", rowTitle(list, 1));
		Intent article = tap(sub, list, 1);
		// The article HTML holds a centered title div followed by the body paragraph.
		assertTrue(article(article).contains("<div align='center'>不宜受凉</div>"));
		assertTrue(article(article).contains("<p>注意防风保暖，"));
		assertEquals("月子中心", article.getStringExtra("showtxt"));
	}

	@Test
	public void articleShowsTheHtmlOverTheAssetsWithItsHeaderWhenGiven() {
		WebLoadActivity web = open(WebLoadActivity.class, new Intent().putExtra("arg", "<p>正文</p>").putExtra("showtxt", "食谱中心"));
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
		assertEquals("<p>正文</p>", page.data);
		assertEquals("file:///android_asset/", page.baseUrl);
		assertEquals("食谱中心", ((TextView) web.findViewById(R.id.showtxt)).getText().toString());

		WebLoadActivity plain = open(WebLoadActivity.class, new Intent().putExtra("arg", "<p>正文</p>"));
		assertEquals(View.GONE, plain.findViewById(R.id.showtxt).getVisibility());
	}

	@Test
	public void sectionScreensListTheirBooksAndOpenArticles() {
		// Each section screen is paired with its first row's title, which the opened article must
		// contain.
		Object[][] sections = { { baobaohuliActvity.class, "宝宝洗澡" }, { babayready.class, "待产包清单" },
				{ babazhuanquActivity.class, "爸爸能做什么" }, { weiyangActivity.class, "母乳喂养的姿势" } };
		for (Object[] s : sections) {
			@SuppressWarnings("unchecked")
			Activity screen = open((Class<Activity>) s[0], new Intent());
			ListView list = screen.findViewById(R.id.babalistview);
			assertEquals(2, list.getAdapter().getCount());
			assertEquals(s[1], rowTitle(list, 0));
			Intent article = tap(screen, list, 0);
			assertEquals(WebLoadActivity.class.getName(), article.getComponent().getClassName());
			assertTrue(article(article).contains((String) s[1]));
		}
	}}
