/*
 * Binds a comment row with the user, the time, the rank label and the content.
 */
package com.soldanor.activity.adapter;

import android.content.Context;
import android.view.View;

import com.androidquery.AQuery;
import com.soldanor.activity.R;
import com.soldanor.activity.entitys.CommentEntity;

import java.util.ArrayList;

/**
 * 司机的评价列表：评价人、时间、好评/中评/差评（ocmRank为1到3）与内容
 */
public class CommentAdapter extends ItemAdapter<CommentEntity> {

	public CommentAdapter(Context context, ArrayList<CommentEntity> comments) {
		super(context, comments, R.layout.list_item_comment);
	}

	@Override
	protected void bind(View view, CommentEntity comment) {
		// The rank labels are read from a string array on every bind.
		String[] ranks = context.getResources().getStringArray(R.array.comment_rank_array);
		AQuery aq = new AQuery(view);
		aq.id(R.id.comment_user).text(comment.getUser());
		aq.id(R.id.comment_time).text(comment.getOcmTime());
		// Ranks start at 1: rank 1 shows ranks[0] and rank 3 shows ranks[2].
		aq.id(R.id.comment_rank).text(ranks[comment.getOcmRank() - 1]);
		aq.id(R.id.comment_content).text(comment.getOcmContent());
	}
}
