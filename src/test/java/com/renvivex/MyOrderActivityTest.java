/*
 * Tests the order list screen against the backend, reached through the RestUntils singleton.
 * Helpers log in and create orders by adding SKU 10101 to the cart and ordering that cart item.
 * The screen is then opened as if from the user page, and its expandable-list rows are inflated
 * straight from the adapter. After each tap, orders are read back from the server, so screen state
 * and server state are checked together.
 */
package com.renvivex;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;

import com.example.meimei.R;
import com.renvivex.activity.MyOrderActivity;
import com.renvivex.activity.TransActivity;
import com.renvivex.classes.OrderMsg;
import com.renvivex.utils.RestUntils;
import com.renvivex.utils.XexpandableListView;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.Properties;

import static org.junit.Assert.assertEquals;

public class MyOrderActivityTest extends AppTestSupport {
	/**
	 * Shared by the static helpers, so every call in these tests goes through the same RestUntils
	 * instance.
	 */
	private static final RestUntils rest = RestUntils.getRestUntils();

	private static List<OrderMsg> orders(String token) throws Exception {
		// Lists up to 100 orders from offset 0 with an empty filter, enough for every order a test
		// makes; the assertions pair get(0) with group 0, so the server's order matches the
		// screen's.
		return rest.getResultOfPostListOrder(token, "", "0", "100");
	}

	/**
	 * Each pass adds one unit of SKU 10101 and reads cart entry 0 back to get the cartItemId the
	 * order JSON needs beside count and skuId; orders = 0 only logs in.
	 */
	private static String token(int orders) throws Exception {
		String token = login();
		for (int i = 0; i < orders; i++) {
			rest.getResultOfPostAddProductcart(token, "10101", "1");
			String item = rest.getResultOfGetProductcart(token).get(0).getCartItemId();
			rest.getResultOfPostAddOrder(token, "{\"items\":[{\"count\":\"1\",\"cartItemId\":\"" + item + "\",\"skuId\":\"10101\"}]}");
		}
		return token;
	}

	private static MyOrderActivity open() {
		// The whichcome extra UserFragment opens the screen as it is opened from the user page.
		return start(MyOrderActivity.class, new Intent().putExtra("whichcome", "UserFragment"));
	}

	private static View group(MyOrderActivity activity, int pos) {
		XexpandableListView list = (XexpandableListView) activity.findViewById(R.id.list);
		// Inflates a fresh group view (convertView null, expanded true) instead of reading a
		// laid-out child, so the row exists before any layout pass.
		return list.getExpandableListAdapter().getGroupView(pos, true, null, list);
	}

	/** Each order with its status; cancel (kept when the row is rebound), confirm receipt, and the status page. */
	@Test
	public void ordersAreCancelledConfirmedAndChecked() throws Exception {
		String token = token(2);
		// The SOAP namespace comes from Soap.properties on the test classpath; appending ShipOrder
		// calls that action directly to ship the first listed order.
		Properties soap = new Properties();
		soap.load(getClass().getClassLoader().getResourceAsStream("Soap.properties"));
		rest.publicSource(soap.getProperty("NAMESPACE") + "ShipOrder",
				Collections.singletonList(new BasicNameValuePair("orderid", orders(token).get(0).getOrderId())));
		MyOrderActivity activity = open();
		// After shipping, group 0 is the shipped order and group 1 the one still waiting.
		View shipped = group(activity, 0), open = group(activity, 1);
		assertEquals("已发货", text(shipped, R.id.orderstatus));
		assertEquals("待发货", text(open, R.id.orderstatus));

		assertEquals("取消定单", text(open, R.id.ordercancle));
		click(open.findViewById(R.id.ordercancle));
		XexpandableListView list = (XexpandableListView) activity.findViewById(R.id.list);
		// Rebinding through getGroupView with open as convertView checks that the closed status
		// lives in the adapter's data, not only in the view the click changed.
		list.getExpandableListAdapter().getGroupView(1, true, open, list);
		assertEquals("a rebound row keeps the new status", "已关闭", text(open, R.id.orderstatus));
		assertEquals(View.GONE, open.findViewById(R.id.ordercancle).getVisibility());
		assertEquals("已关闭", orders(token).get(1).getOrderStatus());

		assertEquals("确定收货", text(shipped, R.id.ordercancle));
		click(shipped.findViewById(R.id.ordercancle));
		assertEquals("已确认收货", text(shipped, R.id.orderstatus));
		assertEquals("已确认收货", orders(token).get(0).getOrderStatus());

		// The check button starts TransActivity; the test starts it from the captured intent and
		// reads its decor view for the status and the order time.
		click(shipped.findViewById(R.id.orderscheck));
		View trans = start(TransActivity.class, started()).getWindow().getDecorView();
		assertEquals("已确认收货", text(trans, R.id.orderstatus));
		assertEquals(orders(token).get(0).getOrderTime(), text(trans, R.id.ordertimes));
	}

	/** A footer tap loads ten more after 2000 ms; refresh goes back to ten, fresh from the server. */
	@Test
	public void loadMoreAndRefreshRefetchTheOrders() throws Exception {
		// Eleven orders is one more than a page, so the first load shows 10 and a load more adds
		// the 11th.
		String token = token(11);
		MyOrderActivity activity = open();
		XexpandableListView list = (XexpandableListView) activity.findViewById(R.id.list);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(10, adapter.getGroupCount());

		// The last adapter position is the footer; a click on a freshly inflated footer starts
		// load more, whose rows land only after the 2000 ms delay, hence the unchanged count
		// first.
		click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
		assertEquals(10, adapter.getGroupCount());
		idleFor(2000);
		assertEquals(11, adapter.getGroupCount());

		// Cancelling on the server between loads shows that refresh refetches: group 0 must read
		// 已关闭 and the count falls back to one page.
		rest.getResultOfPostCancleOrder(token, orders(token).get(0).getOrderId());
		((XexpandableListView.IXListViewListener) activity).onRefresh();
		idleFor(2000);
		assertEquals(10, adapter.getGroupCount());
		assertEquals("已关闭", text(group(activity, 0), R.id.orderstatus));
	}

	/** Error path: a session the server no longer knows lists no orders, on opening and on refresh. */
	@Test
	public void refusedSessionListsNoOrders() throws Exception {
		// Logs out the token of a one-order account, so the session the screen uses is refused by
		// the server.
		rest.getResultOfPostLoginOut(token(1));
		MyOrderActivity activity = open();
		((XexpandableListView.IXListViewListener) activity).onRefresh();
		idleFor(2000);
		assertEquals(0, ((XexpandableListView) activity.findViewById(R.id.list)).getExpandableListAdapter().getGroupCount());
	}
}
