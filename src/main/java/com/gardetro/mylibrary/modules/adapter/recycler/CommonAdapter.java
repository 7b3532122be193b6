/*
 * Single-layout RecyclerView adapter. onCreateViewHolder inflates layoutId into a
 * CommonViewHolder, and onBindViewHolder hands the item at each position to the subclass's
 * convert. The list is held by reference and is replaced or appended through the helpers below.
 */
package com.gardetro.mylibrary.modules.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用RecyclerView适配器：每项使用同一布局，子类在convert中绑定数据
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    protected Context context;
    protected int layoutId;
    protected List<T> items;

    public CommonAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    protected abstract void convert(CommonViewHolder holder, T item, int position);

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the root take its layout params from the
        // parent while RecyclerView does the attaching.
        return new CommonViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // getItem may return null when a subclass reports more items than the list holds, so
        // convert must accept null.
        convert(holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 子类的getItemCount可以大于数据数，超出的位置返回null
     */
    public T getItem(int position) {
        // With 3 items and a getItemCount of 4, position 3 yields null.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    public List<T> getData() {
        return items;
    }

    public void replaceData(List<T> data) {
        // notifyDataSetChanged rebinds every row, since the new list is not compared with the old
        // one.
        this.items = data;
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // There is no notify call here, so the caller must notify the adapter after adding.
        items.add(item);
    }
}
