/*
 * Robolectric tests of the cart flow against the shop server: picking a SKU and count in
 * AddCarActivity from the product screen, selecting and totalling rows on the main screen's cart
 * tab, removing rows by long press, and ordering the selection. Each test seeds data through
 * RestUntils as a logged-in buyer and checks the resulting cart and orders on the server.
 */
package com.renvivex;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.example.meimei.R;
import com.renvivex.activity.AddCarActivity;
import com.renvivex.activity.AddOrderActivity;
import com.renvivex.activity.AddressActivity;
import com.renvivex.activity.LoginActivity;
import com.renvivex.activity.MainActivity;
import com.renvivex.classes.CartProduct;
import com.renvivex.utils.RestUntils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartTest extends AppTestSupport {
	private final RestUntils rest = RestUntils.getRestUntils();

	/**
	 * Opens product "102" through ProductActivityTest's helper, taps its add-to-cart button and
	 * builds the activity that tap started.
	 */
	private static AddCarActivity addCar() {
		click(ProductActivityTest.product("102").findViewById(R.id.addcarbtn));
		return start(AddCarActivity.class, started());
	}

	private static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static void tap(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	/**
	 * Drops every non-digit, e.g. a label "库存 12" gives 12.
	 */
	private static int number(AddCarActivity car, int id) {
		return Integer.parseInt(text(car, id).replaceAll("\\D", ""));
	}

	/**
	 * Seeds two cart rows, 2 of SKU 10101 and 1 of 10201, before MainActivity starts, so the cart
	 * tab loads both when it opens.
	 */
	private MainActivity cartTab(String token) throws Exception {
		rest.getResultOfPostAddProductcart(token, "10101", "2");
		rest.getResultOfPostAddProductcart(token, "10201", "1");
		MainActivity main = start(MainActivity.class, new Intent());
		click(main.findViewById(R.id.linearLayout3));
		return main;
	}

	/** Pick a SKU, count within 1..stock, also past a switch to a SKU with less stock; add (login needed). */
	@Test
	public void addsThePickedSkuAndCountToTheCart() throws Exception {
		AddCarActivity car = addCar();
		AdapterView<?> skus = (AdapterView<?>) car.findViewById(R.id.skuslist);
		tap(skus, 1);
		assertEquals("¥139", text(car, R.id.carprice));
		// The stock of the second SKU bounds the count for the rest of the test.
		int stock = number(car, R.id.carrecount);
		tap(skus, 0);
		// With the count still at 1, decreasing it toasts instead.
		click(car.findViewById(R.id.carcountdev));
		assertEquals("数量不能少于1", toast());
		// The count is pushed up before switching to the second SKU, so the extra add below hits
		// that SKU's stock limit; the saved count must equal that stock.
		for (int i = 0; i < stock; i++)
			click(car.findViewById(R.id.carcountadd));
		tap(skus, 1);
		click(car.findViewById(R.id.carcountadd));
		assertEquals("数量不大于库存数", toast());
		click(car.findViewById(R.id.carcountdev));
		// Without a token the add button opens the login screen; after login() the same tap adds
		// and finishes.
		click(car.findViewById(R.id.addcarbtn));
		opened(LoginActivity.class);
		String token = login();
		click(car.findViewById(R.id.addcarbtn));
		assertTrue(car.isFinishing());
		CartProduct added = rest.getResultOfGetProductcart(token).get(0);
		assertEquals("10202x" + stock, added.getSkuId() + "x" + added.getCount());
	}

	/** Select one / all and the total; long press (no tap) + 确定 removes a row, the selection shifting along. */
	@Test
	public void cartSelectsTotalsAndRemovesRows() throws Exception {
		String token = login();
		MainActivity main = cartTab(token);
		ListView list = main.findViewById(R.id.cardpagelist);
		assertEquals("纯棉T恤", text(row(list, 0), R.id.cardadaptername));
		// Selecting the second row alone totals ¥129, and select-all raises it to ¥247 for both
		// rows.
		tap(list, 1);
		assertEquals("¥129", text(main, R.id.cardpagetotal));
		click(main.findViewById(R.id.cardpagechekbox));
		assertEquals("¥247", text(main, R.id.cardpagetotal));
		// Tapping the first row deselects it, so the long press after it must leave the total at
		// ¥129.
		tap(list, 0);
		longPress(list);
		assertEquals("a long press selects nothing", "¥129", text(main, R.id.cardpagetotal));
		// Confirming deletes the first row; the remaining row keeps its checked state and its
		// total.
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(((CheckBox) row(list, 0).findViewById(R.id.item_cb)).isChecked());
		assertEquals("¥129", text(main, R.id.cardpagetotal));
		assertEquals("10201", rest.getResultOfGetProductcart(token).get(0).getSkuId());
	}

	/** Selected rows → order with default address and total; address change; order; result 1 reloads the cart. */
	@Test
	public void ordersTheSelectedRowsAndReloadsTheCart() throws Exception {
		String token = login();
		rest.getResultOfPostAddAddress(token, "1,2,3", "广东省,东莞市,常平镇", "人民路1号", "张三", "13800000000", "true");
		MainActivity main = cartTab(token);
		click(main.findViewById(R.id.cardpagechekbox));
		click(main.findViewById(R.id.cardpagebtn));
		IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
		// Request code 3 is what the cart uses for the order screen.
		assertEquals(3, sent.requestCode);
		AddOrderActivity order = start(AddOrderActivity.class, sent.intent);
		assertEquals("广东省东莞市常平镇人民路1号", text(order, R.id.orderplace));
		assertEquals("¥247", text(order, R.id.addordermoney));
		click(order.findViewById(R.id.addorderaddress));
		opened(AddressActivity.class);
		// The address button opens the address list in picking mode.
		assertEquals("AddOrderActivity", shadowOf(order).getNextStartedActivityForResult().intent.getStringExtra("whichcome"));
		click(order.findViewById(R.id.addorderbtn));
		assertEquals(1, shadowOf(order).getResultCode());
		assertTrue(order.isFinishing());
		// Ordering empties the server cart, and the new order holds both products.
		assertEquals(0, rest.getResultOfGetProductcart(token).size());
		assertEquals(2, rest.getResultOfPostListOrder(token, "", "0", "10").get(0).getProductList().size());
		// Passing result 1 back by hand makes the cart reload, now empty, with a ¥0 total.
		shadowOf(main).receiveResult(sent.intent, 1, shadowOf(order).getResultIntent());
		idle();
		assertEquals(0, ((ListView) main.findViewById(R.id.cardpagelist)).getAdapter().getCount());
		assertEquals("¥0", text(main, R.id.cardpagetotal));
	}
}
