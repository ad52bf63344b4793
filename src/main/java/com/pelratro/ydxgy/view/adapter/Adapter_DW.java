/*
 * Lists units for selection, one row per map: the unit name, plus a smaller grey second line with
 * the address when one exists. getView builds the row text as a SpannableStringBuilder so both
 * lines fit in one TextView. The address comes from sfull_addr, with full_addr as the fallback,
 * and getItem returns the row map itself.
 */
package com.pelratro.ydxgy.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelratro.ydxgy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 单位选择列表：每行显示单位名称，有地址时在下一行显示地址
 */
public class Adapter_DW extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, Object>> list;

	public Adapter_DW(Context context, List<Map<String, Object>> list) {
		this.inflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		this.list = list == null ? new ArrayList<Map<String, Object>>() : list;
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
		TextView tv;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.simple_list_item_custom, parent, false);
			// Done only on inflation; recycled rows come from the same layout and already have the
			// icon hidden.
			convertView.findViewById(R.id.iv_simple_list_item_custom).setVisibility(View.GONE);
		}
		tv = (TextView) convertView.findViewById(R.id.tv_simple_list_item_custom);
		Map<String, Object> map = list.get(position);
		SpannableStringBuilder sb = new SpannableStringBuilder(str(map.get("sunit_name")));
		String addr = str(map.get("sfull_addr"));
		// Fallback example: an empty sfull_addr with full_addr set shows full_addr, and both empty
		// give a one-line row.
		if (addr.length() == 0) {
			addr = str(map.get("full_addr"));
		}
		if (addr.length() > 0) {
			// The spans cover only the newline and the address, from the old end to the new end,
			// at 80% size and in grey.
			int start = sb.length();
			sb.append("\n").append(addr);
			sb.setSpan(new RelativeSizeSpan(0.8f), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(new ForegroundColorSpan(Color.GRAY), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(sb);
		return convertView;
	}

	/**
	 * Null becomes "", and anything else becomes its toString.
	 */
	private static String str(Object o) {
		return o == null ? "" : o.toString();
	}
}
