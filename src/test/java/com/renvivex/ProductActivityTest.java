/*
 * Tests the product page, which is started with a productid string extra. It checks the picture
 * carousel, prices and sold count, and the details page opened by checkimage. It also checks the
 * favourites star, which needs a login first. Results are read from views, the last started
 * intent, toasts and the backend's favourites list.
 */
package com.renvivex;

import android.content.Intent;
import android.webkit.WebView;

import com.example.meimei.R;
import com.renvivex.activity.HtmlShowActivity;
import com.renvivex.activity.LoginActivity;
import com.renvivex.activity.ProductActivity;
import com.renvivex.utils.MyImgScroll;
import com.renvivex.utils.RestUntils;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductActivityTest extends AppTestSupport {

	static ProductActivity product(String id) {
		// "nosuch" in the first test is an id the page cannot load.
		return start(ProductActivity.class, new Intent().putExtra("productid", id));
	}

	/** Pictures carousel, prices, sold count; an unknown product toasts 数据有误 and closes. */
	@Test
	public void productPageShowsPicturesPricesAndSoldCount() {
		ProductActivity product = product("101");
		assertEquals(3, ((MyImgScroll) product.findViewById(R.id.productad)).getAdapter().getCount());
		assertEquals("纯棉T恤", text(product, R.id.productname));
		assertEquals("¥59", text(product, R.id.productprice));
		assertEquals("¥99", text(product, R.id.productorgprice));
		assertEquals("已售 420", text(product, R.id.productsalecount));
		// An unknown id finishes the page right away, with the 数据有误 toast.
		assertTrue(product("nosuch").isFinishing());
		assertEquals("数据有误", toast());
	}

	/** Checkimage opens HtmlShowActivity ("1") with the product's html, "100%" and all, under 图文详情. */
	@Test
	public void checkImageOpensTheDetailsPage() {
		click(product("101").findViewById(R.id.checkimage));
		Intent details = started();
		assertEquals("1", details.getStringExtra("which"));
		assertTrue(details.getStringExtra("msginfo").contains("<p>100%纯棉"));
		HtmlShowActivity page = start(HtmlShowActivity.class, details);
		assertEquals("图文详情", text(page, R.id.title));
		// The WebView must receive the msginfo html unchanged with utf-8 encoding, so the literal
		// % in "100%" gets through.
		LoadDataWithBaseURL shown = shadowOf((WebView) page.findViewById(R.id.showhtml)).getLastLoadDataWithBaseURL();
		assertEquals(details.getStringExtra("msginfo") + "|utf-8", shown.data + "|" + shown.encoding);
	}

	/** The star needs a login, adds the product, and a repeat toasts 该商品已添加至收藏. */
	@Test
	public void starAddsTheProductToFavourites() throws Exception {
		ProductActivity product = product("103");
		click(product.findViewById(R.id.startbtn));
		// Without a session the first tap opens LoginActivity; after login the same page adds the
		// product.
		opened(LoginActivity.class);
		String token = login();
		click(product.findViewById(R.id.startbtn));
		String favs = RestUntils.getRestUntils().getResultOfGetMyFavorites(token, "PRODUCT");
		// The raw favourites JSON is searched for "id":"103" and doubles as the failure message.
		assertTrue(favs, favs.contains("\"id\":\"103\""));
		click(product.findViewById(R.id.startbtn));
		assertEquals("该商品已添加至收藏", toast());
	}
}
