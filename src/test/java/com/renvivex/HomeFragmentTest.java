/*
 * Robolectric tests of the home screen inside MainActivity: the ad carousel with its dot
 * indicators, which pages on a timer and opens an ad's store or toasts when the ad has no link,
 * and the class tiles that open store lists or web pages. A GPS position is fixed before each
 * start so the store-list intents carry it.
 */
package com.renvivex;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;

import com.example.meimei.R;
import com.renvivex.activity.HtmlShowActivity;
import com.renvivex.activity.MainActivity;
import com.renvivex.activity.StoreProductsActivity;
import com.renvivex.activity.StoresActivity;
import com.renvivex.utils.MyImgScroll;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTestSupport {

	/**
	 * The last known GPS location must be set before MainActivity starts so the home screen picks
	 * it up; it comes back as the Lat and Lon strings.
	 */
	private static MainActivity home() {
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(22.976);
		loc.setLongitude(114.0065);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
		return start(MainActivity.class, new Intent());
	}

	/** The carousel shows the latest ads and turns; an ad opens its store, one without a link toasts. */
	@Test
	public void adCarouselOpensTheAdsStore() {
		MainActivity main = home();
		MyImgScroll ads = (MyImgScroll) main.findViewById(R.id.ad_image);
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.ad_point);
		// There are five ads and one dot each.
		assertEquals(5, ads.getAdapter().getCount());
		assertEquals(5, dots.getChildCount());
		// After 4000 ms of looper time the carousel has moved one page, and dot 1 shows the
		// focused drawable.
		idleFor(4000);
		assertEquals(1, ads.getCurrentItem());
		assertEquals(R.drawable.dot_focused, shadowOf(dots.getChildAt(1).findViewById(R.id.ad_item_v).getBackground()).getCreatedFromResId());

		// Pages are found by a tag equal to their index; the ad on page 1 links to store 4.
		click(ads.findViewWithTag(1));
		Intent store = started();
		assertEquals(StoreProductsActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("4", store.getStringExtra("storeid"));
		assertEquals("常平手信", store.getStringExtra("storename"));

		// The ad on page 2 has no link, so a tap toasts and starts nothing.
		ads.setCurrentItem(2);
		idle();
		click(ads.findViewWithTag(2));
		assertEquals("暂无链接", toast());
		assertNull(started());
	}

	/** Class tiles open the store list with the class and location; tiles 7 and 9 open the web pages. */
	@Test
	public void tilesOpenStoreListsAndWebPages() {
		MainActivity main = home();
		// A class tile passes its number as clz, an empty keyword and the fixed location.
		click(main.findViewById(R.id.lay3));
		Intent list = started();
		assertEquals(StoresActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("3", list.getStringExtra("clz"));
		assertEquals("", list.getStringExtra("keyword"));
		assertEquals("22.976", list.getStringExtra("Lat"));
		assertEquals("114.0065", list.getStringExtra("Lon"));

		click(main.findViewById(R.id.lay8));
		assertEquals("8", started().getStringExtra("clz"));

		// Tiles 7 and 9 open HtmlShowActivity with which set to 2 and 3 instead of a store list.
		click(main.findViewById(R.id.lay7));
		Intent page = started();
		assertEquals(HtmlShowActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("2", page.getStringExtra("which"));
		click(main.findViewById(R.id.lay9));
		assertEquals("3", started().getStringExtra("which"));
	}
}
