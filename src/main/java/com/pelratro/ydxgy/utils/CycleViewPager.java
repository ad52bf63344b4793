/*
 * Fragment that shows ImageViews in a ViewPager, with one indicator dot per ad, optional looping
 * and timed auto-advance. Data may arrive before or after onCreateView: setData stores the views
 * and binds only when the pager exists, and onCreateView binds any views already stored. infoIndex
 * maps a page position to an ad index, and both the dots and the click callback use it. A Runnable
 * on the handler advances one page per interval, skips a turn while the user drags or soon after a
 * manual swipe, and is removed in onPause and onDestroy.
 */
package com.pelratro.ydxgy.utils;

import android.app.Fragment;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelratro.ydxgy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的广告条
 * 循环模式下views比infos多两张：首位放最后一张的副本，末位放第一张的副本，
 * 滑到副本时无动画地跳回对应的真实页面。
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	/**
	 * One dot per ad, rebuilt on every bindData.
	 */
	private ImageView[] indicators;
	private RelativeLayout viewPagerFragmentLayout;
	private LinearLayout indicatorLayout;
	private ViewPager viewPager;
	private ViewPagerAdapter adapter;
	/**
	 * Created in onCreateView; schedule does nothing before that.
	 */
	private CycleViewPagerHandler handler;
	private ImageCycleViewListener mImageCycleViewListener;
	/** 轮播间隔(毫秒) */
	private int time = 5000;
	/** 当前页 */
	private int currentPosition = 0;
	/** 是否循环 */
	private boolean isCycle = false;
	/** 是否轮播 */
	private boolean isWheel = false;
	/** 手指正在拖动 */
	private boolean isScrolling = false;
	/** 最近一次手动滑动结束的时间，间隔不够时不自动翻页 */
	private long releaseTime = 0;
	private boolean indicatorCenter = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, null);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		viewPagerFragmentLayout = (RelativeLayout) view.findViewById(R.id.layout_viewager_content);
		handler = new CycleViewPagerHandler(inflater.getContext());
		viewPager.addOnPageChangeListener(this);
		// Binds views that were given through setData before the view existed.
		if (imageViews.size() > 0) {
			bindData();
		}
		if (indicatorCenter) {
			setIndicatorCenter();
		}
		return view;
	}

	/**
	 * 设置数据
	 * @param views 页面（循环模式下首尾各多一张副本）
	 * @param list 广告项
	 * @param listener 点击回调
	 */
	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		// A null list becomes an empty one, so the bounds check in the click handler still works.
		infos = list == null ? new ArrayList<ADInfo>() : list;
		imageViews.clear();
		// With no views the banner is hidden; the old views were already cleared above.
		if (views == null || views.size() == 0) {
			if (viewPagerFragmentLayout != null) {
				viewPagerFragmentLayout.setVisibility(View.GONE);
			}
			return;
		}
		imageViews.addAll(views);
		// Before onCreateView the views are only stored, and onCreateView binds them later.
		if (viewPager != null) {
			bindData();
		}
	}

	private void bindData() {
		viewPagerFragmentLayout.setVisibility(View.VISIBLE);
		int ivSize = imageViews.size();
		// In cycle mode two of the views are copies, so 5 views give 3 dots; the count is never
		// below 1.
		int count = isCycle ? Math.max(ivSize - 2, 1) : ivSize;
		indicatorLayout.removeAllViews();
		indicators = new ImageView[count];
		LayoutInflater inflater = LayoutInflater.from(viewPager.getContext());
		for (int i = 0; i < count; i++) {
			View view = inflater.inflate(R.layout.view_cycle_viewpager_indicator, indicatorLayout, false);
			indicators[i] = (ImageView) view.findViewById(R.id.image_indicator);
			indicatorLayout.addView(view);
		}
		for (ImageView v : imageViews) {
			// The listener reads currentPosition at click time rather than its own index, so it
			// reports the page that is showing.
			v.setOnClickListener(mImageCycleViewListener == null ? null : new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checked because infos may be shorter than the number of pages.
					int index = infoIndex(currentPosition);
					if (index >= 0 && index < infos.size()) {
						mImageCycleViewListener.onImageClick(infos.get(index), currentPosition, v);
					}
				}
			});
		}
		// A new adapter on every bind picks up the current imageViews.
		adapter = new ViewPagerAdapter();
		viewPager.setAdapter(adapter);
		// 循环模式从第一张真实页面开始
		int start = isCycle && ivSize > 2 ? 1 : 0;
		// Jumps without animation; onPageSelected is called directly so currentPosition and the
		// dots are set even when the pager raises no selection event for this position.
		viewPager.setCurrentItem(start, false);
		onPageSelected(start);
	}

	/** 设置指示器居中，默认靠右 */
	public void setIndicatorCenter() {
		indicatorCenter = true;
		// Before onCreateView only the flag is stored, and onCreateView applies it.
		if (indicatorLayout == null) {
			return;
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The bottom padding is reused as the bottom margin, keeping the dots the same distance
		// from the edge.
		int margin = indicatorLayout.getPaddingBottom();
		params.setMargins(0, 0, 0, margin);
		indicatorLayout.setGravity(Gravity.CENTER);
		indicatorLayout.setLayoutParams(params);
	}

	/** 是否循环，在setData之前调用 */
	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	/** 是否自动轮播 */
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Starts or stops the timer right away.
		schedule();
	}

	/** 轮播间隔(毫秒) */
	public void setTime(int time) {
		this.time = time;
		schedule();
	}

	private void schedule() {
		if (handler == null) {
			return;
		}
		// Removing first leaves at most one pending runnable, so repeated calls do not speed up
		// the rotation.
		handler.removeCallbacks(runnable);
		if (isWheel) {
			handler.postDelayed(runnable, time);
		}
	}

	final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Stops without rescheduling if the fragment is detached, its activity is finishing,
			// or the view was never created.
			if (getActivity() == null || getActivity().isFinishing() || viewPager == null) {
				return;
			}
			long now = SystemClock.uptimeMillis();
			// Skips this tick while dragging or within time minus 500 ms of the last swipe; with
			// time 5000, a swipe that ended 4000 ms ago blocks the advance. A single page never
			// moves.
			if (!isScrolling && now - releaseTime > time - 500 && imageViews.size() > 1) {
				int next = currentPosition + 1;
				// In cycle mode the timer normally reaches the last copy first and
				// onPageScrollStateChanged moves it to page 1; this branch handles running past
				// the end.
				if (next >= imageViews.size()) {
					// 非循环模式翻到最后一页后回到第一页
					next = isCycle && imageViews.size() > 2 ? 1 : 0;
				}
				// Animated, so the pager later goes idle and the copy-jump logic runs.
				viewPager.setCurrentItem(next, true);
			}
			// Reposted on every run, giving one tick per interval while wheel mode is on.
			if (isWheel) {
				handler.postDelayed(runnable, time);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the timer when the fragment comes back, if wheel mode is on.
		schedule();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (handler != null) {
			// Stops ticking while the fragment is paused.
			handler.removeCallbacks(runnable);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Clears every pending message and runnable on the handler.
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			// Dragging blocks auto-advance until the pager stops.
			isScrolling = true;
			return;
		}
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// Records when the pager settled, which the runnable compares against.
			releaseTime = SystemClock.uptimeMillis();
			// 停在副本上时无动画地跳到对应的真实页面
			int max = imageViews.size() - 1;
			int cur = viewPager.getCurrentItem();
			if (isCycle && max > 1) {
				// With 5 views (copies at 0 and 4), stopping on 0 jumps to 3 and stopping on 4
				// jumps to 1.
				if (cur == 0) {
					viewPager.setCurrentItem(max - 1, false);
				} else if (cur == max) {
					viewPager.setCurrentItem(1, false);
				}
			}
		}
		// Any state other than dragging clears the flag, including settling.
		isScrolling = false;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int arg0) {
		currentPosition = arg0;
		// Moves the highlighted dot to the ad shown on this page.
		setIndicator(infoIndex(arg0));
	}

	/**
	 * 页面位置对应的广告项下标
	 */
	private int infoIndex(int pagePosition) {
		int max = imageViews.size() - 1;
		// Without looping, or with fewer than 3 views, pages map to ads one to one.
		if (!isCycle || max <= 1) {
			return pagePosition;
		}
		if (pagePosition == 0) {
			// With 5 views, page 0 maps to ad 2, page 4 to ad 0, and pages 1 to 3 to ads 0 to 2.
			return max - 2;
		} else if (pagePosition == max) {
			return 0;
		}
		return pagePosition - 1;
	}

	private void setIndicator(int selectedPosition) {
		if (indicators == null) {
			return;
		}
		// Exactly one dot is highlighted; an index outside the array highlights none.
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setBackgroundResource(i == selectedPosition
					? R.drawable.icon_point_pre : R.drawable.icon_point);
		}
	}

	/**
	 * 页面适配器
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The copies are real pages too, so the count includes them.
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added.
			container.removeView((View) object);
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			ImageView v = imageViews.get(position);
			// A view can have only one parent, so it is detached from any earlier container first,
			// for example after a rebind with a new adapter.
			if (v.getParent() != null) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			container.addView(v);
			return v;
		}
	}

	/**
	 * 轮播图点击回调
	 */
	public static interface ImageCycleViewListener {
		/**
		 * @param info 对应的广告项
		 * @param position 页面位置（循环模式下第一张真实页面为1）
		 * @param imageView 被点击的图片
		 */
		public void onImageClick(ADInfo info, int position, View imageView);
	}
}
