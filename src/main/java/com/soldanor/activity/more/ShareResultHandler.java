/*
 * Shows a toast for a share result posted as a message, on the looper of the thread that created
 * the handler.
 */
package com.soldanor.activity.more;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.soldanor.activity.R;

/**
 * 在主线程提示分享结果：1取消，2成功，3失败（obj为异常）
 */
public class ShareResultHandler extends Handler {

	private final ShareWithFriendsActivity activity;

	public ShareResultHandler(ShareWithFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any what value other than 1, 2 or 3 shows nothing.
		switch (msg.what) {
		case 1:
			activity.showToastFromResource(R.string.share_cancel, Toast.LENGTH_SHORT);
			break;
		case 2:
			activity.showToastFromResource(R.string.share_success, Toast.LENGTH_SHORT);
			break;
		case 3:
			activity.showToastFromResource(R.string.share_failed, Toast.LENGTH_SHORT);
			break;
		}
	}
}
