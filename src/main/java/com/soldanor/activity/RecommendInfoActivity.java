/*
 * Shows a list of messages fetched through getRecommendMessage. The two buttons request the list
 * with a third argument of "0" or "1", and the first load uses "1". Each reply replaces the rows
 * of clist, which the adapter shares by reference. The back key and the return button both exit
 * every tracked activity and reopen MainActivity with tag 20.
 */
package com.soldanor.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.soldanor.adapter.RecommendInfoAdapter;
import com.soldanor.core.ActivityManager;
import com.soldanor.entity.RecommendInfoEntity;
import com.soldanor.serverInterface.OperationRemote;
import com.soldanor.util.MyUtil;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendInfoActivity extends BaseActivityGroup {
	private ListView listview = null;
	private RecommendInfoAdapter recommendInfoAdapter = null;
	private ArrayList<RecommendInfoEntity> clist = null;
	private Button recommend_info_getnew;
	private Button recommend_info_getadvancenotice;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_wdd_info_view);
		listview = (ListView) findViewById(R.id.wdd_info_listview);
		recommend_info_getnew=(Button)findViewById(R.id.recommend_info_getnew);
		recommend_info_getadvancenotice=(Button)findViewById(R.id.recommend_info_getadvancenotice);
		recommend_info_getnew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OperationRemote.getInstance().getRecommendMessage("1","10","0",ajaxCallBack);
			}
		});
		recommend_info_getadvancenotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OperationRemote.getInstance().getRecommendMessage("1","10","1",ajaxCallBack);
			}
		});
		// The list and adapter are created here, before any reply can arrive, so the callback
		// always has clist to fill.
		getRecommendInfoList();
		initReturnBack();
	}
	/**
	 * Builds a fresh list and adapter on each call, dropping any earlier rows, then sends the same
	 * "1" request as the advance-notice button.
	 */
	public void getRecommendInfoList(){
		clist=new ArrayList<RecommendInfoEntity>();
		recommendInfoAdapter = new RecommendInfoAdapter(mContext, clist);
        listview.setAdapter(recommendInfoAdapter);
        listview.setOnItemClickListener(info_listviewListener);
        OperationRemote.getInstance().getRecommendMessage("1","10","1",ajaxCallBack);
	}
	
	 /**
	  * Selecting a row only logs its position.
	  */
	 public AdapterView.OnItemClickListener info_listviewListener=new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.i("WashDesignatedDriver", "----------------->"+position);
			}
		};
	 
	 AjaxCallBack<String> ajaxCallBack=new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				// Network failure shows the connect_server_warn alert; the current rows stay.
				MyUtil.alertMessage(mContext,
						getResources().getString(R.string.connect_server_warn));
			}

			@Override
			public void onSuccess(String msg) {
				super.onSuccess(msg);
				Log.e("WXS----淘代驾消息------>", "" + msg.toString());
				// An empty reply is ignored. Malformed JSON is printed and shows the same alert as
				// a network failure.
				if (MyUtil.isNotEmpty(msg)) {
					try {
						JSONArray arrayJson_plan = new JSONArray(msg);
						JSONObject tempJson = null;
						RecommendInfoEntity rie=null;
						// Each reply replaces the rows, so each message type is shown alone.
						clist.clear();
						for(int i=0;i<arrayJson_plan.length();i++){
							tempJson=arrayJson_plan.optJSONObject(i);
							// One entity per array element: "mesimage" gives the head image
							// address, "title" the name, "mestime" the time and "txt" the content.
							rie=new RecommendInfoEntity();
							rie.setHeadUrl(tempJson.optString("mesimage"));
							rie.setName(tempJson.optString("title"));
							rie.setTime(tempJson.optString("mestime"));
							rie.setContent(tempJson.optString("txt"));
							clist.add(rie);
						}
						recommendInfoAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						MyUtil.alertMessage(mContext,
								getResources().getString(R.string.connect_server_warn));
					}

				}
			}

		};
	 
	 /**
	  * Back-key down exits all tracked activities, starts MainActivity with tag 20 and returns
	  * true; other keys go to the superclass.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN) {
				ActivityManager.getScreenManager().exitAllActivity();
				MainActivity.setActivityTag(20);
				startNewActivty(MainActivity.class);
			} else
				return super.onKeyDown(keyCode, event);
			return true;
	    }
	 
	 /**
	  * Same navigation as the back key.
	  */
	 public void initReturnBack() {
			Button return_back = (Button) findViewById(R.id.return_back);
			return_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityManager.getScreenManager().exitAllActivity();
					MainActivity.setActivityTag(20);
					startNewActivty(MainActivity.class);
				}
			});
		}
}
