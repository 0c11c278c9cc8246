/*
 * Shows a news page with three panels: the latest message with a poster grid, an advance-poster
 * grid, and a history list. Each panel has a DataInterface loader wrapped in a MyAsyncThread,
 * where setData fetches over HTTP and parses, and getData fills the views and calls showLayout to
 * reveal its panel. Clicks handled in onClick start these loaders, and getWidget starts the first
 * one by simulating a click on the news tab. Separately, PosterThread fetches a header image name
 * and hands it to the handler, which shows a cached file or downloads it. The loaders share the
 * static MyAsyncThread.RESPONDING field for raw responses and the adapter field for the current
 * grid.
 */
package com.soldanor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldanor.adapter.MessageMoreAdapter;
import com.soldanor.adapter.PosterAdapter;
import com.soldanor.info.MessageMoreInfo;
import com.soldanor.info.PosterInfo;
import com.soldanor.info.UserInfo;
import com.soldanor.json.JsonListResolver;
import com.soldanor.json.JsonParse_MessageMoreInfo;
import com.soldanor.json.JsonParse_PosterInfo;
import com.soldanor.thread.AsyncImageLoader;
import com.soldanor.thread.DataInterface;
import com.soldanor.thread.MyAsyncThread;
import com.soldanor.util.MyFinalHttp;
import com.soldanor.util.Util_File;
import com.soldanor.view.TitleBar;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 消息页：最新消息、预告海报、历史消息
 *
 */
public class NewsActivity extends Activity implements View.OnClickListener {

