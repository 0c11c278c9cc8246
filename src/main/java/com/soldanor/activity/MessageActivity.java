/*
 * Lists messages for the RecommendInfo passed as the "RecommendInfo" intent extra, under a title
 * taken from it. MyAsyncThread drives DataThread: setData fetches a page and parses it into
 * arrayList. getData then installs a new adapter over that list, and tapping an item opens
 * MessageDetailsActivity with that message's id. A header pull resets curPage to 1 and a footer
 * pull advances it, and both rerun the same task. doUpdate instead fetches on a plain thread and
 * hands the page to handler, which appends it to arrayList and restores the scroll position
 * recorded by the scroll listener.
 */
package com.soldanor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soldanor.adapter.MessageAdapter;
import com.soldanor.info.MessageInfo;
import com.soldanor.info.RecommendInfo;
import com.soldanor.info.UserInfo;
import com.soldanor.json.JsonListResolver;
import com.soldanor.json.JsonParse_MessageInfo;
import com.soldanor.thread.DataInterface;
import com.soldanor.thread.MyAsyncThread;
import com.soldanor.util.MyFinalHttp;
import com.soldanor.view.PullToRefreshView;
import com.soldanor.view.TitleBar;

import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.http.AjaxParams;

/**
 * @topic 信息
 */
public class MessageActivity extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private ArrayList<MessageInfo> arrayList;
	private TitleBar titleBar;
	private ListView listView;
	private MessageAdapter adapter;
	private PullToRefreshView mPullToRefreshView;
	private MyAsyncThread asyncThread;
	private RecommendInfo recommendInfo;
	private int visibleLast =0;//最后可见项的索引
	private int visibleCount;// 当前窗口可见项总数   

	private boolean isMore = false;//是否更多
	private int curPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_layout);
		recommendInfo = (RecommendInfo) getIntent().getSerializableExtra(
				"RecommendInfo");
		getWidget();
		asyncThread = new MyAsyncThread(this, new DataThread());
		asyncThread.execute();
	}
	
	class DataThread implements DataInterface{

		@Override
		public void setData() {
			// Replaces arrayList with the parsed page, so each run of this task shows only the
			// page for the current curPage rather than adding to earlier ones.
			arrayList = new ArrayList<MessageInfo>();
			AjaxParams params = new AjaxParams();
			params.put("id", recommendInfo.getrId());
			params.put("page",curPage+"");
			params.put("pagesize", "50");
			params.put("source", "2");
			// The area is the "city" value saved in UserInfo; doUpdate sends neither this nor
			// source.
			params.put("area",UserInfo.getTagString(MessageActivity.this, "city"));
			// The raw response is stored in the static MyAsyncThread.RESPONDING field and read
			// back from it for parsing.
			MyAsyncThread.RESPONDING = new MyFinalHttp().getResult("http://www.app.example/app/phone/user/tuijianerji.php",params);
			//检索
			JsonListResolver resolver=new JsonListResolver(
					new JsonParse_MessageInfo(MyAsyncThread.RESPONDING));
			arrayList =(ArrayList) resolver.getLists();
		}

		@Override
		public void getData() {
			// An empty or missing page leaves the current adapter and list view unchanged.
			if(null!=arrayList&&arrayList.size()>0){
				adapter = new MessageAdapter(MessageActivity.this, arrayList,listView);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position,
							long arg3) {
						Intent intent = new Intent(MessageActivity.this, MessageDetailsActivity.class);
						intent.putExtra("id", adapter.getItem(position).getId());
						startActivity(intent);
					}
				});
			}
		}

		@Override
		public void interrupted() {
		}
	}

	/**
	 * 界面初始化
	 */
	public void getWidget() {
		listView = (ListView)findViewById(R.id.message_listView);
		titleBar = (TitleBar) findViewById(R.id.message_titleBar);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.message_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		titleBar.setTitle(recommendInfo.getTitle());
		titleBar.setLeftBtnOnClickListener("", new TitleBar.OnButtomClickListener() {
			
			@Override
			public void onClick() {
				finish();
			}
		});
		
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int itemsLastIndex = adapter.getCount() - 1; //数据集最后一项的索引   
				int lastIndex = itemsLastIndex + 1;//列表项的总数
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 记录当前屏幕显示的列表项数以及最后可见项的索引
				visibleCount = visibleItemCount;
				// Example: first visible item 10 with 5 items visible gives visibleLast 14;
				// handler later turns this back into 14-5+1 = 10.
				visibleLast = firstVisibleItem + visibleItemCount - 1;
			}
		});
		arrayList = new ArrayList<MessageInfo>();
		curPage = 1;
	}
	
	/**
	 * Receives a page from doUpdate in msg.obj and appends it. This works because the adapter from
	 * getData was built over this same arrayList.
	 */
	private Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			//添加到arrayList   
			arrayList.addAll((ArrayList<MessageInfo>) msg.obj);
			adapter.notifyDataSetChanged();
			listView.setSelection(visibleLast-visibleCount+1);//最后滚动位置
		}
	};
	
	/**
	 * doUpdate数据刷新
	 */
	protected void doUpdate() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				//用于提交的参数列表   
				AjaxParams params = new AjaxParams();
				params.put("id", recommendInfo.getrId());
				params.put("page", curPage+"");
				params.put("pagesize", "50");
				
				//得到响应字符串   
				MyAsyncThread.RESPONDING = new MyFinalHttp().getResult("http://www.app.example/app/phone/user/tuijianerji.php",params);

				//检索解析   
				JsonListResolver resolver=new JsonListResolver(
						new JsonParse_MessageInfo(MyAsyncThread.RESPONDING));
				ArrayList<MessageInfo> tempList =(ArrayList) resolver.getLists();
				//拿到10条及以上则认为有更多数据，设置isMore为true
				if(tempList.size() >= 10)
				{
					// Ten or more items count as a full page: curPage advances and isMore is set,
					// so 12 items on page 2 leave curPage at 3. Fewer items clear isMore and keep
					// curPage.
					curPage++;
					isMore=true;
				}
				else
				{
					isMore=false;
				}
				//通知主线程刷新列表
				handler.sendMessage(handler.obtainMessage(0, tempList));
			}
		}).start();
	} 
	/**
	 * Advances curPage and reruns the task, then ends the footer animation at once without waiting
	 * for the fetch.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		//加载更新数据
		curPage++;
		asyncThread.execute();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	/**
	 * Resets to page 1 and reruns the task. The header closes after a fixed 1000 ms delay, first
	 * with an update-time label and then with the plain completion call.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		//加载新数据
		curPage=1;
		asyncThread.execute();
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
            	mPullToRefreshView.onHeaderRefreshComplete("更新于:"+new Date().toLocaleString());
            	//停止刷新
            	mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
	}
}
