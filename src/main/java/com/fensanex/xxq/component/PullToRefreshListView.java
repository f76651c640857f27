/*
 * A vertical LinearLayout that creates a hidden header text and, below it, its own ListView.
 * onInterceptTouchEvent records each press and takes over the gesture once the list is at its top
 * and the finger has moved down past the touch slop. onTouchEvent then starts a refresh once the
 * drag passes the pull distance. The refreshing flag blocks further refreshes until
 * onRefreshComplete is called.
 */
package com.fensanex.xxq.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新的列表：列表已在顶部时向下拖动，显示刷新提示并通知监听者
 */
public class PullToRefreshListView extends LinearLayout {
	/** 触发刷新的拖动距离（像素） */
	private static final int PULL_DISTANCE = 80;

	private TextView headerText;
	private ListView listView;
	private RefreshListener refreshListener = null;
	private boolean refreshing = false;
	/**
	 * Y of the current gesture's press. It is set to -1 once a refresh fires, so one drag triggers
	 * at most once until the next press.
	 */
	private float downY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		headerText = new TextView(context);
		headerText.setText("正在刷新...");
		headerText.setGravity(android.view.Gravity.CENTER);
		headerText.setPadding(0, 10, 0, 10);
		headerText.setVisibility(View.GONE);
		addView(headerText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListView getRefreshableView() {
		return listView;
	}

	public void setOnRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	/** 刷新完成，隐藏刷新提示 */
	public void onRefreshComplete() {
		refreshing = false;
		headerText.setVisibility(View.GONE);
	}

	private boolean isAtTop() {
		// An empty list counts as being at the top. Otherwise the first row must be visible with
		// its top not above the list's edge.
		return listView.getChildCount() == 0
				|| (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && downY >= 0 && isAtTop()
				&& event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			// 列表开始滚动前接管手势：列表滚动后会禁止拦截
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) {
			// The distance is in raw pixels: pressed at y 100, a move to 190 (90 past) fires,
			// while a move to 170 (70 past) does not.
			if (!refreshing && downY >= 0 && event.getY() - downY > PULL_DISTANCE) {
				downY = -1;
				refreshing = true;
				headerText.setVisibility(View.VISIBLE);
				if (refreshListener != null)
					refreshListener.onRefresh();
			}
			// Moves and releases are consumed even when nothing fires. Other actions go to
			// LinearLayout's handling.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
