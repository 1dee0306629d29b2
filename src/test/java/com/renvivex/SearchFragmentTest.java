/*
 * Tests the search tab of the main screen. A keyword in etSearch plus the search button fills
 * searchpagelist with matching stores. A row tap starts StoreProductsActivity with that store's id
 * and name, while a keyword with no match only toasts.
 */
package com.renvivex;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.meimei.R;
import com.renvivex.activity.MainActivity;
import com.renvivex.activity.StoreProductsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SearchFragmentTest extends AppTestSupport {

	/** A keyword lists the matching stores, a tap opens one; no match toasts 没有相关商铺. */
	@Test
	public void keywordListsStoresAndATapOpensOne() {
		MainActivity main = start(MainActivity.class, new Intent());
		click(main.findViewById(R.id.linearLayout2));
		EditText keyword = (EditText) main.findViewById(R.id.etSearch);
		ListView list = (ListView) main.findViewById(R.id.searchpagelist);

		keyword.setText("莞");
		click(main.findViewById(R.id.btnSearch));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("莞城服饰旗舰店", name(list, 0));
		assertEquals("莞式茶楼", name(list, 1));
		// Position and id are both 1; the started intent must carry that row's store id and name
		// as string extras.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		idle();
		Intent store = started();
		assertEquals(StoreProductsActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("5", store.getStringExtra("storeid"));
		assertEquals("莞式茶楼", store.getStringExtra("storename"));

		keyword.setText("没有这家店");
		click(main.findViewById(R.id.btnSearch));
		assertEquals("没有相关商铺", toast());
	}

	private static String name(ListView list, int pos) {
		// Inflates row pos fresh and reads its store-name text, so no layout pass is needed.
		return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(R.id.storesadapter1text)).getText().toString();
	}
}
