/*
 * Stand-in for ShareSDK's Platform (a share service, not served). authorize() and share() answer
 * on the main thread, to the listener set at that moment, as ShareSDK.nextOutcome says: complete
 * (authorize then stores a new token, and the platform is valid), error or cancel.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;

	public static class ShareParams {
		public String title;
		public String text;
	}

	private final String name;
	private final PlatformDb db;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PlatformActionListener listener;

	Platform(Context context, String name) {
		this.name = name;
		db = new PlatformDb(context, name);
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return db.getToken() != null;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		answer(ACTION_AUTHORIZING, null);
	}

	public void share(ShareParams params) {
		answer(ACTION_SHARE, params);
	}

	private void answer(final int action, final ShareParams params) {
		final int outcome = ShareSDK.nextOutcome;
		ShareSDK.nextOutcome = ShareSDK.COMPLETE;
		// The listener runs on the main thread here, while ShareSDK calls it on a worker thread,
		// so UI work there has to be passed on, for instance through UIHandler.
		handler.post(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> res = new HashMap<String, Object>();
				if (outcome == ShareSDK.COMPLETE && params == null) {
					db.putToken(UUID.randomUUID().toString());
					res.put("token", db.getToken());
				} else if (params != null) {
					res.put("title", params.title);
					res.put("text", params.text);
				}
				if (listener == null) {
					return;
				}
				if (outcome == ShareSDK.ERROR) {
					listener.onError(Platform.this, action, new Exception(name + ": the share service refused"));
				} else if (outcome == ShareSDK.CANCEL) {
					listener.onCancel(Platform.this, action);
				} else {
					listener.onComplete(Platform.this, action, res);
				}
			}
		});
	}
}
