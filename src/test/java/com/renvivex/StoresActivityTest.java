/*
 * Tests the store listing. StoresActivity opens with a class id, an empty keyword and a fixed
 * latitude and longitude, all as string extras. It lists stores between a header and a footer, and
 * re-queries when an option is picked from one of three dropdowns, which all show their options in
 * selectstoresList. The tests check titles, store names, distance text, refresh, load more and
 * which store a row opens.
 */
package com.renvivex;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.example.meimei.R;
import com.renvivex.activity.StoreProductsActivity;
import com.renvivex.activity.StoresActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class StoresActivityTest extends AppTestSupport {

	/**
	 * clz is the class id as a string; Lat and Lon are strings too.
	 */
	private static StoresActivity open(String clz) {
		Intent intent = new Intent().putExtra("clz", clz).putExtra("keyword", "")
				.putExtra("Lat", "22.976").putExtra("Lon", "114.0065");
		return start(StoresActivity.class, intent);
	}

	/**
	 * Opens the dropdown, checks the shared option list is visible, clicks option index as both
	 * position and id, then idles so the re-query lands.
	 */
	private static void choose(StoresActivity a, int dropdown, int index) {
		click(a.findViewById(dropdown));
		ListView select = (ListView) a.findViewById(R.id.selectstoresList);
		assertEquals(View.VISIBLE, select.getVisibility());
		select.performItemClick(select.getAdapter().getView(index, null, select), index, index);
		idle();
	}

	private static List<String> rows(ListView list, int textId) {
		List<String> texts = new ArrayList<String>();
		// Skips position 0 and the last position, the header and footer, so only store rows are
		// read; with no stores the result is empty.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++)
			texts.add(text(list.getAdapter().getView(i, null, list), textId));
		return texts;
	}

	/** The dropdowns re-query, refresh and load more come back to rest, a tap opens the store. */
	@Test
	public void dropdownsRequeryRefreshAndOpenTheStore() {
		StoresActivity a = open("0");
		ListView list = (ListView) a.findViewById(R.id.storesList);
		// Class 0 shows a first page of 10 stores.
		assertEquals(10, rows(list, R.id.storesadapter2text1).size());
		// Option 1 of the first dropdown sets the title to 服饰 and narrows the list to three
		// stores.
		choose(a, R.id.selectway1, 1);
		assertEquals("服饰", text(a.findViewById(android.R.id.content), R.id.storetitle));
		assertEquals(Arrays.asList("莞城服饰旗舰店", "潮流衣舍", "小红帽童装"), rows(list, R.id.storesadapter2text1));
		// Option 1 of selectway2, then option 2 of selectway3, leave two stores in this order.
		choose(a, R.id.selectway2, 1);
		choose(a, R.id.selectway3, 2);
		List<String> shown = Arrays.asList("小红帽童装", "莞城服饰旗舰店");
		assertEquals(shown, rows(list, R.id.storesadapter2text1));

		View header = list.getAdapter().getView(0, null, list);
		// A down, a 400 px move and an up, all at time 0, sent straight to onTouchEvent; the
		// header shows 正在加载... until the 2000 ms refresh ends.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 400, 0));
		assertEquals("正在加载...", text(header, R.id.xlistview_header_hint_textview));
		idleFor(2000);
		assertEquals("下拉刷新", text(header, R.id.xlistview_header_hint_textview));
		assertEquals("刚刚", text(header, R.id.xlistview_header_time));
		// Refresh keeps the chosen filters: the same two stores come back in the same order.
		assertEquals(shown, rows(list, R.id.storesadapter2text1));

		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		click(footer);
		assertEquals("正在加载...", text(footer, R.id.xlistview_footer_hint_textview));
		idleFor(2000);
		assertEquals("查看更多", text(footer, R.id.xlistview_footer_hint_textview));
		assertEquals(shown, rows(list, R.id.storesadapter2text1));

		// Position 2 is the second store row, 莞城服饰旗舰店 with id 1, since the header takes position
		// 0.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		idle();
		Intent store = started();
		assertEquals(StoreProductsActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("1", store.getStringExtra("storeid"));
		assertEquals("莞城服饰旗舰店", store.getStringExtra("storename"));

		// Option 3 of selectway3 returns the same two stores in the other order.
		choose(a, R.id.selectway3, 3);
		assertEquals(Arrays.asList("莞城服饰旗舰店", "小红帽童装"), rows(list, R.id.storesadapter2text1));
	}

	/** Rule: class "8" is shown at way1List index 7, and choosing index 7 sends class "8". */
	@Test
	public void classEightMapsToIndexSeven() {
		StoresActivity a = open("8");
		// Opening with class 8 titles the screen 哇噻.
		assertEquals("哇噻", text(a.findViewById(android.R.id.content), R.id.storetitle));
		ListView list = (ListView) a.findViewById(R.id.storesList);
		assertEquals(Arrays.asList("哇噻小铺"), rows(list, R.id.storesadapter2text1));
		// way1text1 then shows the picked option's text, and the list stays on 哇噻小铺, so index 7
		// sent class "8".
		choose(a, R.id.selectway1, 7);
		assertEquals("哇噻", text(a.findViewById(android.R.id.content), R.id.way1text1));
		assertEquals(Arrays.asList("哇噻小铺"), rows(list, R.id.storesadapter2text1));
	}

	/** Rule: a distance under 1000 m shows as "NNNm", a larger one as whole "Nkm". */
	@Test
	public void distanceShowsMetresThenWholeKilometres() {
		ListView list = (ListView) open("1").findViewById(R.id.storesList);
		// Class 1 gives three stores: 0 and 973 stay in metres, the third is at least 1000 m and
		// shows as whole kilometres.
		assertEquals(Arrays.asList("0m", "973m", "1km"), rows(list, R.id.storesadapter2text3));
	}
}
