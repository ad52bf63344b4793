/*
 * Adds nothing to Adapter_ZiDian: rows show each Bean_ZiDian's type text and a check mark where
 * getB is true.
 */
package com.pelratro.ydxgy.view.adapter;

import android.content.Context;

import com.pelratro.ydxgy.utils.Bean_ZiDian;

import java.util.List;

/**
 * 流动人员选择列表：与字典选择列表相同，每行显示人员姓名，多选时已选中的项显示勾选标记
 */
public class Adapter_NwRy extends Adapter_ZiDian {

	public Adapter_NwRy(Context context, List<Bean_ZiDian> list) {
		super(context, list);
	}
}
