package com.garlebex.yuezibaojian;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.garlebex.yuezibaojian.DataBase.DataManage;
import com.garlebex.yuezibaojian.http.ComFactory;
import com.garlebex.yuezibaojian.member.ExitApp;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.YueziServer;

/**
 * Each test gets its own stand-in server, which NetConfig is pointed at, so no test reaches the addresses in the code.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected YueziServer server;

	@Before
	public void startServer() throws Exception {
		server = new YueziServer(0);
		System.setProperty("yuezi.server", server.url());
		ExitApp.getInstance().isexit = false;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Unpacks the content database as NameActivity does on the first run. */
	protected static void unpack() throws Exception {
		new DataManage(RuntimeEnvironment.getApplication()).unZip();
	}

	/** The app's own call to the server's login: loginReg "0" logs in, "1" registers. */
	protected static String login(String name, String pwd, String loginReg) throws Exception {
		JSONObject param = new JSONObject().put("userName", name).put("userPwd", pwd).put("loginReg", loginReg);
		return ComFactory.getInstance().getNamedata().login(param, "");
	}

	protected static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/** Runs the main looper until the background work of a screen is done. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	protected static void awaitToast(String text) throws InterruptedException {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The intent that a tap on row position of the list starts. */
	protected static Intent tap(Activity activity, ListView list, int position) {
		list.performItemClick(null, position, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The title shown in row position of the list. */
	protected static String rowTitle(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.btitle)).getText().toString();
	}
}
