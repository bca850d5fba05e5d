/*
 * Base list adapter that keeps its items in group and answers BaseAdapter's count, item and id
 * calls from that list, leaving getView to subclasses. Items arrive through a constructor or the
 * setGroup overloads, which call notifyDataSetChanged when given non-null input so the attached
 * list redraws.
 */
package com.soltalio.tianshu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器基本类
 * 
 * 
 * @param <T>
 */
public abstract class BaseGroupAdapter<T> extends BaseAdapter {

	protected List<T> group = new ArrayList<T>();
	protected LayoutInflater inflater;
	protected Context context;
	protected int layoutResId;

	public BaseGroupAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public BaseGroupAdapter(Context context, ArrayList<T> group) {
		this.context = context;
		this.group = group;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public int getCount() {
		return this.group.size();
	}

	@Override
	public T getItem(int position) {

		// Out-of-range positions return null instead of throwing.
		if (position >= 0 && position < this.group.size()) {
			return this.group.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public boolean isEmpty() {
		return group.isEmpty();
	}

	public void clear() {
		// Replaces the list rather than emptying it, so a list handed in earlier through setGroup
		// keeps its items.
		this.group = new ArrayList<T>();
		notifyDataSetChanged();
	}

	/**
	 * The list is kept by reference, so the caller's later changes show here after refresh; null
	 * is ignored and the current items stay.
	 */
	public void setGroup(List<T> list) {
		if(list != null){
			this.group = list;
			notifyDataSetChanged();
		}
	}

	/**
	 * Unlike the list overload, this empties the current list and refills it in place.
	 */
	public void setGroup(T[] Group) {
		if(Group != null){
			this.group.clear();
			for (T data : Group) {
				this.group.add(data);
			}
			notifyDataSetChanged();
		}
	}

	public List<T> getGroup() {
		return group;
	}

	public final void refresh() {
		notifyDataSetChanged();
	}

}
