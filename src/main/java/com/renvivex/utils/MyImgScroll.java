package com.renvivex.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 自动滚动的图片轮播. start shows the pages and starts the timer; the dot of the current page
 * gets focusedId as background, the others normalId.
 */
public class MyImgScroll extends ViewPager {
	private List<View> mListViews;
	private int mScrollTime;
	private LinearLayout mOvalLayout;
	private int mOvalItemId, mFocusedId, mNormalId;
	// The timer runs on the main looper and moves one page per tick, the last page back to the first.
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mScroll = new Runnable() {
		@Override
		public void run() {
			setCurrentItem((getCurrentItem() + 1) % mListViews.size());
			mHandler.postDelayed(this, mScrollTime);
		}
	};

	public MyImgScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * ovalLayout holds one inflated dot layout per page; the dot itself is its view ovalLayoutItemId.
	 * ovalLayoutId (the dot layout) is not needed here.
	 */
	public void start(Activity mainActivity, List<View> imgList, int scrollTime,
			LinearLayout ovalLayout, int ovalLayoutId, int ovalLayoutItemId, int focusedId,
			int normalId) {
		stopTimer();
		mListViews = imgList;
		mScrollTime = scrollTime;
		mOvalLayout = ovalLayout;
		mOvalItemId = ovalLayoutItemId;
		mFocusedId = focusedId;
		mNormalId = normalId;
		setAdapter(new MyPagerAdapter());
		setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markOval(position);
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		markOval(getCurrentItem());
		startTimer();
	}

	/** Does nothing before start, or with fewer than two pages. */
	public void startTimer() {
		if (mListViews == null || mListViews.size() < 2 || mScrollTime <= 0)
			return;
		mHandler.removeCallbacks(mScroll);
		mHandler.postDelayed(mScroll, mScrollTime);
	}

	public void stopTimer() {
		mHandler.removeCallbacks(mScroll);
	}

	// 当前页的圆点高亮，其余恢复
	private void markOval(int position) {
		for (int i = 0; i < mOvalLayout.getChildCount(); i++) {
			mOvalLayout.getChildAt(i).findViewById(mOvalItemId)
					.setBackgroundResource(i == position ? mFocusedId : mNormalId);
		}
	}

	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = mListViews.get(position);
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
