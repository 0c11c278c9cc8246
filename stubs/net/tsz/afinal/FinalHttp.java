/*
 * Stand-in for afinal's FinalHttp (net.tsz.afinal, not served by any registry): a small HTTP
 * client on HttpURLConnection. get/post run on a background thread and hand the reply text to the
 * AjaxCallBack on the main thread; getSync returns it to the calling thread (null on failure).
 * A post with file parameters goes out as multipart/form-data.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class FinalHttp {

    private final Map<String, String> clientHeaderMap = new LinkedHashMap<String, String>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String charset = "UTF-8";

    public void configCharset(String charSet) {
        charset = charSet;
    }

    /** Sent with every later request of this client. */
    public void addHeader(String header, String value) {
        clientHeaderMap.put(header, value);
    }

    public void get(String url, AjaxParams params, AjaxCallBack<String> callBack) {
        send(false, url, params, callBack);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
        send(true, url, params, callBack);
    }

    public Object getSync(String url) {
        return getSync(url, null);
    }

    public Object getSync(String url, AjaxParams params) {
        try {
            return request(false, url, params);
        } catch (Exception e) {
            return null;
        }
    }

    private void send(final boolean post, final String url, final AjaxParams params,
            final AjaxCallBack<String> callBack) {
        Thread thread = new Thread(() -> {
            try {
                final String body = request(post, url, params);
                mainHandler.post(() -> callBack.onSuccess(body));
            } catch (final Exception e) {
                mainHandler.post(() -> callBack.onFailure(e, e.getMessage()));
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private String request(boolean post, String url, AjaxParams params) throws IOException {
        if (!post && params != null) {
            String query = params.getParamString(charset);
            if (query.length() > 0) {
                url += (url.indexOf('?') < 0 ? "?" : "&") + query;
            }
        }
        HttpURLConnection conn = open(url);
        for (Map.Entry<String, String> e : clientHeaderMap.entrySet()) {
            conn.setRequestProperty(e.getKey(), e.getValue());
        }
        if (post) {
            byte[] body;
            if (params != null && !params.fileParams.isEmpty()) {
                String boundary = "----FinalHttp" + System.nanoTime();
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                body = multipart(params, boundary);
            } else {
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=" + charset);
                body = (params == null ? "" : params.getParamString(charset)).getBytes(charset);
            }
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
        }
        return new String(read(conn), charset);
    }

    private byte[] multipart(AjaxParams params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(charset));
        }
        for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + e.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charset));
            InputStream in = new FileInputStream(e.getValue());
            out.write(readAll(in));
            out.write("\r\n".getBytes(charset));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(charset));
        return out.toByteArray();
    }

    static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        return conn;
    }

    /** The reply body; a status of 300 or more is a failure. */
    static byte[] read(HttpURLConnection conn) throws IOException {
        try {
            int code = conn.getResponseCode();
            if (code >= 300) {
                throw new IOException(code + " " + conn.getResponseMessage());
            }
            return readAll(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1;) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
