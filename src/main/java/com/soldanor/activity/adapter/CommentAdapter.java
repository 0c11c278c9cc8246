package com.soldanor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.soldanor.activity.R;
import com.soldanor.activity.entitys.CommentEntity;

import java.util.ArrayList;

/**
 * 司机的评价列表：评价人、时间、好评/中评/差评（ocmRank为1到3）与内容
 */
public class CommentAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<CommentEntity> comments;

	public CommentAdapter(Context context, ArrayList<CommentEntity> comments) {
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public CommentEntity getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_comment, parent, false);
		}
		CommentEntity comment = comments.get(position);
		String[] ranks = context.getResources().getStringArray(R.array.comment_rank_array);
		AQuery aq = new AQuery(convertView);
		aq.id(R.id.comment_user).text(comment.getUser());
		aq.id(R.id.comment_time).text(comment.getOcmTime());
		aq.id(R.id.comment_rank).text(ranks[comment.getOcmRank() - 1]);
		aq.id(R.id.comment_content).text(comment.getOcmContent());
		return convertView;
	}
}
