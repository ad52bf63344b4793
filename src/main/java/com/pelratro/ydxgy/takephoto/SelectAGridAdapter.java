/*
 * Shows the photos in ABimp.bmp as grid cells, followed by one add-photo cell unless the grid it
 * is attached to is judged full. The grid is known only after attach, which SelectPhoto_Dialog
 * calls, so until then the add cell is always counted. Cells are recycled through a ViewHolder,
 * and the cell at selectedPosition is marked with setSelected.
 */
package com.pelratro.ydxgy.takephoto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelratro.ydxgy.R;

/**
 * 照片墙适配器：ABimp.bmp中的照片缩略图，最后一格是“拍照”按钮
 */
public class SelectAGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * -1 means no cell is marked selected.
	 */
	private int selectedPosition = -1;
	/** 显示本适配器的照片墙，由SelectPhoto_Dialog登记 */
	private GridView grid;

	public SelectAGridAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/**
	 * 登记照片墙，之后按它的列数判断是否已到上限
	 */
	void attach(GridView gv) {
		grid = gv;
		// Redraws at once, because knowing the grid can change getCount when it is already full.
		notifyDataSetChanged();
	}

	/**
	 * 照片数，未到上限时再加一个拍照格
	 */
	@Override
	public int getCount() {
		// With 3 photos in a grid of 3 fixed columns the count is 3; with 5 columns it is 4.
		return ABimp.bmp.size() + (grid != null && isFull(grid) ? 0 : 1);
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no item and returns null.
		return position < ABimp.bmp.size() ? ABimp.bmp.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_app_pic_grid_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			holder.label = (TextView) convertView.findViewById(R.id.item_grida_bt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions past the photo list are the add cell; both branches set image and label
		// because views are reused.
		if (position < ABimp.bmp.size()) {
			holder.image.setImageBitmap(ABimp.bmp.get(position));
			holder.label.setVisibility(View.GONE);
		} else {
			// 拍照格
			holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
			holder.label.setVisibility(View.VISIBLE);
		}
		// Set on every bind so a reused view does not keep an earlier selection.
		convertView.setSelected(position == selectedPosition);
		return convertView;
	}

	/**
	 * 照片是否已到上限
	 * 按上限动态设置列数的页面（列宽固定、宽度为列数乘列宽）在到达上限时
	 * 列数只给照片本身，不留拍照格；列数固定的照片墙不受限制。
	 */
	static boolean isFull(GridView gv) {
		ViewGroup.LayoutParams lp = gv.getLayoutParams();
		// With 4 photos the grid is full only if it is NO_STRETCH, has a positive fixed width and
		// exactly 4 columns; an empty photo list is never full.
		return ABimp.bmp.size() > 0
				&& gv.getStretchMode() == GridView.NO_STRETCH
				&& lp != null && lp.width > 0
				&& gv.getNumColumns() == ABimp.bmp.size();
	}

	static class ViewHolder {
		ImageView image;
		TextView label;
	}
}
