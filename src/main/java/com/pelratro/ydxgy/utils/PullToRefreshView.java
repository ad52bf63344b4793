/*
 * Vertical container that adds a refresh header above and a load footer below a list, grid or
 * scroll view found among its children. Both are revealed through one value, the header's top
 * margin: at rest it is minus the header height, pulling down raises it toward 0, and pulling up
 * lowers it further so the whole column slides up over the footer. onInterceptTouchEvent takes
 * over a move once the content is at its top or bottom edge, onTouchEvent then moves the margin
 * and swaps labels, and on release it either starts a refresh and calls the listener or snaps
 * back. The owner must call onHeaderRefreshComplete or onFooterRefreshComplete to end a refresh,
 * because new pulls are refused while either side is REFRESHING.
 */
package com.pelratro.ydxgy.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelratro.ydxgy.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的容器
 * 布局中放一个ListView/GridView或ScrollView作为内容，顶部自动加入刷新头，底部加入加载尾。
 * 刷新头平时以负的topMargin藏在上方，拖动时改变这个margin把头或尾拉出来。
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * Per-side states held in mHeaderState and mFooterState: PULL_TO_REFRESH while not pulled far
	 * enough, RELEASE_TO_REFRESH once letting go would refresh, REFRESHING until the completion
	 * call.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	/**
	 * Direction values held in mPullState, set by isRefreshViewScroll when a drag is taken over.
	 */
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;
	/** 手指移动距离与头部移动距离之比 */
	private static final float PULL_RATIO = 0.3f;

	/**
	 * Raw screen Y of the last handled event; each move is measured from it.
	 */
	private int mLastMotionY;
	private View mHeaderView;
	private View mFooterView;
	private AdapterView<?> mAdapterView;
	private ScrollView mScrollView;
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private ImageView mHeaderImageView;
	private ImageView mFooterImageView;
	private TextView mHeaderTextView;
	private TextView mFooterTextView;
	private TextView mHeaderUpdateTextView;
	private ProgressBar mHeaderProgressBar;
	private ProgressBar mFooterProgressBar;
	private LayoutInflater mInflater;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	private int mPullState;
	private int mTouchSlop;
	/**
	 * True once the current gesture has been taken over by this container; reset on every down and
	 * on release.
	 */
	private boolean mDragging = false;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		// Moves shorter than the system touch slop are left to the content.
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mInflater = LayoutInflater.from(getContext());
		// Added during construction, before any inflated children, so the header is always the
		// first child.
		addHeaderView();
	}

	private void addHeaderView() {
		mHeaderView = mInflater.inflate(R.layout.refresh_header2, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		// Measured now, before any layout pass, so its natural height is known for the hiding
		// margin.
		measureView(mHeaderView);
		mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// 刷新头藏在可见区域上方
		params.topMargin = -(mHeaderViewHeight);
		addView(mHeaderView, params);
	}

	private void addFooterView() {
		mFooterView = mInflater.inflate(R.layout.refresh_footer2, this, false);
		mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		measureView(mFooterView);
		mFooterViewHeight = mFooterView.getMeasuredHeight();
		// 固定高度，内容占满容器时加载尾仍有自己的高度，位于可见区域下方
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight);
		addView(mFooterView, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 布局中的子View加入后再加加载尾，保证它在最后
		addFooterView();
		initContentAdapterView();
	}

	/**
	 * 找到内容View：AdapterView或ScrollView
	 */
	private void initContentAdapterView() {
		int count = getChildCount();
		// Stops at the first child that contains an AdapterView or ScrollView; if none is found,
		// isRefreshViewScroll never takes over a move.
		for (int i = 0; i < count && mAdapterView == null && mScrollView == null; i++) {
			View view = getChildAt(i);
			if (view == mHeaderView || view == mFooterView) {
				continue;
			}
			findContent(view);
		}
	}

	private void findContent(View view) {
		// Depth first: an AdapterView or ScrollView ends the search, other groups are searched
		// child by child, and plain views are ignored.
		if (view instanceof AdapterView<?>) {
			mAdapterView = (AdapterView<?>) view;
		} else if (view instanceof ScrollView) {
			mScrollView = (ScrollView) view;
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount() && mAdapterView == null && mScrollView == null; i++) {
				findContent(group.getChildAt(i));
			}
		}
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 has mode UNSPECIFIED, so the width is not limited by a parent that
		// has not been laid out yet.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is used exactly; match_parent, wrap_content or zero measure
		// unbounded to get the natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// Returning true here sends the rest of the gesture to onTouchEvent and cancels it for
			// the content; this move itself does not shift the header.
			if (isRefreshViewScroll(deltaY)) {
				mLastMotionY = y;
				mDragging = true;
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 内容没有接收的按下事件，由这里接收后续的移动
			mLastMotionY = y;
			mDragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// Reached when the down was not consumed by the content. mLastMotionY is not advanced
			// until the slop is passed, so distance builds up from the down position; the move
			// that passes it only starts the drag.
			if (!mDragging) {
				if (!isRefreshViewScroll(deltaY)) {
					return true;
				}
				mDragging = true;
			} else if (mPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP_STATE) {
				footerPrepareToRefresh(deltaY);
			}
			mLastMotionY = y;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				// A pull-down refreshes once the header is fully visible (margin 0 or more) and a
				// pull-up once the margin reaches minus header plus footer height; otherwise the
				// margin goes back to minus header height.
				int topMargin = getHeaderTopMargin();
				if (mPullState == PULL_DOWN_STATE) {
					if (topMargin >= 0) {
						headerRefreshing();
					} else {
						setHeaderTopMargin(-mHeaderViewHeight);
						resetHeader();
					}
				} else if (mPullState == PULL_UP_STATE) {
					if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
						footerRefreshing();
					} else {
						setHeaderTopMargin(-mHeaderViewHeight);
						resetFooter();
					}
				}
			}
			return true;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 这次移动是否应由刷新控件处理，是的话同时记下拉动方向
	 * @param deltaY 向下为正
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		// No new pull starts while either side is refreshing, so a second refresh cannot begin
		// before the completion call.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
			return false;
		}
		if (Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		if (mAdapterView != null) {
			if (deltaY > 0) {
				// Without a listener for that direction the move is left to the list.
				if (mOnHeaderRefreshListener == null) {
					return false;
				}
				View child = mAdapterView.getChildAt(0);
				if (child == null) {
					// 列表为空时也可以下拉刷新
					mPullState = PULL_DOWN_STATE;
					return true;
				}
				// At the top means position 0 is the first visible item and its top is not above
				// the top padding, so the list is not scrolled.
				if (mAdapterView.getFirstVisiblePosition() == 0
						&& child.getTop() >= mAdapterView.getPaddingTop()) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
			} else {
				if (mOnFooterRefreshListener == null) {
					return false;
				}
				View lastChild = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
				// An empty list cannot be pulled up.
				if (lastChild == null) {
					return false;
				}
				// 最后一项完整显示时上拉加载
				if (lastChild.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom()
						&& mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1) {
					mPullState = PULL_UP_STATE;
					return true;
				}
			}
		} else if (mScrollView != null) {
			View child = mScrollView.getChildAt(0);
			// A scroll view counts as at its top when scrollY is 0, and at its bottom when its
			// child's height fits within its height plus scrollY.
			if (deltaY > 0 && mScrollView.getScrollY() == 0) {
				if (mOnHeaderRefreshListener == null) {
					return false;
				}
				mPullState = PULL_DOWN_STATE;
				return true;
			} else if (deltaY < 0 && child != null
					&& child.getMeasuredHeight() <= mScrollView.getHeight() + mScrollView.getScrollY()) {
				if (mOnFooterRefreshListener == null) {
					return false;
				}
				mPullState = PULL_UP_STATE;
				return true;
			}
		}
		return false;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// Label and icon change only when the margin crosses 0 in either direction, not on every
		// move.
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_release_label);
			mHeaderImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
			mHeaderImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// Example: header 60 and footer 50 px need the margin at -110 or lower; from -60 that is
		// about 167 px of upward finger travel at the 0.3 ratio.
		if (Math.abs(newTopMargin) >= (mHeaderViewHeight + mFooterViewHeight)
				&& mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_release_label);
			mFooterImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			mFooterState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < (mHeaderViewHeight + mFooterViewHeight)
				&& mFooterState != PULL_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
			mFooterImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
			mFooterState = PULL_TO_REFRESH;
		}
	}

	/**
	 * 按手指移动距离改变刷新头的topMargin
	 * @return 新的topMargin
	 */
	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// Example: header height 60 rests at -60; a 100 px downward move adds 30, giving -30, and
		// a further 200 px reaches 30, so the header is fully shown. The cast drops the fraction
		// of each move.
		int newTopMargin = (int) (params.topMargin + deltaY * PULL_RATIO);
		// 下拉时不能推到初始位置以上，上拉时不能拉到初始位置以下
		if (mPullState == PULL_DOWN_STATE && newTopMargin < -mHeaderViewHeight) {
			newTopMargin = -mHeaderViewHeight;
		} else if (mPullState == PULL_UP_STATE && newTopMargin > -mHeaderViewHeight) {
			newTopMargin = -mHeaderViewHeight;
		}
		setHeaderTopMargin(newTopMargin);
		return newTopMargin;
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// Snaps the header to exactly fully visible while refreshing, however far past 0 it was
		// pulled.
		setHeaderTopMargin(0);
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
		if (mOnHeaderRefreshListener != null) {
			// Called synchronously from the release event after the refreshing UI is set; the
			// listener must later call onHeaderRefreshComplete.
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// Holds the column slid up by exactly the footer height, so the footer stays fully shown
		// while loading.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterImageView.setVisibility(View.GONE);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		// Setting the params again requests a new layout, so the header and everything below it
		// move.
		mHeaderView.setLayoutParams(params);
		invalidate();
	}

	private int getHeaderTopMargin() {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		return params.topMargin;
	}

	private void resetHeader() {
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
		mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderState = PULL_TO_REFRESH;
	}

	private void resetFooter() {
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterState = PULL_TO_REFRESH;
	}

	/**
	 * 下拉刷新完成，收起刷新头并记下更新时间
	 */
	public void onHeaderRefreshComplete() {
		// Minus header height is the rest position for both header and footer, so the same margin
		// ends either kind of refresh.
		setHeaderTopMargin(-mHeaderViewHeight);
		resetHeader();
		// Stamps the current local time as month-day hour:minute.
		mHeaderUpdateTextView.setText("更新于："
				+ new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
		mHeaderUpdateTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * 上拉加载完成，收起加载尾
	 */
	public void onFooterRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		resetFooter();
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	/**
	 * 上拉加载更多的回调
	 */
	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * 下拉刷新的回调
	 */
	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}
}
