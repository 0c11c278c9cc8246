/*
 * Base adapter for lists where every row uses one layout. getView inflates layoutRes only when
 * there is no view to recycle, then calls bind with the item at that position. bind must therefore
 * set every field, or a recycled row keeps its old values.
 */
package com.soldanor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 每项用同一个布局的列表或格子，子类把一项的数据填进布局；列表为null时没有项
 */
public abstract class ItemAdapter<T> extends BaseAdapter {

	protected final Context context;
	/**
	 * The list is stored by reference, so the caller's later changes show up after
	 * notifyDataSetChanged.
	 */
	private final List<T> items;
	private final int layoutRes;

	protected ItemAdapter(Context context, List<T> items, int layoutRes) {
		this.context = context;
		this.items = items;
		this.layoutRes = layoutRes;
	}

	protected abstract void bind(View view, T item);

	@Override
	public int getCount() {
		// A null list counts as zero items, so the list asks for no rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position unless a subclass overrides it, as OrderListAdapter does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The parent is passed for its layout params but the view is not attached, which is
			// how AdapterView expects rows to be inflated.
			convertView = LayoutInflater.from(context).inflate(layoutRes,
					parent, false);
		}
		bind(convertView, items.get(position));
		return convertView;
	}
}
