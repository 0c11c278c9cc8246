/*
 * Each loadDrawable call starts its own thread: it downloads the bytes, decodes them, caches the
 * bytes only when they decode to a bitmap, and posts the result to the main looper.
 */
package com.soldanor.thread;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.soldanor.util.Util_File;
import com.soldanor.util.Util_JavaNet;

/**
 * 异步图片下载：后台下载，存入 img/ 缓存，再在主线程回调
 */
public class AsyncImageLoader {

	public interface ImageCallback {
		void imageLoaded(Bitmap bitmap, String imageUrl);
	}

	/**
	 * @param name 缓存文件名（取最后一段，存为 img/名字）
	 * @param imageUrl 图片地址
	 * @param callback 主线程回调，下载失败时 bitmap 为 null
	 */
	public void loadDrawable(final String name, final String imageUrl, final ImageCallback callback) {
		// Bound to the main looper rather than the caller's, so the callback always runs on the
		// main thread whatever thread calls.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				byte[] data = new Util_JavaNet(false).getHttpContent(imageUrl, null, null, -1L);
				if (data != null) {
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bitmap != null) {
						// Bytes that fail to decode are never cached, so a failed or non-image
						// reply never reaches img/.
						Util_File.imgDownLoad(name, data);
					}
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(result, imageUrl);
					}
				});
			}
		}.start();
	}
}
