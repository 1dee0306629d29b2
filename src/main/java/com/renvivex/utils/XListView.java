/*
 * A ListView with a pull-down-to-refresh header and a footer that loads more on a tap or an upward
 * pull. The public methods only forward to a Pull helper, which owns the header and footer views,
 * the touch tracking and the refreshing and loading flags. Each touch event reaches Pull.onTouch
 * before the ListView's own handling, so the list still scrolls. Callers set a listener, receive
 * onRefresh or onLoadMore, and must then call stopRefresh or stopLoadMore, because Pull ignores
 * new triggers while the matching flag is set.
 */
package com.renvivex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.meimei.R;

/**
 * 下拉刷新、点击加载更多的 ListView. The header is the list's first row, so item positions are one
 * ahead of the adapter's indexes.
 */
public class XListView extends ListView {
	/**
	 * Built in the constructor, so the header and footer rows exist before any adapter is set.
	 */
	private final Pull mPull;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPull = new Pull(this);
	}

	public void setXListViewListener(IXListViewListener l) {
		// May stay null; Pull checks for null before each callback.
		mPull.listener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		// Disabling hides only the footer's content, so the footer row itself stays in the list.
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
		// The Pull call's outcome is ignored and super always runs, so pulling never blocks normal
		// scrolling.
		mPull.onTouch(ev);
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * Header and footer of a pull list and the touch logic, shared by XListView and
	 * XexpandableListView (an ExpandableListView is a ListView too).
	 */
	static class Pull {
		/**
		 * NORMAL is idle, READY means a release now would trigger, and LOADING means a refresh or
		 * load is in progress; the header and footer share these values.
		 */
		private static final int NORMAL = 0, READY = 1, LOADING = 2;
		/**
		 * The header grows by the finger distance divided by this, e.g. a 90 px drag opens it by
		 * 50 px.
		 */
		private static final float RATIO = 1.8f; // 下拉时头部跟随手指的比例
		/**
		 * pullUp must exceed this many pixels of upward movement, made after the last row is
		 * visible, before a release loads more.
		 */
		private static final int LOAD_MORE_DELTA = 50; // 上拉超过这么多像素松手即加载更多

		private final ListView list;
		IXListViewListener listener;
		private final View headerContent, headerArrow, headerProgress;
		private final TextView headerHint;
		final TextView headerTime;
		private final View footer, footerContent, footerProgress;
		private final TextView footerHint;
		private int headerHeight;
		/**
		 * -1 marks no previous position; onTouch seeds it from whatever event comes first, even
		 * when ACTION_DOWN did not arrive here.
		 */
		private float lastY = -1;
		private int pullUp;
		private boolean refreshing, loading, loadEnable;

		Pull(ListView list) {
			this.list = list;
			Context context = list.getContext();
			LayoutInflater inflater = LayoutInflater.from(context);
			// 头部：the layout is wrapped so its content always has LayoutParams to set the height on
			LinearLayout header = new LinearLayout(context);
			header.addView(inflater.inflate(R.layout.xlistview_header, null),
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			headerContent = header.findViewById(R.id.xlistview_header_content);
			headerArrow = header.findViewById(R.id.xlistview_header_arrow);
			headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
			headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
			headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
			// The header's full height is the READY threshold and the height kept while
			// refreshing; a WRAP_CONTENT or MATCH_PARENT height is negative, so the content is
			// measured unconstrained instead.
			headerHeight = headerContent.getLayoutParams().height;
			if (headerHeight <= 0) {
				int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				headerContent.measure(unspecified, unspecified);
				headerHeight = headerContent.getMeasuredHeight();
			}
			// The header starts collapsed, so the first row looks like a normal list top.
			setVisibleHeight(0);
			setHeaderState(NORMAL);
			list.addHeaderView(header, null, false);
			// 底部：shown only while pull-load is enabled; a tap loads more
			footer = inflater.inflate(R.layout.xlistview_footer, null);
			footerContent = footer.findViewById(R.id.xlistview_footer_content);
			footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
			footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
			// The footer and its content share one listener, so a tap anywhere on the row loads;
			// startLoadMore drops taps while disabled or already loading.
			View.OnClickListener loadMore = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			};
			footer.setOnClickListener(loadMore);
			footerContent.setOnClickListener(loadMore);
			setPullLoadEnable(false);
			list.addFooterView(footer, null, false);
		}

		void setPullLoadEnable(boolean enable) {
			loadEnable = enable;
			if (enable) {
				footerContent.setVisibility(View.VISIBLE);
				// Re-enabling during a running load keeps the footer's progress state.
				setFooterState(loading ? LOADING : NORMAL);
			} else {
				footerContent.setVisibility(View.GONE);
			}
		}

		void stopRefresh() {
			// The guard makes calls harmless when no refresh is running.
			if (refreshing) {
				refreshing = false;
				setVisibleHeight(0);
				setHeaderState(NORMAL);
			}
		}

		void stopLoadMore() {
			if (loading) {
				loading = false;
				setFooterState(NORMAL);
			}
		}

		void onTouch(MotionEvent ev) {
			if (lastY == -1)
				lastY = ev.getRawY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				pullUp = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				// A positive deltaY means the finger moved down since the previous event.
				float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				int visible = headerContent.getLayoutParams().height;
				// The header branch applies while the header row is at the top and is already open
				// or being pulled down, so pushing up shrinks an open header before the list
				// scrolls.
				if (list.getFirstVisiblePosition() == 0 && (visible > 0 || deltaY > 0)) {
					// 下拉：头部跟着变高
					setVisibleHeight(Math.max(0, (int) (visible + deltaY / RATIO)));
					// During a refresh the header keeps its LOADING text while being dragged.
					if (!refreshing)
						setHeaderState(headerContent.getLayoutParams().height > headerHeight ? READY : NORMAL);
					// Pins the header row at the top while its height changes.
					list.setSelection(0);
				} else if (loadEnable && !loading && deltaY < 0
						&& list.getLastVisiblePosition() == list.getCount() - 1) {
					// 上拉：到底后继续上拉
					pullUp -= deltaY;
					setFooterState(pullUp > LOAD_MORE_DELTA ? READY : NORMAL);
				}
				break;
			case MotionEvent.ACTION_UP: // 松手
			case MotionEvent.ACTION_CANCEL:
				lastY = -1;
				// A release past the full height starts a refresh: the header snaps back to full
				// height, shows LOADING and calls onRefresh.
				if (!refreshing && headerContent.getLayoutParams().height > headerHeight) {
					refreshing = true;
					setHeaderState(LOADING);
					setVisibleHeight(headerHeight);
					if (listener != null)
						listener.onRefresh();
				} else {
					// Any other release collapses the header, or returns it to full height if a
					// refresh is still running.
					setVisibleHeight(refreshing ? headerHeight : 0);
				}
				if (loadEnable && !loading && pullUp > LOAD_MORE_DELTA)
					startLoadMore();
				pullUp = 0;
				break;
			}
		}

		private void startLoadMore() {
			if (!loadEnable || loading)
				return;
			loading = true;
			setFooterState(LOADING);
			if (listener != null)
				listener.onLoadMore();
		}

		private void setVisibleHeight(int height) {
			ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
			lp.height = height;
			headerContent.setLayoutParams(lp);
		}

		private void setHeaderState(int state) {
			headerArrow.setVisibility(state == LOADING ? View.INVISIBLE : View.VISIBLE);
			headerProgress.setVisibility(state == LOADING ? View.VISIBLE : View.INVISIBLE);
			if (state == LOADING)
				headerHint.setText(R.string.xlistview_header_hint_loading);
			else if (state == READY)
				headerHint.setText(R.string.xlistview_header_hint_ready);
			else
				headerHint.setText(R.string.xlistview_header_hint_normal);
		}

		private void setFooterState(int state) {
			// The footer uses the header's loading string in the LOADING state.
			footerProgress.setVisibility(state == LOADING ? View.VISIBLE : View.GONE);
			if (state == LOADING)
				footerHint.setText(R.string.xlistview_header_hint_loading);
			else if (state == READY)
				footerHint.setText(R.string.xlistview_footer_hint_ready);
			else
				footerHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}
}
