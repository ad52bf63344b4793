/*
 * Keeps its own copy of the items and serves them to a list. For each row, getView takes a layout
 * id (the fixed one, or one from MultiItemTypeSupport when set), obtains a recycled or new
 * BaseAdapterHelper and lets the subclass fill it in convert. The add, addAll, replaceAll and
 * clear methods change the copy and then call notifyDataSetChanged.
 */
package com.rensatia.quickadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的列表Adapter：子类只需实现convert()，用BaseAdapterHelper给一行设置数据。
 * 数据保存在自己的列表里（构造时传入的列表会被复制），用add/addAll/replaceAll/clear修改，修改后自动刷新。
 * 多布局时由MultiItemTypeSupport决定每一行的布局和类型。
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

	protected final Context context;

	protected final int layoutResId;

	protected final List<T> data;

	protected MultiItemTypeSupport<T> mMultiItemSupport;

	public QuickAdapter(Context context, int layoutResId) {
		this(context, layoutResId, null);
	}

	public QuickAdapter(Context context, int layoutResId, List<T> data) {
		this.context = context;
		this.layoutResId = layoutResId;
		// Because the list is copied, later changes to the caller's list are not seen here; null
		// starts an empty list.
		this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
	}

	public QuickAdapter(Context context, List<T> data, MultiItemTypeSupport<T> multiItemSupport) {
		// Layout id 0 is not read in this mode, because getView asks the support object for each
		// row's layout.
		this(context, 0, data);
		this.mMultiItemSupport = multiItemSupport;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		if (position < 0 || position >= data.size()) {
			return null;
		}
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		if (mMultiItemSupport != null) {
			// 多留一个位置：类型值可以从0或从1数起（如1..n）
			return mMultiItemSupport.getViewTypeCount() + 1;
		}
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (mMultiItemSupport != null) {
			return mMultiItemSupport.getItemViewType(position, data.get(position));
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T item = getItem(position);
		int layoutId = mMultiItemSupport != null
				? mMultiItemSupport.getLayoutId(position, item) : layoutResId;
		// Passing the layout id lets BaseAdapterHelper.get reject a recycled row of a different
		// layout.
		BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutId, position);
		convert(helper, item);
		return helper.getView();
	}

	/**
	 * 给一行设置数据
	 * @param helper 本行的helper
	 * @param item 本行的数据
	 */
	protected abstract void convert(BaseAdapterHelper helper, T item);

	public void add(T elem) {
		data.add(elem);
		notifyDataSetChanged();
	}

	public void addAll(List<T> elem) {
		if (elem != null) {
			data.addAll(elem);
		}
		notifyDataSetChanged();
	}

	public void replaceAll(List<T> elem) {
		data.clear();
		// addAll sends the single change notification for both the clear and the refill.
		addAll(elem);
	}

	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}
}
