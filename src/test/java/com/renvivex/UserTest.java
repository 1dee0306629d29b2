/*
 * Tests the user tab of the main screen and the login and register screens against a backend whose
 * ShopServer.codeFor gives the verification code issued for a mobile. Screens started for a result
 * are launched by hand from the captured intent, and their result is fed back with receiveResult,
 * so each step of the round trip is checked. The static row, text and tap helpers also serve other
 * tests.
 */
package com.renvivex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.meimei.R;
import com.renvivex.activity.*;
import com.renvivex.utils.RestUntils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import shopserver.ShopServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UserTest extends AppTestSupport {

	/** Login from the user tab (request 1) redraws the login row; the rows open their screens. */
	@Test
	public void loginFromTheUserTab() throws Exception {
		String mobile = newMobile();
		RestUntils rest = RestUntils.getRestUntils();
		// Requests a code and registers with the code the server issued, so the new mobile has an
		// account before the UI is used.
		rest.getResultOfGetValidatenum(mobile);
		rest.getResultOfPostRegist(mobile, "secret1", ShopServer.codeFor(mobile));
		MainActivity main = start(MainActivity.class, new Intent());
		// linearLayout4 opens the user tab; row 0 of userpagelist_1 is the login row.
		click(main.findViewById(R.id.linearLayout4));
		ListView list1 = (ListView) main.findViewById(R.id.userpagelist_1);
		assertEquals("未登录，点击登录", text(list1, 0));
		IntentForResult req = tap(main, list1, 0);
		assertEquals(1, req.requestCode);
		assertEquals(LoginActivity.class.getName(), req.intent.getComponent().getClassName());

		LoginActivity login = start(LoginActivity.class, req.intent);
		type(login, R.id.loginphone, mobile);
		type(login, R.id.loginpwd, "secret1");
		click(login.findViewById(R.id.btn_login));
		// A successful login finishes the screen and stores islogin true plus a token the server
		// accepts.
		assertTrue(login.isFinishing() && prefs().getBoolean("islogin", false));
		assertNotNull(rest.getResultOfGetBuyesInfo(prefs().getString("token", "")));
		// Passes the login screen's own result code and intent back under request 1, after which
		// row 0 must read 已登录.
		shadowOf(main).receiveResult(req.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		idle();
		assertEquals("已登录", text(list1, 0));

		ListView list2 = (ListView) main.findViewById(R.id.userpagelist_2);
		// Rows 0 to 3 of the second list open these four screens in order; none may be started as
		// if from AddOrderActivity.
		Class<?>[] screens = { MyOrderActivity.class, FavoritesActivity.class, AddressActivity.class, ChgPwdActivity.class };
		for (int i = 0; i < 4; i++) {
			tap(main, list2, i);
			Intent next = started();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertNotEquals("AddOrderActivity", next.getStringExtra("whichcome"));
		}
	}

	/** The code from getregistercheck registers the mobile, which then logs in. */
	@Test
	public void registerWithTheSmsCode() throws Exception {
		RegisterActivity reg = openRegister();
		String mobile = newMobile();
		type(reg, R.id.registerphone, mobile);
		// getregistercheck asks the server to send a code; codeFor then reads the code made for
		// this mobile.
		click(reg.findViewById(R.id.getregistercheck));
		assertEquals("验证码已发送至手机", toast());
		type(reg, R.id.registercheck, ShopServer.codeFor(mobile));
		type(reg, R.id.registerpwd, "secret1");
		click(reg.findViewById(R.id.btn_registerregister));
		assertEquals("注册成功，是否返回登录？", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage());
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(reg.isFinishing());
		String login = RestUntils.getRestUntils().getResultOfPostLogin(mobile, "secret1");
		// The new account can log in: the login JSON has status ok.
		assertEquals("ok", new JSONObject(login).getString("status"));
	}

	/** Rules: a bad mobile, a password length outside 6..18 and an empty code are refused. */
	@Test
	public void registerRefusesBadInput() {
		RegisterActivity reg = openRegister();
		// Each case is mobile, password, expected toast. The code is never filled, so 6- and
		// 18-character passwords pass the length rule and stop at the code check, while a 10-digit
		// mobile and 5- and 19-character passwords fail first.
		String[][] cases = { { "1390000000", "secret1", "手机号有误" }, { "13900000000", "12345", "密码长度错误" },
				{ "13900000000", "1234567890123456789", "密码长度错误" }, { "13900000000", "123456", "请选获取验证码" },
				{ "13900000000", "123456789012345678", "请选获取验证码" } };
		for (String[] c : cases) {
			type(reg, R.id.registerphone, c[0]);
			type(reg, R.id.registerpwd, c[1]);
			click(reg.findViewById(R.id.btn_registerregister));
			// The password is the failure message, naming the case.
			assertEquals(c[1], c[2], toast());
		}
		// No case got as far as the success dialog.
		assertNull(ShadowAlertDialog.getLatestDialog());
	}

	private static RegisterActivity openRegister() {
		LoginActivity login = start(LoginActivity.class, new Intent());
		click(login.findViewById(R.id.btn_register));
		return start(RegisterActivity.class, started());
	}

	static View row(ListView list, int pos) {
		// Idles first so pending layout is done, then uses the laid-out child if present, else
		// inflates row pos fresh; getChildAt counts from the first visible row, so this matches
		// pos only while the list is unscrolled.
		idle();
		View v = list.getChildAt(pos);
		return v != null ? v : list.getAdapter().getView(pos, null, list);
	}

	static String text(ListView list, int pos) {
		return ((TextView) row(list, pos).findViewById(R.id.usradaptertext)).getText().toString();
	}

	static IntentForResult tap(Activity caller, ListView list, int pos) {
		// Clicks row pos with position and id both pos, idles, and returns the next activity
		// caller started for a result.
		list.performItemClick(row(list, pos), pos, pos);
		idle();
		return shadowOf(caller).getNextStartedActivityForResult();
	}
}
