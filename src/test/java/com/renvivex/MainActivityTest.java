/*
 * Tests the main screen by starting MainActivity through the shared support class. One test drives
 * the tab bar, checking the pager, the title text and the tab highlight. The other drives the Back
 * key, checking how each answer to the quit dialog affects whether the activity finishes.
 */
package com.renvivex;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.example.meimei.R;
import com.renvivex.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestSupport {

	/** Four tabs; a tap switches page, title and highlight. */
	@Test
	public void tappingATabSwitchesPageTitleAndHighlight() {
		MainActivity main = start(MainActivity.class, new Intent());
		ViewPager pager = (ViewPager) main.findViewById(R.id.vPager);
		TextView title = (TextView) main.findViewById(R.id.titleText);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("首页", title.getText().toString());

		// The tap on linearLayout3 is expected to land on pager index 2, the third page counting
		// from zero, and to retitle the screen to match.
		click(main.findViewById(R.id.linearLayout3));
		assertEquals(2, pager.getCurrentItem());
		assertEquals("购物车", title.getText().toString());
		// Only the tapped tab takes this colour; the first tab must lose it, which is checked by
		// inequality rather than against a fixed colour.
		int highlight = android.graphics.Color.rgb(102, 178, 169);
		assertEquals(highlight, ((TextView) main.findViewById(R.id.tab_3)).getCurrentTextColor());
		assertFalse(highlight == ((TextView) main.findViewById(R.id.tab_1)).getCurrentTextColor());
	}

	/** Back asks to quit; 返回 stays, 确定 closes. */
	@Test
	public void backAsksBeforeQuitting() {
		MainActivity main = start(MainActivity.class, new Intent());
		// onKeyDown must report the key as handled (true), so Back alone does not close the
		// activity and the dialog decides.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// The negative button leaves the activity running, so the same instance takes the second
		// Back press below.
		answerDialog(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}
}
