/*
 * Robolectric tests of the address screens against the shop server, each run as a freshly
 * registered buyer. They cover the list opened from the user screen, the add form with its linked
 * province, city and district spinners, the edit screen reached by long press, and picking an
 * address from the order screen. Data is seeded through RestUntils, activities are built from
 * captured intents, results are handed back with receiveResult, and outcomes are checked against
 * what the server stores.
 */
package com.renvivex;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.meimei.R;
import com.renvivex.activity.AddAddressActivity;
import com.renvivex.activity.AddressActivity;
import com.renvivex.activity.ChgAddressActivity;
import com.renvivex.utils.RestUntils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends AppTestSupport {
	/**
	 * The same RestUntils singleton the app uses, so seeded data and checks go through the app's
	 * own calls.
	 */
	private static final RestUntils rest = RestUntils.getRestUntils();

	/**
	 * The whichcome extra chooses the mode: "UserFragment" lists for editing, and
	 * "AddOrderActivity" lists for picking, with a different title.
	 */
	private static AddressActivity list(String whichcome) {
		return start(AddressActivity.class, new Intent().putExtra("whichcome", whichcome));
	}

	/**
	 * A negative select reads the spinner unchanged; idle runs the posted selection callbacks, so
	 * dependent spinners are refilled before this returns.
	 */
	private static Spinner spinner(Activity a, int id, int select) {
		Spinner spinner = (Spinner) a.findViewById(id);
		if (select >= 0)
			spinner.setSelection(select);
		idle();
		return spinner;
	}

	private static String defaultAddress(String token) throws Exception {
		return new JSONObject(rest.getResultOfGetBuyesInfo_defAddress(token)).getString("address");
	}

	/** Add an address with the area spinners; the list refetches it. */
	@Test
	public void addingAnAddressWithTheAreaSpinnersListsIt() throws Exception {
		String token = login();
		AddressActivity addresses = list("UserFragment");
		ListView rows = (ListView) addresses.findViewById(R.id.addresslist);
		assertEquals("收货地址", text(addresses, R.id.title));
		click(addresses.findViewById(R.id.addressadd));
		IntentForResult add = shadowOf(addresses).getNextStartedActivityForResult();
		// Request code 2 is what the list screen uses for the add form.
		assertEquals(2, add.requestCode);

		// Robolectric does not launch started activities, so the form is built from the captured
		// intent.
		AddAddressActivity form = start(AddAddressActivity.class, add.intent);
		spinner(form, R.id.spinner2, 1);
		// Changing the province after picking a city resets the city and district spinners to
		// their first entries, as the next two assertions check.
		spinner(form, R.id.spinner1, 1);
		assertEquals("长沙市", spinner(form, R.id.spinner2, -1).getSelectedItem());
		assertEquals("芙蓉区", spinner(form, R.id.spinner3, -1).getSelectedItem());
		spinner(form, R.id.spinner2, 1);
		spinner(form, R.id.spinner3, 1);
		type(form, R.id.addadsPerson, "张三");
		type(form, R.id.addadsPlace, "建设路8号");
		((CheckBox) form.findViewById(R.id.addadsnomalplace)).setChecked(true);
		type(form, R.id.addadsPhone, "13800138000");
		click(form.findViewById(R.id.btn_addaddress));
		assertEquals(1, shadowOf(form).getResultCode());
		assertEquals("湖南省株洲市芦淞区建设路8号", defaultAddress(token));

		// Hands result code 1 back to the list by hand, which makes it refetch and show the one
		// new row.
		shadowOf(addresses).receiveResult(add.intent, 1, null);
		idle();
		assertEquals(1, rows.getAdapter().getCount());
		TextView place = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.addressplace);
		assertEquals("湖南省株洲市芦淞区建设路8号", place.getText().toString());
		// In the user-screen mode a tap must not finish the list.
		rows.performItemClick(place, 0, 0);
		assertFalse(addresses.isFinishing());
	}

	/** Long press opens the edit screen, which updates or deletes the address. */
	@Test
	public void longPressEditsThenDeletesTheAddress() throws Exception {
		String token = login();
		// The three area codes and three area names are comma-separated, and the final "false"
		// leaves this address non-default.
		rest.getResultOfPostAddAddress(token, "32,3205,320506", "江苏省,苏州市,吴中区", "东环路1号", "李四", "13900139000", "false");
		AddressActivity addresses = list("UserFragment");
		ListView rows = (ListView) addresses.findViewById(R.id.addresslist);
		// Calls the long-click listener directly instead of simulating a touch.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getAdapter().getView(0, null, rows), 0, 0);
		Intent edit = shadowOf(addresses).getNextStartedActivityForResult().intent;
		assertEquals(ChgAddressActivity.class.getName(), edit.getComponent().getClassName());

		ChgAddressActivity chg = start(ChgAddressActivity.class, edit);
		assertEquals("李四", text(chg, R.id.chgadsPerson));
		assertEquals("吴中区", spinner(chg, R.id.spinner33, -1).getSelectedItem());
		type(chg, R.id.chgadsPerson, "王五");
		// Selecting another city changes both the stored city and district, as the address
		// assertion below shows.
		spinner(chg, R.id.spinner22, 0);
		click(chg.findViewById(R.id.btn_chgAdd));
		assertEquals(1, shadowOf(chg).getResultCode());
		JSONObject changed = new JSONArray(rest.getResultOfGetBuyesInfo(token)).getJSONObject(0);
		assertEquals("王五", changed.getString("contact"));
		assertEquals("江苏省南京市玄武区东环路1号", changed.getString("address"));

		// A second edit screen built from the same intent deletes the address, leaving an empty
		// JSON array on the server.
		click(start(ChgAddressActivity.class, edit).findViewById(R.id.btn_delAdd));
		assertEquals("[]", rest.getResultOfGetBuyesInfo(token));
	}

	/** Picked from the order screen, the tapped address (not a long-pressed one) becomes the default, result 1. */
	@Test
	public void pickingFromTheOrderScreenMakesItTheDefault() throws Exception {
		String token = login();
		rest.getResultOfPostAddAddress(token, "44,4419,441901", "广东省,东莞市,常平镇", "一号", "甲", "13800138000", "true");
		rest.getResultOfPostAddAddress(token, "44,4401,440106", "广东省,广州市,天河区", "二号", "乙", "13800138001", "false");
		AddressActivity addresses = list("AddOrderActivity");
		ListView rows = (ListView) addresses.findViewById(R.id.addresslist);
		assertEquals("选择收货地址", text(addresses, R.id.title));
		// A real touch long press on the first row opens the edit screen but must not count as a
		// pick.
		longPress(rows);
		assertEquals(ChgAddressActivity.class.getName(), shadowOf(addresses).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertFalse("a long press picks nothing", addresses.isFinishing());

		// Tapping the non-default second row makes it the default and finishes the screen with
		// result 1.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		assertTrue(addresses.isFinishing());
		assertEquals(1, shadowOf(addresses).getResultCode());
		assertEquals("广东省广州市天河区二号", defaultAddress(token));
	}
}
