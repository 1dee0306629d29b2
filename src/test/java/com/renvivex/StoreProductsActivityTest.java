/*
 * Tests a store's product page, opened for store id 1. It checks the store name and ad carousel,
 * and the product list laid out two products a row between a header and a footer. It also covers
 * pull-to-refresh, load more, the in-store search and the favourites star.
 */
package com.renvivex;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.meimei.R;
import com.renvivex.activity.LoginActivity;
import com.renvivex.activity.SearchProductActivity;
import com.renvivex.activity.StoreProductsActivity;
import com.renvivex.utils.MyImgScroll;
import com.renvivex.utils.RestUntils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StoreProductsActivityTest extends AppTestSupport {

	private static StoreProductsActivity store() {
		// storename is passed in and shown as given.
		return start(StoreProductsActivity.class, new Intent().putExtra("storeid", "1").putExtra("storename", "莞城服饰旗舰店"));
	}

	/** Ads carousel, products two a row (a recycled row for the lone last one), refresh / load more, a tap opens the product. */
	@Test
	public void storePageShowsAdsAndProductsTwoARow() {
		StoreProductsActivity store = store();
		assertEquals("莞城服饰旗舰店", text(store, R.id.storename));
		assertEquals(2, ((MyImgScroll) store.findViewById(R.id.storead)).getAdapter().getCount());
		ListView list = store.findViewById(R.id.storeproductlist);
		ListAdapter rows = list.getAdapter();
		// Four positions: header at 0, two product rows at 1 and 2, footer at 3; three products
		// leave the second row with one.
		assertEquals(4, rows.getCount());
		View first = rows.getView(1, null, list);
		assertEquals("纯棉T恤", text(first, R.id.productsname1));
		// lay2 is the row's second cell; its tap starts the product page for id 102.
		click(first.findViewById(R.id.lay2));
		assertEquals("102", started().getStringExtra("productid"));
		// Reusing the first row's view as convertView for the last row checks that the adapter
		// hides lay2 again when only one product remains.
		View last = rows.getView(2, first, list);
		assertEquals("碎花连衣裙", text(last, R.id.productsname1));
		assertEquals("a lone last product's row hides the second cell", View.INVISIBLE, last.findViewById(R.id.lay2).getVisibility());
		// A drag from y 0 to 600, every event stamped with the same time, pulls the header down to
		// start a refresh.
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } })
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
		idleFor(2000);
		// After the 2000 ms refresh the header's time text reads 刚刚.
		assertEquals("刚刚", text(rows.getView(0, null, list), R.id.xlistview_header_time));
		View footer = rows.getView(3, null, list);
		click(footer);
		idleFor(2000);
		// Load more brings nothing new: the footer returns to 查看更多 and the list still has 4
		// positions.
		assertEquals("查看更多", text(footer, R.id.xlistview_footer_hint_textview));
		assertEquals(4, rows.getCount());
	}

	/** The keyword searches this store only; a result opens the product. */
	@Test
	public void searchInsideTheStoreOpensTheResultList() {
		StoreProductsActivity store = store();
		((EditText) store.findViewById(R.id.storeetSearch)).setText("纯棉");
		click(store.findViewById(R.id.storebtnSearch));
		// The search button starts SearchProductActivity; the test starts it from the captured
		// intent.
		SearchProductActivity results = start(SearchProductActivity.class, started());
		assertEquals("搜索(纯棉)", text(results, R.id.searchproducttitle));
		ListView list = results.findViewById(R.id.searchproductlist);
		// Only one product in store 1 matches 纯棉.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("纯棉T恤", text(row, R.id.searchproductname));
		list.performItemClick(row, 0, 0);
		assertEquals("101", started().getStringExtra("productid"));
	}

	/** The star needs a login, adds the store, and a repeat toasts 该商店已添加至收藏. */
	@Test
	public void starAddsTheStoreToFavourites() throws Exception {
		StoreProductsActivity store = store();
		// Same login-first rule as the product star, here for STORE favourites.
		click(store.findViewById(R.id.startbtn));
		opened(LoginActivity.class);
		String token = login();
		click(store.findViewById(R.id.startbtn));
		String favs = RestUntils.getRestUntils().getResultOfGetMyFavorites(token, "STORE");
		assertTrue(favs, favs.contains("\"id\":\"1\""));
		click(store.findViewById(R.id.startbtn));
		assertEquals("该商店已添加至收藏", toast());
	}
}
