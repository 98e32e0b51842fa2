/*
 * Children stay in a fixed order: the header added in the constructor with a negative top margin,
 * the inflated content, then the footer added in onFinishInflate. The view reveals an edge by
 * scrolling itself with scrollTo rather than moving children. checkPull, called from both
 * onInterceptTouchEvent and onTouchEvent, decides when a drag becomes a pull; onTouchEvent then
 * maps the drag to a scroll and, on release, either starts a refresh or snaps back.
 */
package com.obvetro.wewise.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvetro.wewise.R;

/**
 * 下拉刷新、上拉加载的容器
 * <p>
 * Holds one content view (its first child from the layout) between a header above and a footer
 * below. Pulling down while the content is at its top shows the header, pulling up at its end shows
 * the footer; released past the edge's height, that edge stays shown and its listener is called
 * until the matching complete method hides it.
 */
public class PullToRefreshView extends LinearLayout {

	/** 下拉刷新的监听 */
	public interface OnRefreshListener {
		void onPullDown(PullToRefreshView view);
	}

	/** 上拉加载的监听 */
	public interface PullUpCallback {
		void onPullUp(PullToRefreshView view);
	}

	private static final int NONE = 0, HEADER = 1, FOOTER = 2;

	private final TextView header;
	private final TextView footer;
	private final int touchSlop;
	private final int edgeHeight;
	private OnRefreshListener headerListener;
	private PullUpCallback footerListener;
	private String lastUpdated;
	private float downY;
	private int pulling = NONE;
	/**
	 * pulling is the edge under the finger now, refreshing the edge waiting for a complete call;
	 * while refreshing is set, checkPull starts no new pull.
	 */
	private int refreshing = NONE;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp, e.g. 120 px on a density-2 screen; it is both the edge height and the pull
		// distance needed to trigger.
		edgeHeight = (int) (60 * getResources().getDisplayMetrics().density);
		header = createEdge();
		footer = createEdge();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, edgeHeight);
		params.topMargin = -edgeHeight;
		// Added before inflation, so the header is child 0 and the layout's first child becomes
		// child 1, which checkPull reads as the content.
		addView(header, params);
	}

	private TextView createEdge() {
		TextView edge = new TextView(getContext());
		edge.setGravity(Gravity.CENTER);
		return edge;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, edgeHeight));
		updateLabels(false);
	}

	public void setOnHeaderRefreshListener(OnRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(PullUpCallback listener) {
		footerListener = listener;
	}

	public void setLastUpdated(String text) {
		lastUpdated = text;
		updateLabels(false);
	}

	public void completePullDown() {
		complete(HEADER);
	}

	public void onHeaderRefreshComplete() {
		complete(HEADER);
	}

	public void completePullUp() {
		complete(FOOTER);
	}

	public void onFooterRefreshComplete() {
		complete(FOOTER);
	}

	/** 结束正在进行的刷新，无论是头部还是尾部 */
	public void onRefreshComplete() {
		// With nothing refreshing this calls complete(NONE), which still matches and resets the
		// scroll and labels.
		complete(refreshing);
	}

	private void complete(int edge) {
		if (edge == refreshing) {
			refreshing = NONE;
			scrollTo(0, 0);
			updateLabels(false);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return checkPull(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pulling == NONE) {
			checkPull(event);
			// Returning true keeps the event stream coming, so a later MOVE can start a pull.
			return true;
		}
		// Half the finger distance, capped at edgeHeight: with edgeHeight 120 and downY 100, y 300
		// gives 100 (not ready), y 400 gives 150 capped to 120 (ready).
		int distance = Math.min((int) Math.abs(event.getY() - downY) / 2, edgeHeight);
		boolean ready = distance >= edgeHeight;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			scrollTo(0, pulling == HEADER ? -distance : distance);
			updateLabels(ready);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int edge = pulling;
			pulling = NONE;
			// A cancelled gesture never starts a refresh; on a ready release the edge stays
			// scrolled out until complete is called.
			if (ready && event.getAction() == MotionEvent.ACTION_UP) {
				refreshing = edge;
				updateLabels(false);
				if (edge == HEADER) {
					headerListener.onPullDown(this);
				} else {
					footerListener.onPullUp(this);
				}
			} else {
				scrollTo(0, 0);
				updateLabels(false);
			}
			break;
		}
		return true;
	}

	/** 按下时记下位置；移动超过阈值且内容已到顶（底）时开始拉动对应的一端 */
	private boolean checkPull(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && refreshing == NONE && getChildCount() > 2) {
			float dy = event.getY() - downY;
			View content = getChildAt(1);
			if (dy > touchSlop && headerListener != null && !content.canScrollVertically(-1)) {
				pulling = HEADER;
			} else if (dy < -touchSlop && footerListener != null && !content.canScrollVertically(1)) {
				pulling = FOOTER;
			}
		}
		return pulling != NONE;
	}

	private void updateLabels(boolean ready) {
		// Refreshing wins over ready, which wins over the pull prompt; only the header gets the
		// lastUpdated line.
		int headerLabel = refreshing == HEADER ? R.string.pull_to_refresh_refreshing_label
				: ready && pulling == HEADER ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_pull_label;
		header.setText(getContext().getString(headerLabel) + (lastUpdated == null ? "" : "\n" + lastUpdated));
		footer.setText(refreshing == FOOTER ? R.string.pull_to_refresh_from_bottom_refreshing_label
				: ready && pulling == FOOTER ? R.string.pull_to_refresh_from_bottom_release_label
						: R.string.pull_to_refresh_from_bottom_pull_label);
	}
}