	public TitleBar titleBar;
	public LinearLayout layout_tab, layout_new, layout_advance, layout_more;
	private GridView grid_new, grid_advance;
	private ListView list_more;
	public ImageView img_poster;
	private TextView tv_title, tv_date, tv_msg;
	private Button btn_more, btn_news, btn_advance;
	/**
	 * One loader per panel, built once in onCreate and reused on every click, so each click reruns
	 * the same DataInterface instance and overwrites its fields.
	 */
	private MyAsyncThread newThread, advanceThread, moreThread;
	/**
	 * Holds whichever grid adapter was built last; the news and advance loaders both replace it.
	 */
	private PosterAdapter adapter;

	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_layout);
		// Read once here and sent by every request below, so a later change to the stored value is
		// not picked up while this activity lives.
		userId = UserInfo.getTagString(this, "userId");
		newThread = new MyAsyncThread(this, new NewsLoadThread());
		advanceThread = new MyAsyncThread(this, new AdvanceLoadThread());
		moreThread = new MyAsyncThread(this, new MoreLoadThread());

		// Must run after the three loaders exist, because getWidget ends by clicking the news tab,
		// which calls newThread.execute().
		getWidget();
		// Runs independently of the tab loaders; its result reaches img_poster only through the
		// handler.
		new PosterThread().start();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void getWidget() {
		titleBar = (TitleBar) findViewById(R.id.news_titleBar);
		titleBar.setLeftBtnOnClickListener("", new TitleBar.OnButtomClickListener() {

			@Override
			public void onClick() {
				finish();
			}
		});
		layout_tab = (LinearLayout) findViewById(R.id.news_layout_tab);
		layout_new = (LinearLayout) findViewById(R.id.layout_news_newInfo);
		layout_advance = (LinearLayout) findViewById(R.id.layout_news_advance);
		layout_more = (LinearLayout) findViewById(R.id.layout_news_moremsg);

		grid_new = (GridView) findViewById(R.id.news_newInfo_gridView);
		grid_advance = (GridView) findViewById(R.id.news_advance_gridView);
		list_more = (ListView) findViewById(R.id.news_moremsg_listView);

		// 最新消息
		img_poster = (ImageView) findViewById(R.id.news_newInfo_img);
		tv_title = (TextView) findViewById(R.id.news_newInfo_tv_title);
		tv_date = (TextView) findViewById(R.id.news_newInfo_tv_date);
		tv_msg = (TextView) findViewById(R.id.news_newInfo_tv_msg);
		btn_more = (Button) findViewById(R.id.news_newInfo_btn_moreMsg);
		btn_news = (Button) findViewById(R.id.news_btn_newInfo);
		btn_advance = (Button) findViewById(R.id.news_btn_advance);

		btn_news.setOnClickListener(this);
		btn_advance.setOnClickListener(this);
		btn_more.setOnClickListener(this);

		// Runs onClick for the news tab, so the page opens on the latest-message panel and loads
		// it; the listeners above must be set first or this click does nothing.
		btn_news.performClick(); // 执行"最新消息"
	}

	@Override
	public void onClick(View v) {
		// The btn1 background marks the selected tab and btn2 the other; the history button
		// changes no backgrounds.
		switch (v.getId()) {
		case R.id.news_btn_newInfo:
			btn_news.setBackgroundResource(R.drawable.recommend_wdd_info_btn1);
			btn_advance.setBackgroundResource(R.drawable.recommend_wdd_info_btn2);
			newThread.execute();
			break;
		case R.id.news_btn_advance:
			btn_news.setBackgroundResource(R.drawable.recommend_wdd_info_btn2);
			btn_advance.setBackgroundResource(R.drawable.recommend_wdd_info_btn1);
			advanceThread.execute();
			break;
		case R.id.news_newInfo_btn_moreMsg:
			moreThread.execute();
			break;
		}
	}

	/**
	 * Position 1 shows the latest panel, 2 the advance panel, 3 the history panel with the tab bar
	 * hidden; any other value leaves visibility unchanged.
	 */
	public void showLayout(int position) {
		switch (position) {
		case 1:
			layout_new.setVisibility(View.VISIBLE);
			layout_advance.setVisibility(View.GONE);
			layout_more.setVisibility(View.GONE);
			layout_tab.setVisibility(View.VISIBLE);
			break;
		case 2:
			layout_new.setVisibility(View.GONE);
			layout_advance.setVisibility(View.VISIBLE);
			layout_more.setVisibility(View.GONE);
			layout_tab.setVisibility(View.VISIBLE);
			break;
		case 3:
			layout_new.setVisibility(View.GONE);
			layout_advance.setVisibility(View.GONE);
			layout_more.setVisibility(View.VISIBLE);
			layout_tab.setVisibility(View.GONE);
			break;
		}
	}

	// --------------------------------------------------------------------------------------------------------------
	/**
	 * 最新消息 newinfo
	 */
	class NewsLoadThread implements DataInterface {

		/**
		 * Stay null on the first run if the request or parsing fails; getData passes them to the
		 * views as they are.
		 */
		String title, content, time;
		ArrayList<PosterInfo> arrayList;

		@Override
		public void setData() {
			AjaxParams params = new AjaxParams();
			params.put("userid", userId);
			params.put("source", "2");
			// On an exception below, title, content and time keep whatever was set before the
			// failure.
			MyAsyncThread.RESPONDING = new MyFinalHttp().getResult(
					"http://www.driver-service.example/app/phone/user/newmessage.php", params);
			try {
				JSONObject jsonObject = new JSONObject(MyAsyncThread.RESPONDING);
				title = jsonObject.getString("title");
				content = jsonObject.getString("content");
				time = jsonObject.getString("time");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			/*-------------- 获取海报信息 -------------*/
			String city = UserInfo.getTagString(NewsActivity.this, "city");
			// A second request fetches the poster list for the stored city; it overwrites
			// RESPONDING, so the message response is no longer held there.
			AjaxParams params1 = new AjaxParams();
			params1.put("area", city);
			params1.put("adType", "3");
			params1.put("source", "2");
			MyAsyncThread.RESPONDING = new MyFinalHttp().getResult(
					"http://www.driver-service.example/app/phone/user/adlist.php", params1);
			arrayList = (ArrayList) new JsonListResolver(
					new JsonParse_PosterInfo(MyAsyncThread.RESPONDING))
					.getLists();
		}

		@Override
		public void getData() {
			tv_title.setText(title);
			// content is rendered as HTML markup; when it is null the text is cleared instead of
			// calling fromHtml.
			tv_msg.setText(content != null ? Html.fromHtml(content) : null);
			tv_date.setText(time);
			// Only a null list skips the grid; an empty list still gets an adapter, unlike the
			// advance loader, which also requires size > 0.
			if (arrayList != null) {
				adapter = new PosterAdapter(NewsActivity.this, arrayList,
						grid_new);
				grid_new.setAdapter(adapter);
				grid_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(NewsActivity.this,
								PosterDetailsActivity.class);
						// The clicked PosterInfo's id is passed under the key id, the extra
						// PosterDetailsActivity reads.
						intent.putExtra("id",
								((PosterInfo) parent.getItemAtPosition(position)).getId());
						startActivity(intent);
					}
				});

				// Restores the back button to closing the page, undoing the history loader's
				// override that sends back to the news tab; this runs only when a list arrived.
				titleBar.setLeftBtnOnClickListener("",
						new TitleBar.OnButtomClickListener() {

							@Override
							public void onClick() {
								finish();
							}
						});
			}
			// Called even when nothing loaded, so the news panel is always shown once this loader
			// finishes.
			showLayout(1);
		}

		@Override
		public void interrupted() {
		}

	}

	// --------------------------------------------------------------------------------------------------------------

	/**
	 * 预告海报 advance
	 */
	class AdvanceLoadThread implements DataInterface {

		ArrayList<PosterInfo> arrayList;

		@Override
		public void setData() {
			// Same stored city as the poster request in NewsLoadThread, sent here as area together
			// with userid.
			String area = UserInfo.getTagString(NewsActivity.this, "city");
			AjaxParams params = new AjaxParams();
			params.put("userid", userId);
			params.put("source", "2");
			params.put("area", area);
			MyAsyncThread.RESPONDING = new MyFinalHttp().getResult(
					"http://www.driver-service.example/app/phone/user/yugaomessage.php", params);
			arrayList = (ArrayList) new JsonListResolver(
					new JsonParse_PosterInfo(MyAsyncThread.RESPONDING))
					.getLists();

		}

		@Override
		public void getData() {

			// A null or empty list leaves any earlier adapter and listener on grid_advance in
			// place.
			if (arrayList != null && arrayList.size() > 0) {
				adapter = new PosterAdapter(NewsActivity.this, arrayList,
						grid_advance);
				grid_advance.setAdapter(adapter);
				grid_advance.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(NewsActivity.this,
								PosterDetailsActivity.class);
						intent.putExtra("id",
								((PosterInfo) parent.getItemAtPosition(position)).getId());
						startActivity(intent);
					}
				});

				// Same back-button restore as in NewsLoadThread.
				titleBar.setLeftBtnOnClickListener("",
						new TitleBar.OnButtomClickListener() {

							@Override
							public void onClick() {
								finish();
							}
						});
			}
			showLayout(2);
		}

		@Override
		public void interrupted() {
		}

	}

	// --------------------------------------------------------------------------------------------------------------

	/**
	 * 历史消息 moreMsg
	 */
	class MoreLoadThread implements DataInterface {

		ArrayList<MessageMoreInfo> arrayList;

		@Override
		public void setData() {
			AjaxParams params = new AjaxParams();
			params.put("userid", userId);
			// Only the first page of 10 entries is requested; nothing here asks for later pages.
			params.put("page", "1");
			params.put("pagesize", "10");
			params.put("source", "2");
			MyAsyncThread.RESPONDING = new MyFinalHttp().getResult(
					"http://www.driver-service.example/app/phone/user/listmessage.php", params);
			arrayList = (ArrayList) new JsonListResolver(
					new JsonParse_MessageMoreInfo(MyAsyncThread.RESPONDING))
					.getLists();
		}

		@Override
		public void getData() {
			if (arrayList != null && arrayList.size() > 0) {
				MessageMoreAdapter msgAdapter = new MessageMoreAdapter(
						NewsActivity.this, arrayList);
				list_more.setAdapter(msgAdapter);

				// While the history panel is up, back returns to the news tab by clicking it,
				// which reloads the latest messages; the other loaders put finish() back.
				titleBar.setLeftBtnOnClickListener("",
						new TitleBar.OnButtomClickListener() {

							@Override
							public void onClick() {
								btn_news.performClick();
							}
						});
			}
			showLayout(3);
		}

		@Override
		public void interrupted() {
			// Unlike the other two loaders, an interruption while loading history closes the whole
			// activity.
			finish();
		}

	}

	// --------------------------------------------------------------------------------------------------------------

	/**
	 * 海报图片
	 */
	class PosterThread extends Thread {
		private String image, url;

		@Override
		public void run() {
			AjaxParams params = new AjaxParams();
			params.put("userid", userId);
			params.put("source", "2");
			String result = new MyFinalHttp().getResult(
					"http://www.driver-service.example/app/phone/user/appimage.php", params);
			try {
				JSONObject jsonObject = new JSONObject(result);
				image = jsonObject.getString("image");
				url = jsonObject.getString("url");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// what 1 selects the handler case; image is null if the request or parse failed, and
			// the handler's split then throws and is caught, leaving img_poster unchanged.
			handler.sendMessage(handler.obtainMessage(1, image));
			super.run();
		}

	}

	/**
	 * Created while the activity is constructed, so it is bound to the main thread and
	 * dispatchMessage can touch img_poster even though PosterThread sends from its own thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					String image = (String) msg.obj;
					// The last path segment names the cache file: an image value ending in
					// pics/p7.jpg gives name p7.jpg and path img/p7.jpg.
					String[] temps = image.split("/");
					String name = temps[temps.length - 1];
					final String path = "img/" + name;
					final String url = image;
					// 本地已缓存则直接显示，否则下载
					if (Util_File.isFileExists(path)) {
						img_poster.setImageBitmap(BitmapFactory
								.decodeFile(Util_File.getAppFile(path)
										.getPath()));
					} else {
						// The loader gets both the cache path and the remote url; a null bitmap in
						// the callback shows the z_default_03 drawable instead.
						AsyncImageLoader load = new AsyncImageLoader();
						load.loadDrawable(path, url, new AsyncImageLoader.ImageCallback() {

							@Override
							public void imageLoaded(Bitmap bitmap, String url) {
								if (bitmap != null) {
									img_poster.setImageBitmap(bitmap);
								} else {
									img_poster
											.setImageResource(R.drawable.z_default_03);
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

		}

	};

}
