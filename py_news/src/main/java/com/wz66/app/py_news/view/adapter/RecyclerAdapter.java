/*
 * Generic adapter base holding the backing list that subclasses read through getItem; the list
 * starts empty and getItemCount follows its size.
 */
package com.wz66.app.py_news.view.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class RecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    List<T> mList = Collections.emptyList();

    RecyclerAdapter() {
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setDataSet(List<T> list) {
        mList = list;
    }

    /**
     * Appends into the list last given to setDataSet, which must support addAll; the initial empty
     * list does not.
     */
    public void addDataSet(List<T> list) {
        mList.addAll(list);
    }

    public T getItem(int i) {
        return mList.get(i);
    }
}
