package com.renvivex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivex.utils.RestUntils;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the shop server stand-in on its configured address, a buyer
 * registered and logged in through the app's own calls, and the looper, toast and dialog steps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
	private static final AtomicInteger buyers = new AtomicInteger();

	@BeforeClass
	public static void startServer() {
		ShopServer.startOnce();
	}

	/** A new mobile number, unknown to the server. */
	protected static String newMobile() {
		return String.format("139%04d%04d", System.currentTimeMillis() % 10000, buyers.incrementAndGet());
	}

	/** Registers a buyer with the SMS code and logs in as LoginActivity does; returns the token. */
	protected static String login() throws Exception {
		String mobile = newMobile();
		RestUntils rest = RestUntils.getRestUntils();
		rest.getResultOfGetValidatenum(mobile);
		rest.getResultOfPostRegist(mobile, "secret1", ShopServer.codeFor(mobile));
		String token = new JSONObject(rest.getResultOfPostLogin(mobile, "secret1")).getString("token");
		prefs().edit().putString("token", token).putBoolean("islogin", true).commit();
		return token;
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MSG", Context.MODE_PRIVATE);
	}

	protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
		T started = Robolectric.buildActivity(activity, intent).setup().get();
		idle();
		return started;
	}

	protected static void click(View view) {
		view.performClick();
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger held on the list's first row past the long-press time, then lifted. */
	protected static void longPress(ListView list) {
		View row = list.getChildAt(0);
		long down = SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
		idleFor(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
		idle();
	}

	/** Runs the delayed posts (the lists' 2000 ms refresh and load-more). */
	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The activity started last by any screen, or null. */
	protected static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Checks that the activity started last is the given screen. */
	protected static void opened(Class<?> screen) {
		assertEquals(screen.getName(), started().getComponent().getClassName());
	}

	/** Taps a button (AlertDialog.BUTTON_POSITIVE or _NEGATIVE) of the dialog shown last. */
	protected static void answerDialog(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}
}
