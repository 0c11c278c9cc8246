/*
 * Turns share results into short Toast messages. Each listener method puts a code in arg1 of a
 * Message and sends it to a Handler created with this object, so the Toast appears on the thread
 * that Handler was bound to, not on the calling thread. Code 100 means success, 101 failure,
 * anything else cancellation.
 */
package com.soldanor.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * 
 * 分享回调
 *
 */
public class OneKeyShareCallback implements PlatformActionListener {
	private Context mContext;
	private Message msg;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 100) {
				Toast.makeText(mContext, "分享成功！", Toast.LENGTH_SHORT).show();
			} else if (msg.arg1 == 101) {
				Toast.makeText(mContext, "分享失败！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "取消分享！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	public OneKeyShareCallback(Context context) {
		this.mContext = context;
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		System.out.println(res.toString());
		System.out.println("分享成功");
		msg = handler.obtainMessage();
		msg.arg1 = 100;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();
		msg = handler.obtainMessage();
		msg.arg1 = 101;
		handler.sendMessage(msg);
	}

	@Override
	public void onCancel(Platform plat, int action) {
		msg = handler.obtainMessage();
		msg.arg1 = 102;
		handler.sendMessage(msg);
	}

}
