/*
 * Posts text fields and files as multipart/form-data on a background thread, reading each file in
 * 4 KB chunks into the request body. The listener gets the reply body on the main thread, or null
 * after any IOException. It must be set before execute to receive anything.
 */
package com.soldanor.activity.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Response;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 以multipart/form-data提交文字字段与图片文件（字段名为两个map的键），在后台线程执行。
 * 完成后在主线程把服务器的回复交给listener，网络或读写失败时交给它null。
 */
public class MultipartUploadTask extends AsyncTask<Void, Void, String> {

	/**
	 * Every part is delimited by this marker, so it must not appear inside any field value or
	 * file.
	 */
	private static final String BOUNDARY = "----DriverToolUploadBoundary";

	private final String url;
	private final HashMap<String, File> files;
	private final HashMap<String, String> params;
	private Response.Listener<String> listener;

	public MultipartUploadTask(String url, Context context, HashMap<String, File> files, HashMap<String, String> params) {
		this.url = url;
		this.files = files;
		this.params = params;
	}

	public void setListener(Response.Listener<String> listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Void... nothing) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			// All text parts go before the file parts, in the map's iteration order.
			for (Map.Entry<String, String> param : params.entrySet()) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
						+ "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes("UTF-8"));
			}
			for (Map.Entry<String, File> file : files.entrySet()) {
				// The file name in the header is the local file's name. Every file is labelled
				// application/octet-stream whatever it holds.
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
						+ "\"; filename=\"" + file.getValue().getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(file.getValue());
				byte[] buffer = new byte[4096];
				for (int count; (count = in.read(buffer)) != -1;) {
					out.write(buffer, 0, count);
				}
				in.close();
				// The CRLF ends the part's content, so the next boundary starts on its own line.
				out.writeBytes("\r\n");
			}
			// The trailing -- marks the final boundary and closes the body.
			out.writeBytes("--" + BOUNDARY + "--\r\n");
			out.close();
			// The reply is read only after the body is fully written and closed.
			return CommonUtils.readStream(connection.getInputStream());
		} catch (IOException e) {
			Log.e("DriverTool", "upload failed->" + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Called on the main thread. result is null when the upload failed.
		if (listener != null) {
			listener.onResponse(result);
		}
	}
}
