/*
 * Holds a list of items and counts rows from its size. setDataSet keeps the given list object
 * itself, so addDataSet later appends into that same list.
 */
package com.wz66.app.news.view.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class RecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    List<T> mList = Collections.emptyList();

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setDataSet(List<T> list) {
        mList = list;
    }

    public void addDataSet(List<T> list) {
        mList.addAll(list);
    }

    public T getItem(int i) {
        return mList.get(i);
    }

}
