/*
 * Holds one inflated list row and caches its child views by id, so each findViewById search runs
 * once per row. QuickAdapter calls get with the recycled view it receives. The helper stored as
 * that view's tag is reused when its layout id matches; otherwise a fresh row is inflated and
 * tagged. Setters look up a child by id, cast it and return this, so calls can be chained inside
 * convert.
 */
package com.rensatia.quickadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表行的ViewHolder：按id缓存行内控件，并提供链式的设置方法。
 * 由QuickAdapter创建，并作为行视图的tag复用。
 */
public class BaseAdapterHelper {

	/** 行内控件的缓存，键为控件id */
	private final SparseArray<View> views;

	private final Context context;

	private int position;

	private final View convertView;

	/** 本行使用的布局id（多布局时用来区分行的类型） */
	public int layoutId;

	private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
		this.context = context;
		this.position = position;
		this.layoutId = layoutId;
		this.views = new SparseArray<View>();
		// Inflated against parent with attachToRoot false, so the row takes layout params from the
		// parent while the list adds the row itself.
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get finds this helper again when the list passes the row back as
		// convertView.
		convertView.setTag(this);
	}

	/**
	 * 取得行的helper：convertView可复用（同一布局）时复用它，否则新建一行。
	 */
	static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent,
			int layoutId, int position) {
		if (convertView != null && convertView.getTag() instanceof BaseAdapterHelper) {
			BaseAdapterHelper existing = (BaseAdapterHelper) convertView.getTag();
			// A row inflated from another layout is not reused, because its views and cached ids
			// belong to that layout.
			if (existing.layoutId == layoutId) {
				existing.position = position;
				return existing;
			}
		}
		return new BaseAdapterHelper(context, parent, layoutId, position);
	}

	/** 行的根视图 */
	public View getView() {
		return convertView;
	}

	/** 按id取行内控件，取过的会被缓存 */
	public View getView(int viewId) {
		View view = views.get(viewId);
		// The first request for an id searches the row's view tree; later requests for the same id
		// read the cache.
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return view;
	}

	/** 本行在列表中的位置 */
	public int getPosition() {
		return position;
	}

	public BaseAdapterHelper setText(int viewId, String value) {
		TextView view = (TextView) getView(viewId);
		view.setText(value);
		return this;
	}

	public BaseAdapterHelper setImageResource(int viewId, int imageResId) {
		ImageView view = (ImageView) getView(viewId);
		view.setImageResource(imageResId);
		return this;
	}

	/** @param textColor 颜色值 */
	public BaseAdapterHelper setTextColor(int viewId, int textColor) {
		TextView view = (TextView) getView(viewId);
		view.setTextColor(textColor);
		return this;
	}

	/** @param textColorRes 颜色资源id */
	public BaseAdapterHelper setTextColorRes(int viewId, int textColorRes) {
		TextView view = (TextView) getView(viewId);
		view.setTextColor(context.getResources().getColor(textColorRes));
		return this;
	}

	public BaseAdapterHelper setBackgroundRes(int viewId, int backgroundRes) {
		View view = getView(viewId);
		view.setBackgroundResource(backgroundRes);
		return this;
	}

	/** visible为false时隐藏（GONE） */
	public BaseAdapterHelper setVisible(int viewId, boolean visible) {
		View view = getView(viewId);
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
		View view = getView(viewId);
		view.setOnClickListener(listener);
		return this;
	}
}
