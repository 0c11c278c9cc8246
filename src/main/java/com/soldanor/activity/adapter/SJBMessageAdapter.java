/*
 * Binds each app message into a list row, showing the title, the content and a send time formatted
 * from the message's millisecond timestamp.
 */
package com.soldanor.activity.adapter;

import android.content.Context;
import android.view.View;

import com.androidquery.AQuery;
import com.soldanor.activity.R;
import com.soldanor.activity.entitys.SJBMsgEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 应用消息列表：标题、发送时间与内容；消息还没取到（null）时为空列表
 */
public class SJBMessageAdapter extends ItemAdapter<SJBMsgEntity> {

	/**
	 * One formatter serves the whole adapter and is reused for every row; it formats in the
	 * device's default time zone and locale.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public SJBMessageAdapter(Context context, ArrayList<SJBMsgEntity> messages) {
		super(context, messages, R.layout.list_item_sjb_message);
	}

	@Override
	protected void bind(View view, SJBMsgEntity message) {
		AQuery aq = new AQuery(view);
		aq.id(R.id.sjb_message_title).text(message.getTitle());
		// getTimeStamp is milliseconds since the epoch, so a message sent at 14:05 local time
		// shows its date followed by "14:05".
		aq.id(R.id.sjb_message_time).text(format.format(new Date(message.getTimeStamp())));
		aq.id(R.id.sjb_message_content).text(message.getContent());
	}
}
