/*
 * Lists Bean_ZiDian items for picking: each row shows the getType text and a check icon when getB
 * is true. Rows reuse a ViewHolder stored in the view tag. reStart swaps the whole list and
 * refreshes the attached list view.
 */
package com.pelratro.ydxgy.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.utils.Bean_ZiDian;

import java.util.ArrayList;
import java.util.List;

/**
 * 字典选择列表：每行显示字典名称，多选时已选中的项显示勾选标记
 */
public class Adapter_ZiDian extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Bean_ZiDian> list;

	public Adapter_ZiDian(Context context, List<Bean_ZiDian> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list == null ? new ArrayList<Bean_ZiDian>() : list;
	}

	/**
	 * 换成新的一页数据并刷新
	 */
	public void reStart(List<Bean_ZiDian> list) {
		// Keeps the caller's list reference rather than a copy, so later changes to that list show
		// on the next refresh.
		this.list = list == null ? new ArrayList<Bean_ZiDian>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.simple_list_item_custom, parent, false);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.tv_simple_list_item_custom);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_simple_list_item_custom);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Bean_ZiDian bz = list.get(position);
		// A null type shows as empty text.
		holder.tv.setText(bz.getType() == null ? "" : bz.getType());
		// Set on every bind, because a recycled row may come from any position.
		holder.iv.setImageResource(R.drawable.select);
		// INVISIBLE rather than GONE keeps the icon's space, so the text stays aligned whether or
		// not the row is checked.
		holder.iv.setVisibility(bz.getB() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	static class ViewHolder {
		TextView tv;
		ImageView iv;
	}
}
