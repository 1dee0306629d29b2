/*
 * Robolectric test of the favourites screen against the shop server: one product and one store
 * favourite are seeded, each tab lists its own, and tapping a row opens the product or store
 * screen with its id. A long press plus confirmation deletes the store favourite, and the
 * empty-state view then shows until the product tab is chosen again.
 */
package com.renvivex;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.meimei.R;
import com.renvivex.activity.FavoritesActivity;
import com.renvivex.activity.ProductActivity;
import com.renvivex.activity.StoreProductsActivity;
import com.renvivex.utils.RestUntils;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class FavoritesActivityTest extends AppTestSupport {

	/**
	 * Builds row 0 from the adapter instead of reading an on-screen child.
	 */
	private static View row(ListView list) {
		return list.getAdapter().getView(0, null, list);
	}

	private static String name(ListView list) {
		return ((TextView) row(list).findViewById(R.id.storesadapter2text1)).getText().toString();
	}

	/** Products and stores listed, opened by id; long press 确定 deletes. */
	@Test
	public void favouritesAreListedOpenedAndDeleted() throws Exception {
		String token = login();
		RestUntils rest = RestUntils.getRestUntils();
		rest.getResultOfPostAddFavorites(token, "PRODUCT", "101");
		rest.getResultOfPostAddFavorites(token, "STORE", "1");
		FavoritesActivity fav = start(FavoritesActivity.class, new Intent().putExtra("whichcome", "UserFragment"));
		ListView list = (ListView) fav.findViewById(R.id.favolist);
		assertEquals("纯棉T恤", name(list));
		list.performItemClick(row(list), 0, 0);
		Intent product = started();
		assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("101", product.getStringExtra("productid"));

		// The store tab reloads the list with only the store favourite, and a tap passes the
		// store's id and name.
		click(fav.findViewById(R.id.groupstore));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("莞城服饰旗舰店", name(list));
		list.performItemClick(row(list), 0, 0);
		Intent store = started();
		assertEquals(StoreProductsActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("1", store.getStringExtra("storeid"));
		assertEquals("莞城服饰旗舰店", store.getStringExtra("storename"));

		// Deleting through the dialog must start no activity, toast success, empty the server's
		// store favourites and show the empty-state view.
		longPress(list);
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		assertNull("a long press opens nothing", started());
		assertEquals("删除成功", toast());
		assertEquals(0, new JSONObject(rest.getResultOfGetMyFavorites(token, "STORE")).getJSONArray("favoriteArr").length());
		assertEquals(View.VISIBLE, fav.findViewById(R.id.favhavenomsg).getVisibility());

		// The product tab brings back the list view with the product favourite still there.
		click(fav.findViewById(R.id.groupproduct));
		assertEquals(View.VISIBLE, fav.findViewById(R.id.favhavemsg).getVisibility());
		assertEquals("纯棉T恤", name(list));
	}
}
