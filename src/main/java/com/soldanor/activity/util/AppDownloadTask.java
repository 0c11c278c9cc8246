/*
 * Downloads url on a background thread into the app's files directory, reporting percent progress
 * on the main thread. On success the local path is written to the promoted-app entity, then the
 * finish listener gets the file, or null after an IOException. Listeners and the entity are set
 * through setters and must be in place before execute.
 */
package com.soldanor.activity.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.soldanor.activity.entitys.PromotAppEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台把url的文件下载到应用的文件目录，边下边报百分比；下完把本地路径记入推广应用，
 * 再通知结束（失败时文件为null）
 */
public class AppDownloadTask extends AsyncTask<Void, Integer, File> {

	/**
	 * Called on the main thread with a value from 0 to 100.
	 */
	public interface ProgressListener {
		void onProgress(AppDownloadTask task, int percent);
	}

	/**
	 * Called on the main thread once per task. A null file means the download failed.
	 */
	public interface FinishListener {
		void onFinish(AppDownloadTask task, File file);
	}

	private final String url;
	private final Context context;
	private PromotAppEntity appEntity;
	private ProgressListener progressListener;
	private FinishListener finishListener;

	public AppDownloadTask(String url, Context context) {
		this.url = url;
		this.context = context;
	}

	public PromotAppEntity getAppEntity() {
		return appEntity;
	}

	public void setAppEntity(PromotAppEntity appEntity) {
		this.appEntity = appEntity;
	}

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public void setFinishListener(FinishListener finishListener) {
		this.finishListener = finishListener;
	}

	@Override
	protected File doInBackground(Void... params) {
		// The name is the last path segment of url, so two downloads with the same file name
		// overwrite each other.
		File file = new File(context.getFilesDir(), Uri.parse(url).getLastPathSegment());
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// -1 when the server sends no length. The check below then skips all progress reports.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int done = 0;
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				done += n;
				if (total > 0) {
					// Example: total 200000 and done 50000 gives 5000000 / 200000, which is 25
					// percent. Integer division rounds down.
					publishProgress(done * 100 / total);
				}
			}
			out.close();
			in.close();
			// Returned only after both streams close, so a non-null file is complete.
			return file;
		} catch (IOException e) {
			Log.e("DriverTool", "download " + url + " error->" + e);
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (progressListener != null) {
			progressListener.onProgress(this, values[0]);
		}
	}

	@Override
	protected void onPostExecute(File file) {
		if (file != null) {
			// Only reached for a successful download. appEntity must have been set beforehand.
			appEntity.setLocalPath(file.getAbsolutePath());
		}
		if (finishListener != null) {
			finishListener.onFinish(this, file);
		}
	}
}
