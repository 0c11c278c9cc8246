/*
 * Shows a list of recommended companies for one of six categories, picked by the static
 * BaseActivityGroup.type, which is copied into index when the activity is created (4 to 9).
 * onCreate issues the matching OperationRemote request and binds clist to the adapter. The shared
 * ajaxCallBack later refills clist from the JSON array reply and notifies the adapter. The static
 * title, set beforehand through setRecommendTitle, labels the screen and decides the GPS and fee
 * flags stamped on each parsed CompanyEntity. The back key and the return button both leave for
 * MainActivity with tag 20.
 */
package com.soldanor.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.soldanor.adapter.RecommendListAdpater;
import com.soldanor.core.ActivityManager;
import com.soldanor.entity.CompanyEntity;
import com.soldanor.serverInterface.OperationRemote;
import com.soldanor.util.MyUtil;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recommend4SActivity extends BaseActivityGroup{
	private ListView listview = null;
	private RecommendListAdpater recommendListAdpater = null;
	private ArrayList<CompanyEntity> clist = null;
	private TextView titleContent=null;
	/**
	 * Static, so it is shared by every instance and outlives this activity. It is read only in
	 * onCreate and reset to null by the back key. When it is null the heading falls back to
	 * wdd_recommend5, and hasGPS and hasFee keep their defaults of true and false.
	 */
	private static String title=null;
	/**
	 * Chooses both the request sent in getRecommendInfoList and the parse branch in onSuccess, so
	 * the two switches must stay in step.
	 */
	private int index;
	private boolean hasGPS=true;
	private boolean hasFee=false;
	
	 protected void onCreate(Bundle savedInstanceState) {  
		   	super.onCreate(savedInstanceState);	
	        setContentView(R.layout.recommend_4s_list_view);
	        index=BaseActivityGroup.type;
	        initReturnBack();
	        titleContent=(TextView)findViewById(R.id.title_content);
	        if(title!=null){
	        	titleContent.setText(""+title);
	        	// Title match: wdd_recommend3 gives GPS and fee, wdd_recommend4 or wdd_recommend8
	        	// gives fee only, and any other title gives neither.
	        	if(title.equals(mContext.getResources().getString(R.string.wdd_recommend3))){
	        		hasGPS=true;
	        		hasFee=true;
	        	}else if(title.equals(mContext.getResources().getString(R.string.wdd_recommend4))||title.equals(mContext.getResources().getString(R.string.wdd_recommend8))){
	        		hasGPS=false;
	        		hasFee=true;
	        	}else {
	        		hasGPS=false;
	        		hasFee=false;
				}
	        }else
	        	titleContent.setText(""+mContext.getResources().getString(R.string.wdd_recommend5));
	    	listview = (ListView) findViewById(R.id.company_4s_listview);
	    	// The list must exist before the request is sent, because the callback fills this same
	    	// object. The adapter wraps it by reference, so notifyDataSetChanged is enough to show
	    	// the new rows.
	    	clist=new ArrayList<CompanyEntity>();
	    	getRecommendInfoList();
	    	recommendListAdpater = new RecommendListAdpater(mContext, clist);
	    	listview.setAdapter(recommendListAdpater);
	    	listview.setOnItemClickListener(company_listviewListener);
	 }
	 
	 public void refreshData() {
	 }
	 
	 /**
	  * Every branch passes the same "1" and "10" arguments and the shared ajaxCallBack. An index
	  * outside 4 to 9 sends no request, so the list stays empty.
	  */
	 public void getRecommendInfoList() {
		 switch (index) {
			case 4:
				//优质餐饮
				OperationRemote.getInstance().getRecommendQualityGoodDining("1", "10", ajaxCallBack);
				break;
			case 5:
				//优质app
				OperationRemote.getInstance().getRecommendQualityGoodApp("1", "10", ajaxCallBack);
				break;
			case 6:
				//4S店
				OperationRemote.getInstance().getRecommend4S("1", "10", ajaxCallBack);
				break;
			case 7:
				//行车风险
				OperationRemote.getInstance().getRecommendDriverRisk("1", "10", ajaxCallBack);
				break;
			case 8:
				//车辆救援
				OperationRemote.getInstance().getRecommendCarHelp("1", "10", ajaxCallBack);
				break;
			case 9:
				//地图导航仪
				OperationRemote.getInstance().getRecommendMapGps("1", "10", ajaxCallBack);
				break;
			default:
				break;
		}
		
	}
	 
	 /**
	  * Selecting a row only logs its position; nothing opens.
	  */
	 public AdapterView.OnItemClickListener company_listviewListener=new AdapterView.OnItemClickListener() {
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
				// A network failure shows the connect_server_warn alert and leaves the current
				// rows as they are.
				MyUtil.alertMessage(mContext,
						getResources().getString(R.string.connect_server_warn));
			}

			@Override
			public void onSuccess(String msg) {
				super.onSuccess(msg);
				Log.e("WXS---------->", "" + msg.toString());
				// An empty reply is ignored. A reply that is not a JSON array throws
				// JSONException, which is printed, and the list is left unchanged.
				if (MyUtil.isNotEmpty(msg)) {
					try {
						JSONArray arrayJson_plan = new JSONArray(msg);
						// An empty array keeps the previous rows. Execution still reaches the
						// adapter notification after this if/else.
						if (arrayJson_plan.length() < 1) {
						} else {
							// Clearing first makes a reply replace the rows instead of being
							// appended to them.
							if(clist.size()!=0){
								clist.clear();
							}
							JSONObject tempJson = null;
							CompanyEntity ce = null;
							// The branches differ only in their keys and flags. Cases 4, 6, 7 and
							// 8 fill the address from "gsadress", while 5 and 9 use
							// "introduction". Cases 6 to 8 also read "gstel" into the phone number
							// and force both flags to false.
							switch (index) {
							case 4:
								for(int i=0; i<arrayJson_plan.length(); i++){
									 tempJson= arrayJson_plan.optJSONObject(i);
									 ce=new CompanyEntity();
									 ce.setId(tempJson.optString("gsid"));
									 ce.setName(tempJson.optString("gsname"));
									 System.out.println(ce.getName());
									 ce.setAdress(tempJson.optString("gsadress"));
									 ce.setPhotoUrl(tempJson.optString("heade"));
									 // Every row gets the same local placeholder drawable; the
									 // remote image address is stored separately through
									 // setPhotoUrl.
									 ce.setHeadPortrait(R.drawable.company_image);
									 ce.setHasGps(hasGPS);
									 ce.setHasFee(hasFee);
									 clist.add(ce);
								 }
								break;
							case 5:
								for(int i=0; i<arrayJson_plan.length(); i++){
									 tempJson= arrayJson_plan.optJSONObject(i);
									 ce=new CompanyEntity();
									 ce.setId(tempJson.optString("gsid"));
									 ce.setName(tempJson.optString("gsname"));
									 ce.setAdress(tempJson.optString("introduction"));
									 ce.setPhotoUrl(tempJson.optString("heade"));
									 ce.setHeadPortrait(R.drawable.company_image);
									 ce.setHasGps(hasGPS);
									 ce.setHasFee(hasFee);
									 clist.add(ce);
								 }
								break;
							case 6:
								// These assignments write the fields, not locals, so the flags
								// stay false for the rest of this instance's life.
								hasGPS=false;
								hasFee=false;
								for(int i=0; i<arrayJson_plan.length(); i++){
									 tempJson= arrayJson_plan.optJSONObject(i);
									 ce=new CompanyEntity();
									 ce.setId(tempJson.optString("gsid"));
									 ce.setName(tempJson.optString("gsname"));
									 ce.setAdress(tempJson.optString("gsadress"));
									 ce.setPhotoUrl(tempJson.optString("heade"));
									 ce.setPhone_number(tempJson.optString("gstel"));
									 ce.setHeadPortrait(R.drawable.company_image);
									 ce.setHasGps(hasGPS);
									 ce.setHasFee(hasFee);
									 clist.add(ce);
								 }
								break;
							case 7:
								hasGPS=false;
								hasFee=false;
								for(int i=0; i<arrayJson_plan.length(); i++){
									 tempJson= arrayJson_plan.optJSONObject(i);
									 ce=new CompanyEntity();
									 ce.setId(tempJson.optString("gsid"));
									 ce.setName(tempJson.optString("gsname"));
									 ce.setAdress(tempJson.optString("gsadress"));
									 ce.setPhotoUrl(tempJson.optString("heade"));
									 ce.setPhone_number(tempJson.optString("gstel"));
									 ce.setHeadPortrait(R.drawable.company_image);
									 ce.setHasGps(hasGPS);
									 ce.setHasFee(hasFee);
									 clist.add(ce);
								 }
								break;
							case 8:
								hasGPS=false;
								hasFee=false;
								for(int i=0; i<arrayJson_plan.length(); i++){
									 tempJson= arrayJson_plan.optJSONObject(i);
									 ce=new CompanyEntity();
									 ce.setId(tempJson.optString("gsid"));
									 ce.setName(tempJson.optString("gsname"));
									 ce.setAdress(tempJson.optString("gsadress"));
									 ce.setPhotoUrl(tempJson.optString("heade"));
									 ce.setPhone_number(tempJson.optString("gstel"));
									 ce.setHeadPortrait(R.drawable.company_image);
									 ce.setHasGps(hasGPS);
									 ce.setHasFee(hasFee);
									 clist.add(ce);
								 }
								break;
							case 9:
								for(int i=0; i<arrayJson_plan.length(); i++){
									 tempJson= arrayJson_plan.optJSONObject(i);
									 ce=new CompanyEntity();
									 ce.setId(tempJson.optString("gsid"));
									 ce.setName(tempJson.optString("gsname"));
									 System.out.println(ce.getName());
									 ce.setAdress(tempJson.optString("introduction"));
									 ce.setPhotoUrl(tempJson.optString("heade"));
									 ce.setHeadPortrait(R.drawable.company_image);
									 ce.setHasGps(hasGPS);
									 ce.setHasFee(hasFee);
									 clist.add(ce);
								 }
								break;
							default:
								break;
							}
						}
						System.out.println(clist.size()+"获取到的数据的size");
						// Runs for empty arrays too, so the list redraws whether or not rows
						// changed.
						recommendListAdpater.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

		};

	 /**
	  * On back-key down, title is cleared so the next opening shows the default heading unless
	  * setRecommendTitle is called again. The method then exits every tracked activity and starts
	  * MainActivity with tag 20, returning true to consume the key. Any other key goes to the
	  * superclass.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN) {
				title=null;
				ActivityManager.getScreenManager().exitAllActivity();
				MainActivity.setActivityTag(20);
				startNewActivty(MainActivity.class);
			} else
				return super.onKeyDown(keyCode, event);
			return true;
	    }
	 /**
	  * Must be called before this activity's onCreate, the only place title is read.
	  */
	 public static void setRecommendTitle(String recommendTitle){
		 title=recommendTitle;
	 }
	 
	 /**
	  * Same navigation as the back key, except that title is left as it is.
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
