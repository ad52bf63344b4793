/*
 * Declares how a list adapter picks a layout and view type for each item.
 */
package com.rensatia.quickadapter;

public interface MultiItemTypeSupport<T>
{
    int getLayoutId(int position, T t);

    int getViewTypeCount();

    int getItemViewType(int postion, T t);
}
