/*
 * Shows one poster's details, identified by the id extra that NewsActivity puts in its Intent.
 * onCreate loads an HTML template from assets, sets up the title bar and WebView, then starts
 * DataThread. Its setData fetches the detail JSON; getData either opens the returned url in the
 * WebView or fills the template with the content, and arms the call button with the tel number.
 * init must run before getData, since the template branch reads img_msg.
 */
package com.soldanor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.soldanor.thread.DataInterface;
import com.soldanor.thread.MyAsyncThread;
import com.soldanor.util.MyFinalHttp;
import com.soldanor.util.Util_File;
import com.soldanor.view.TitleBar;

import java.io.IOException;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 海报预告信息
 *
 */
public class PosterDetailsActivity extends Activity {

	private TitleBar titleBar;
	private Button btn_call;
	private WebView webView;
	private MyAsyncThread asyncThread;
	public String img_msg;

	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_details_layout);
		// Null if the extra is missing or not a String; it is sent to the server as it is.
		id = getIntent().getStringExtra("id");
		init();
		getWidget();

		asyncThread = new MyAsyncThread(PosterDetailsActivity.this,
				new DataThread());
		asyncThread.execute();
	}

	/**
	 * 载入模板
	 */
	public void init() {
		// The template is decoded as gb2312; on IOException img_msg stays null.
		try {
			img_msg = Util_File.InputStreamTOString(getResources().getAssets()
					.open("img_style.html"), "gb2312");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void getWidget() {
		btn_call = (Button) findViewById(R.id.message_details_btn_call);
		titleBar = (TitleBar) findViewById(R.id.message_details_titleBar);
		titleBar.setLeftBtnOnClickListener("", new TitleBar.OnButtomClickListener() {

			@Override
			public void onClick() {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.message_details_webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true); // 可用JS
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);// 使用当前WebView处理跳转
				return true;// true表示此事件在此处被处理，不需要再广播
			}
		});
	}

	class DataThread implements DataInterface {

		/**
		 * Any of these stays null if parsing fails before it is set; those set before a failing
		 * getString keep their values.
		 */
		private String pId, title, content, tel, url;

		@Override
		public void setData() {
			System.out.println("id---------------->>" + id);
			AjaxParams params = new AjaxParams();
			params.put("id", id);

			MyAsyncThread.RESPONDING = new MyFinalHttp().getResult(
					"http://www.driver-service.example/app/phone/user/adinfo.php", params);
			try {
				JSONObject jsonObject = new JSONObject(
						MyAsyncThread.RESPONDING);
				pId = jsonObject.getString("id");
				title = jsonObject.getString("title");
				content = jsonObject.getString("content");
				tel = jsonObject.getString("tel");
				url = jsonObject.getString("url");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void getData() {
			titleBar.setTitle(title);
			// 有链接则打开网页，否则用模板显示内容
			if (url.length() > 2) {
				// Remote pages get zoom controls and a wide viewport at 100% initial scale, while
				// template content uses CLOSE zoom.
				webView.getSettings().setSupportZoom(true);
				webView.getSettings().setBuiltInZoomControls(true);
				webView.getSettings().setUseWideViewPort(true);

				webView.setInitialScale(100);
				webView.loadUrl(url);
			} else {
				webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
				// Every %@ in the template becomes the content string, and the result is loaded
				// with no base URL.
				webView.loadDataWithBaseURL(
						null,
						img_msg.replace("%@", content),
						"text/html", "utf-8", null);
			}
			// The dial button does nothing until data arrives, since its listener is set only
			// here; ACTION_DIAL opens the dialer prefilled with tel and does not place the call.
			btn_call.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + tel));
					startActivity(mIntent);
				}
			});
		}

		@Override
		public void interrupted() {
			// An interrupted load closes the page rather than leaving an empty WebView.
			finish();
		}

	}

}
