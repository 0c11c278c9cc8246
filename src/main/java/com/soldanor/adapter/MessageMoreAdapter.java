/*
 * Binds a list of messages to rows showing title, time and content, with the content rendered from
 * HTML; rows are recycled by keeping their child views in a holder stored as the row's tag.
 */
package com.soldanor.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldanor.activity.R;
import com.soldanor.info.MessageMoreInfo;

import java.util.ArrayList;

public class MessageMoreAdapter extends BaseAdapter {
	
	/**
	 * The caller's own list; the adapter reads it on every call and never changes it.
	 */
	private ArrayList<MessageMoreInfo> arrayList;
	private LayoutInflater mInflater;
	private Context context;
	public MessageMoreAdapter(Context context,ArrayList<MessageMoreInfo> arrayList) {
	this.context = context;
		mInflater = LayoutInflater.from(context);
		this.arrayList = arrayList;
	}
	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public MessageMoreInfo getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is made on each call, but it is replaced by the row's tagged holder when the
		// view is recycled.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_moremsg, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.list_moremsg_tv_title);
			holder.tv_date = (TextView) convertView.findViewById(R.id.list_moremsg_tv_date);
			holder.tv_msg = (TextView) convertView.findViewById(R.id.list_moremsg_tv_msg);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		MessageMoreInfo info = arrayList.get(position);
		holder.tv_title.setText(info.getTitle());
		holder.tv_date.setText(info.getTime());
		// Html.fromHtml turns markup in the content into styled text instead of showing the raw
		// tags.
		holder.tv_msg.setText(Html.fromHtml(info.getContent()));
		return convertView;
	}

	class ViewHolder{
		private TextView tv_title;
		private TextView tv_date;
		private TextView tv_msg;
	}
}
