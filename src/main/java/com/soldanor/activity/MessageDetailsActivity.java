/*
 * Shows one message's details. It reads an id from the launching intent, loads a local HTML
 * template from assets, and wires up the title bar, call button and web view. It then hands a
 * DataThread to MyAsyncThread. DataThread.setData posts the id to the server and keeps the reply
 * fields, and getData then puts them into the views, either loading a remote page or filling the
 * template. The two methods share the fields title, content, tel and url, so setData must run
 * before getData.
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

public class MessageDetailsActivity extends Activity {
	
	private String id;
	
	private Button btn_call;
	private WebView webView;
	private TitleBar titleBar;
	
	public String img_msg;
	
	private MyAsyncThread asyncThread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_details_layout);
		// The id is sent unchanged as the id request parameter in DataThread.setData.
		id=this.getIntent().getStringExtra("id");
		
		// init runs before the data thread starts, so img_msg already holds the template when
		// getData fills it; getWidget looks up views, so it must follow setContentView.
		init();
		getWidget();
		
		asyncThread=new MyAsyncThread(MessageDetailsActivity.this,new DataThread());
		asyncThread.execute();
		 
	}
	
	public void init(){
		try {
			// The template is decoded as gb2312; if the asset cannot be opened, the exception is
			// only printed and img_msg stays null.
			img_msg=Util_File.InputStreamTOString(this.getResources().getAssets().open("img_style.html"), "gb2312");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void getWidget(){
		btn_call=(Button) findViewById(R.id.message_details_btn_call);
		
		titleBar=(TitleBar) findViewById(R.id.message_details_titleBar);
		titleBar.setLeftBtnOnClickListener("", new TitleBar.OnButtomClickListener() {
			@Override
			public void onClick() {
				MessageDetailsActivity.this.finish();
			}
		});
		
		
		//  添加webView
		webView=(WebView) findViewById(R.id.message_details_webView);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		 webView.setWebViewClient(new WebViewClient(){
             // Every link tapped inside the page is loaded in this same WebView, and returning
             // true stops the system from handing it to another app.
             public boolean shouldOverrideUrlLoading(WebView view, String url) {
                     view.loadUrl(url);
                     return true;
             }
     });   
		
	}
	
	
	class DataThread implements DataInterface{
		
		private String pId;
		private String title;
		private String content;
		private String tel;
		private String url;

		@Override
		public void setData() {
			AjaxParams params = new AjaxParams();
			params.put("id", id);
			// 获取ajax请求信息
			MyAsyncThread.RESPONDING = new MyFinalHttp().getResult("http://www.service.example/app/phone/user/tuijiansanji.php", params);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(MyAsyncThread.RESPONDING);
				// optString returns an empty string for a missing key, so absent fields become ""
				// rather than null.
				pId=jsonObject.optString("id");
				title=jsonObject.optString("title");
				content=jsonObject.optString("content");
				tel=jsonObject.optString("tel");
				url=jsonObject.optString("url");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e){
				e.printStackTrace();
			}		
		}

		@Override
		public void getData() {
			titleBar.setTitle(title);
			
			// Any url longer than two characters counts as a page address; an empty url (length 0)
			// takes the template branch instead.
			if(url.length()>2){
				webView.getSettings().setSupportZoom(true);
				webView.getSettings().setBuiltInZoomControls(true);

				webView.getSettings().setUseWideViewPort(true);
				// Remote pages open zoomed out to 50 percent, with pinch zoom and a wide viewport
				// turned on.
				webView.setInitialScale(50);
			
				webView.loadUrl(url);
			}else{
				// no page address: render the content inside the local html template
				webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
				// Every %@ in the template is replaced by the content text, which is rendered as
				// HTML with no base URL.
				webView.loadDataWithBaseURL(null, img_msg.replace("%@", content), "text/html", "utf-8", null);
			}
			
			
			btn_call.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
			        // This opens the dialer with tel filled in rather than placing the call
			        // directly.
			        Intent mIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"+tel));  
			        startActivity(mIntent);  
				}
			});
			
		}

		@Override
		public void interrupted() {
			// If the task is interrupted, the screen is simply closed.
			MessageDetailsActivity.this.finish();
		}
		
	}
	
	

}
