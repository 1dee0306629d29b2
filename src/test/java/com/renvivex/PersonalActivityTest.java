/*
 * Tests the profile screen. Data is set up through the backend client, PersonalActivity is
 * started, and its five text fields are read through shown. A sex change goes through
 * SelectPicPopupWindow, started for a result; the test starts the popup itself and feeds its
 * result intent back with receiveResult. Saving happens when Back is pressed. Field 2's tier text
 * depends on the buyer's total spend and sex, which spend arranges by ordering real cart items.
 */
package com.renvivex;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.meimei.R;
import com.renvivex.activity.MainActivity;
import com.renvivex.activity.PersonalActivity;
import com.renvivex.activity.SelectPicPopupWindow;
import com.renvivex.classes.CartProduct;
import com.renvivex.classes.PersonMsg;
import com.renvivex.utils.RestUntils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PersonalActivityTest extends AppTestSupport {
	private final RestUntils rest = RestUntils.getRestUntils();

	/** The profile shows the buyer; the popup answers the sex; Back saves. */
	@Test
	public void profileShowsChangesSexAndSavesOnBack() throws Exception {
		String token = login();
		rest.getResultOfPostUpdateUserInfo(token, "阿明", "MALE", "ming@qq.com");
		String mobile = rest.getResultOfGetBuyesInfo_personmsg(token).getMobile();
		PersonalActivity p = start(PersonalActivity.class, new Intent());
		// Fields 1 to 5 joined with |; fields 2 and 3 carry three trailing spaces exactly as the
		// screen renders them.
		assertEquals("阿明|屌丝男   |" + mobile + "   |男|ming@qq.com", shown(p, 1, 2, 3, 4, 5));
		click(p.findViewById(R.id.personadaptertext4));
		IntentForResult req = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(5, req.requestCode);
		assertEquals(SelectPicPopupWindow.class.getName(), req.intent.getComponent().getClassName());
		// Pressing Back on the popup still returns a result intent, whose sex extra is the literal
		// string "null".
		assertEquals("null", answer(req.intent, 0).getStringExtra("sex"));
		// A cancel answer arrives with result code 1 too, yet field 4 keeps 男; btn_pick_photo then
		// switches to 女 and the tier on field 2 follows.
		shadowOf(p).receiveResult(req.intent, 1, answer(req.intent, R.id.btn_cancel));
		idle();
		assertEquals("男", shown(p, 4));
		shadowOf(p).receiveResult(req.intent, 1, answer(req.intent, R.id.btn_pick_photo));
		idle();
		assertEquals("屌丝女   |女", shown(p, 2, 4));
		type(p, R.id.personadaptertext1, "阿美");
		// onKeyDown with a null event must return true and finish; the name typed into field 1 and
		// the female choice must then be on the server, sex as FEMALE.
		assertTrue(p.onKeyDown(KeyEvent.KEYCODE_BACK, null) && p.isFinishing());
		PersonMsg saved = rest.getResultOfGetBuyesInfo_personmsg(token);
		assertEquals("阿美|FEMALE|ming@qq.com", saved.getBuyerName() + "|" + saved.getSex() + "|" + saved.getMail());
	}

	/** Logout ends the session with result 2; the user tab then shows logged out. */
	@Test
	public void logoutEndsTheSession() throws Exception {
		String token = login();
		MainActivity main = start(MainActivity.class, new Intent());
		// linearLayout4 opens the user tab, where row 0 of userpagelist_1 starts PersonalActivity
		// under request code 1 once logged in.
		click(main.findViewById(R.id.linearLayout4));
		ListView list1 = (ListView) main.findViewById(R.id.userpagelist_1);
		IntentForResult req = UserTest.tap(main, list1, 0);
		assertEquals(1, req.requestCode);
		assertEquals(PersonalActivity.class.getName(), req.intent.getComponent().getClassName());
		PersonalActivity p = start(PersonalActivity.class, req.intent);
		click(p.findViewById(R.id.loginout));
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		// The confirmed logout finishes the screen and clears islogin (read with default true, so
		// a missing key fails too); result code 2 goes back to the caller.
		assertTrue(p.isFinishing() && !prefs().getBoolean("islogin", true));
		assertEquals(2, shadowOf(p).getResultCode());
		// The server no longer knows the token, so the info reader gives null.
		assertNull(rest.getResultOfGetBuyesInfo(token));
		// Hands the result back by hand under the original request intent; the login row then
		// reads logged out.
		shadowOf(main).receiveResult(req.intent, 2, shadowOf(p).getResultIntent());
		idle();
		assertEquals("未登录，点击登录", UserTest.text(list1, 0));
	}

	/** Error path: a session the server no longer knows fails the save on Back (修改失败, still closes), and on opening ends like a logout (请重新登录, result 2). */
	@Test
	public void refusedTokenEndsTheSession() throws Exception {
		String token = login();
		PersonalActivity open = start(PersonalActivity.class, new Intent());
		// Ending the session after the screen opened makes the save on Back fail; the screen still
		// finishes, with the 修改失败 toast.
		rest.getResultOfPostLoginOut(token);
		assertTrue(open.onKeyDown(KeyEvent.KEYCODE_BACK, null) && open.isFinishing());
		assertEquals("修改失败", toast());
		// A fresh start with the dead token is refused while loading, and the screen clears the
		// login and returns 2 as a logout does.
		PersonalActivity p = start(PersonalActivity.class, new Intent());
		assertEquals("请重新登录", toast());
		assertTrue(p.isFinishing() && !prefs().getBoolean("islogin", true));
		assertEquals(2, shadowOf(p).getResultCode());
	}

	/** Rules: tiers at 5000 and 5001 spent, on opening and after a sex change; FEMALE shows 女, 男 sends MALE. */
	@Test
	public void tierBoundaryAndSexMapping() throws Exception {
		// 5000 still gets the lower tier (屌丝男, then 屌丝女 for female); 5001 below gets the upper one
		// (白富美, then 高富帅 for male).
		spend(5000, "40202", 10, "50102", 1, "70101", 1);
		PersonalActivity p = start(PersonalActivity.class, new Intent());
		assertEquals("屌丝男   ", shown(p, 2));
		choose(p, R.id.btn_pick_photo);
		assertEquals("屌丝女   ", shown(p, 2));

		String token = spend(5001, "40202", 10, "30101", 1, "70101", 1);
		rest.getResultOfPostUpdateUserInfo(token, "阿美", "FEMALE", "");
		p = start(PersonalActivity.class, new Intent());
		assertEquals("白富美   |女", shown(p, 2, 4));
		// btn_take_photo picks 男 here; the Back that follows saves it, and the server then reports
		// MALE.
		choose(p, R.id.btn_take_photo);
		assertEquals("高富帅   ", shown(p, 2));
		p.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("MALE", rest.getResultOfGetBuyesInfo_personmsg(token).getSex());
	}

	/**
	 * skuCounts alternates SKU id strings and counts, e.g. ("40202", 10, "50102", 1, "70101", 1)
	 * adds three cart lines; an odd length or a non-String at an even index fails.
	 */
	private String spend(int total, Object... skuCounts) throws Exception {
		String token = login(), items = "";
		for (int i = 0; i < skuCounts.length; i += 2)
			rest.getResultOfPostAddProductcart(token, (String) skuCounts[i], "" + skuCounts[i + 1]);
		// Builds one JSON item per cart entry, comma-joined, so the order covers the whole cart,
		// e.g. {"count":"10","cartItemId":...,"skuId":"40202"}.
		for (CartProduct c : rest.getResultOfGetProductcart(token))
			items += (items.isEmpty() ? "" : ",") + String.format("{\"count\":\"%s\",\"cartItemId\":\"%s\",\"skuId\":\"%s\"}",
					c.getCount(), c.getCartItemId(), c.getSkuId());
		assertTrue(rest.getResultOfPostAddOrder(token, "{\"items\":[" + items + "]}"));
		// totalSpend is compared as a string, e.g. "5000", to prove the order reached the intended
		// total.
		assertEquals("" + total, rest.getResultOfGetBuyesInfo_personmsg(token).getTotalSpend());
		return token;
	}

	/**
	 * button 0 means press Back; any other value is a view id to click. Either way the popup must
	 * finish, and its result intent is returned.
	 */
	private static Intent answer(Intent intent, int button) {
		SelectPicPopupWindow popup = start(SelectPicPopupWindow.class, intent);
		if (button == 0)
			popup.onBackPressed();
		else
			click(popup.findViewById(button));
		assertTrue(popup.isFinishing());
		return shadowOf(popup).getResultIntent();
	}

	/**
	 * Opens the sex popup from field 4, answers it with button and feeds the result back under
	 * result code 1, then idles so the fields redraw.
	 */
	private static void choose(PersonalActivity p, int button) {
		click(p.findViewById(R.id.personadaptertext4));
		IntentForResult req = shadowOf(p).getNextStartedActivityForResult();
		shadowOf(p).receiveResult(req.intent, 1, answer(req.intent, button));
		idle();
	}

	private static String shown(PersonalActivity p, int... fields) {
		// The array starts with one extra entry so that field number f picks personadaptertext f;
		// shown(p, 2, 4) gives e.g. "屌丝女   |女".
		int[] ids = { 0, R.id.personadaptertext1, R.id.personadaptertext2, R.id.personadaptertext3,
				R.id.personadaptertext4, R.id.personadaptertext5 };
		String s = "";
		for (int f : fields)
			s += (s.isEmpty() ? "" : "|") + ((TextView) p.findViewById(ids[f])).getText();
		return s;
	}
}
