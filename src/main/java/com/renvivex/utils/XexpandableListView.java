/*
 * Gives an ExpandableListView the same pull-to-refresh header and load-more footer by holding its
 * own XListView.Pull. Every public method forwards to that helper as XListView's does, and each
 * touch event reaches Pull before the normal handling.
 */
package com.renvivex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * 下拉刷新、点击加载更多的 ExpandableListView; the header, footer and touch logic are XListView's.
 */
public class XexpandableListView extends ExpandableListView {
	private final XListView.Pull mPull;

	public XexpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPull = new XListView.Pull(this);
	}

	public void setXListViewListener(IXListViewListener l) {
		mPull.listener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mPull.setPullLoadEnable(enable);
	}

	public void stopRefresh() {
		mPull.stopRefresh();
	}

	public void stopLoadMore() {
		mPull.stopLoadMore();
	}

	public void setRefreshTime(String time) {
		mPull.headerTime.setText(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mPull.onTouch(ev);
		return super.onTouchEvent(ev);
	}

	/**
	 * Adds no methods, so any listener of this type is also the XListView listener type that Pull
	 * stores.
	 */
	public interface IXListViewListener extends XListView.IXListViewListener {
	}
}
