/*
 * Hosts a four-page ViewPager under a tab bar of four clickable layouts, each with an icon and a
 * label. Clicking a layout moves the pager through MyOnClickListener. Every page change, by click
 * or swipe, runs MyOnPageChangeListener, which swaps the icons, recolors the labels, sets the
 * title and records the new page in currIndex. Init must run before InitViewPager, because the
 * latter writes to views that Init looks up. Child-activity results are forwarded to the cart or
 * user fragment, and the back key asks for confirmation before finishing.
 */
package com.renvivex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.meimei.R;
import com.renvivex.fragment.CartProductFragment;
import com.renvivex.fragment.HomeFragment;
import com.renvivex.fragment.SearchFragment;
import com.renvivex.fragment.UserFragment;
import com.renvivex.utils.MyFragmentAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity {

	private ViewPager mPager;
	private MyFragmentAdapter myfragmentadapter;
	
	private Resources resources;
	
	/**
	 * The order of this list fixes the page indexes: 0 home, 1 search, 2 cart, 3 user. The tab
	 * listeners and onActivityResult both rely on that order.
	 */
	private ArrayList<Fragment> fragmentsList;
	
	private ImageView tab1Image;
	private ImageView tab2Image;
	private ImageView tab3Image;
	private ImageView tab4Image;
	private TextView tab1Text;
	private TextView tab2Text;
	private TextView tab3Text;
	private TextView tab4Text;

	private TextView titleText;
	
	private LinearLayout tab1Lay;
	private LinearLayout tab2Lay;
	private LinearLayout tab3Lay;
	private LinearLayout tab4Lay;

	int n1 = 0;
	int n2 = 0;
	int n3 = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		resources=getResources();
		Init();
		InitViewPager();
	}

	/**
	 * Holds the page being left while onPageSelected picks the animation's start x, and is then
	 * overwritten with the new page.
	 */
	private int currIndex = 0;
	private int offset = 1000;
	/**
	 * These are the left edges in pixels of tabs 1 to 3, filled in by Init from the screen width.
	 */
	private int position_one = 0;
	private int position_two = 0;
	private int position_three = 0;

	private void Init() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// each of the four tabs takes a quarter of the screen width
		position_one = (int) (screenW / 4.0);
		// Example: a 1080-pixel-wide screen gives 270, 540 and 810. The int cast truncates, so a
		// width of 1078 gives 269, 538 and 807.
		position_two = position_one * 2;
		position_three = position_one * 3;
		// 实例tab1Image/2/3/4
		tab1Image=(ImageView)findViewById(R.id.tab1_image);
		tab2Image=(ImageView)findViewById(R.id.tab2_image);
		tab3Image=(ImageView)findViewById(R.id.tab3_image);
		tab4Image=(ImageView)findViewById(R.id.tab4_image);

		tab1Lay=(LinearLayout)findViewById(R.id.linearLayout1);
		tab2Lay=(LinearLayout)findViewById(R.id.linearLayout2);
		tab3Lay=(LinearLayout)findViewById(R.id.linearLayout3);
		tab4Lay=(LinearLayout)findViewById(R.id.linearLayout4);
		// Each listener carries the page index it selects, matching the order of fragmentsList.
		tab1Lay.setOnClickListener(new MyOnClickListener(0));
		tab2Lay.setOnClickListener(new MyOnClickListener(1));
		tab3Lay.setOnClickListener(new MyOnClickListener(2));
		tab4Lay.setOnClickListener(new MyOnClickListener(3));
		tab1Text=(TextView)findViewById(R.id.tab_1);
		tab2Text=(TextView)findViewById(R.id.tab_2);
		tab3Text=(TextView)findViewById(R.id.tab_3);
		tab4Text=(TextView)findViewById(R.id.tab_4);
		
		titleText=(TextView)findViewById(R.id.titleText);
	}

	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);

		fragmentsList = new ArrayList<Fragment>();
		Fragment homeFragment = new HomeFragment();
		Fragment searchFragment = SearchFragment.newInstance();
		Fragment cartFragment = CartProductFragment.newInstance();
		Fragment userFragment = UserFragment.newInstance();
		fragmentsList.add(homeFragment);
		fragmentsList.add(searchFragment);
		fragmentsList.add(cartFragment);
		fragmentsList.add(userFragment);
		myfragmentadapter = new MyFragmentAdapter(
				getSupportFragmentManager(), fragmentsList);
		mPager.setAdapter(myfragmentadapter);
		// The page listener is attached only after this call, so it does not run for page 0. The
		// first tab's icon, title and label color are therefore set by hand here.
		mPager.setCurrentItem(0);
		tab1Image.setImageResource(R.drawable.home1);
		titleText.setText(R.string.tab_1);
		tab1Text.setTextColor(Color.rgb(102, 178,169));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	// forwards results to the cart (request 3) or user (request 1) fragment
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("test", requestCode+"+"+resultCode);
		if(requestCode==3){
			// Index 2 is the cart page by the order in InitViewPager, and this cast depends on
			// that order.
			CartProductFragment currentFragment=(CartProductFragment)myfragmentadapter.getItem(2);
			currentFragment.onChildActivityResult(requestCode, resultCode, data);
		}
		// This is a separate if, not an else. Request codes other than 1 and 3 reach neither
		// fragment.
		if(requestCode==1){
			UserFragment currentFragment=(UserFragment)myfragmentadapter.getItem(3);
			currentFragment.onChildActivityResult(requestCode, resultCode, data);
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Runs on every page change and builds a horizontal move from the previous tab's edge to
		 * the new one. For example, going from page 2 to 0 with position_two at 540 gives
		 * TranslateAnimation(540, 0, 0, 0).
		 */
		@Override
		public void onPageSelected(int position) {
			Animation animation = null;//TranslateAnimation
			// Each case sets all four icons and all four label colors, so no earlier highlight
			// survives. The selected tab gets its alternate drawable and the color rgb(102, 178,
			// 169), while the others go black.
			switch (position) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two, 0, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(position_three, 0, 0, 0);
				}
				tab1Image.setImageResource(R.drawable.home1);
				tab2Image.setImageResource(R.drawable.search);
				tab3Image.setImageResource(R.drawable.card);
				tab4Image.setImageResource(R.drawable.user);
				tab1Text.setTextColor(Color.rgb(102, 178, 169));
				tab2Text.setTextColor(Color.rgb(0 , 0,0));
				tab3Text.setTextColor(Color.rgb(0, 0, 0));
				tab4Text.setTextColor(Color.rgb(0, 0, 0));
				titleText.setText(R.string.tab_1);
				break;
			case 1:
				if (currIndex == 0) {
					// Coming from page 0, each move starts at offset rather than at 0.
					animation = new TranslateAnimation(offset, position_one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two, position_one, 0,
							0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(position_three, position_one,
							0, 0);
				}
				tab1Image.setImageResource(R.drawable.home);
				tab2Image.setImageResource(R.drawable.search1);
				tab3Image.setImageResource(R.drawable.card);
				tab4Image.setImageResource(R.drawable.user);
				tab1Text.setTextColor(Color.rgb(0, 0, 0));
				tab2Text.setTextColor(Color.rgb(102,178,169));
				tab3Text.setTextColor(Color.rgb(0, 0, 0));
				tab4Text.setTextColor(Color.rgb(0, 0, 0));
				titleText.setText(R.string.tab_2);
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, position_two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, position_two, 0,
							0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(position_three, position_two,
							0, 0);
				}
				tab1Image.setImageResource(R.drawable.home);
				tab2Image.setImageResource(R.drawable.search);
				tab3Image.setImageResource(R.drawable.card1);
				tab4Image.setImageResource(R.drawable.user);
				tab1Text.setTextColor(Color.rgb(0, 0, 0));
				tab2Text.setTextColor(Color.rgb(0, 0, 0));
				tab3Text.setTextColor(Color.rgb(102,178,169));
				tab4Text.setTextColor(Color.rgb(0, 0, 0));
				titleText.setText(R.string.tab_3);
				break;
			case 3:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, position_three, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, position_three,
							0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two, position_three,
							0, 0);
				}
				tab1Image.setImageResource(R.drawable.home);
				tab2Image.setImageResource(R.drawable.search);
				tab3Image.setImageResource(R.drawable.card);
				tab4Image.setImageResource(R.drawable.user1);
				
				tab1Text.setTextColor(Color.rgb(0, 0, 0));
				tab2Text.setTextColor(Color.rgb(0, 0, 0));
				tab3Text.setTextColor(Color.rgb(0, 0, 0));
				tab4Text.setTextColor(Color.rgb(102, 178,169));
				titleText.setText(R.string.tab_4);
				break;
			default:
				break;
			}
			// This is updated after the switch so that the cases above still see the page being
			// left.
			currIndex = position;
			// the animation is configured but never started on any view
			animation.setFillAfter(true);
			animation.setDuration(300);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

	/** Switches the pager to the tab at the given index. */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * The page index to select, fixed when the listener is created in Init.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			this.index = i;
		}

		@Override
		public void onClick(View v) {
			// When the index differs from the current page, the pager then calls onPageSelected,
			// which does all the tab styling.
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * Asks for confirmation before leaving the app on the back key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back press is consumed here: returning true skips the default handling, so only
		// the dialog's positive button ends the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// setCancelable(false) stops the back key from dismissing the dialog, so the user must
			// press one of its two buttons.
			builder.setMessage("\u786e\u5b9a\u8981\u9000\u51fa\u7a0b\u5e8f\u5417\uff1f").setCancelable(false)
					.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Empties the shared ImageLoader's memory cache before the activity
							// finishes.
							ImageLoader.getInstance().clearMemoryCache();
							MainActivity.this.finish();
						}
					}).setNegativeButton("\u8fd4\u56de", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Closing the dialog leaves the activity running on its current page.
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
			return true;
		}
		// Keys other than back keep the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
