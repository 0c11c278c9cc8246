/*
 * Shows a driver's price table and rule page. onCreate sends a rules query chosen by the tab
 * extra. onResponse stores the rule values and pricing items, then fillPriceTable builds one
 * editable row per item and the rule HTML from asset templates. Saving checks the rows and swaps
 * to a WebView holding that HTML; once both the rules and the page have loaded, buildInitScript
 * pushes the rule values into the page. The edit button sets modifying, which switches onResponse
 * to the modify request that submitPriceTable sends, and the activity closes with result 0, 1, 2
 * or 3 depending on the path taken.
 */
package com.soldanor.activity.driver;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.entitys.PricingItem;
import com.soldanor.activity.network.NetworkErrorListener;
import com.soldanor.activity.network.NetworkManager;
import com.soldanor.activity.util.CommonUtils;
import com.soldanor.activity.util.PrefUtils;
import com.soldanor.activity.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the Volley listener for both the rules query and the modify request, so
 * onResponse tells them apart only by the modifying flag.
 */
public class DriverPriceTableActivity extends BaseActivity implements com.android.volley.Response.Listener {

	private TableLayout priceTable;
	private LinearLayout pricePanel;
	private LinearLayout webPanel;
	private TextView titleText;
	private Button saveButton;
	private Button editButton;
	/**
	 * False while querying rules; the edit button sets it, so the next response is treated as the
	 * modify result.
	 */
	private boolean modifying = false;
	/**
	 * Read from the intent extra in onCreate: 2 selects the city rules query, and any other value
	 * selects the driver rules query.
	 */
	private int driverTab;
	LoadingDialog loadingDialog;
	//网页的内容
	WebView webView;
	RelativeLayout loadingLayout;//loading

	//价格规则
	String rulesType;
	/**
	 * Rule values copied from the datas object of the query response; renewalsExpand and six of
	 * the numbers are passed to the page by buildInitScript.
	 */
	int renewalsPrice;
	double renewalsHolds;
	int renewalsCharges;
	int renewalsWaiting;
	int renewalsMondry;
	int renewalsCost;
	double renewalsStar;
	int renewalsValue;
	String renewalsExpand;
	double renewalsCritical;
	List<PricingItem> pricingList;
	/**
	 * One entry per row built by fillPriceTable, in the same order as pricingList;
	 * submitPriceTable pairs the two lists by index.
	 */
	List<PriceRow> priceRows;


	/**
	 * Both flags must be true before the init script is injected, so whichever of the query
	 * response and the page load comes last does the injection.
	 */
	boolean rulesLoaded=false;
	boolean pageReady=false;
	boolean submitted=false;
	/**
	 * Set when a submitted price differs from the loaded one; submitPriceTable skips the request
	 * when it stays false and an auth pass is stored.
	 */
	boolean priceModified = false;
	/**
	 * The asset html.html with its @@@ marker replaced by a rule fragment; it is loaded into the
	 * WebView when the table passes the save check.
	 */
	private String rulesHtml;


	@Override
	/**
	 * 处理查询价格规则和提交修改的响应
	 */
	public final void onResponse(Object response) {
		String responseStr = (String) response;
		if(!modifying){
			Log.i("DriverTool", "queryrule response->" + responseStr);
			try { 
				JSONObject jsonObject = new JSONObject(responseStr);
				int status = jsonObject.getInt("status");
				// A status other than 1 leaves every field and the table untouched; only the
				// loading layout is hidden below.
				if(status == 1){
					JSONObject datas = jsonObject.getJSONObject("datas");
					rulesType = datas.getString("renewalsRules");				
				    renewalsStar = datas.getDouble("renewalsStar");
				    renewalsValue = datas.getInt("renewalsValue");
				    renewalsPrice = datas.getInt("renewalsPrice");
				    renewalsHolds = datas.getDouble("renewalsHolds");
				    renewalsCharges = datas.getInt("renewalsCharges");
					renewalsWaiting = datas.getInt("renewalsWaiting");
				    renewalsMondry = datas.getInt("renewalsMondry");
				    renewalsCritical = datas.getDouble("renewalsCritical");
					renewalsCost = datas.getInt("renewalsCost");
					renewalsExpand = datas.getString("renewalsExpand");
					rulesLoaded=true;
					// The page may have finished loading before the rules arrived, in which case
					// onPageFinished skipped the injection and it happens here instead.
					if (rulesLoaded && pageReady) {
						Log.d("DriverTool", "response load");
						webView.loadUrl(buildInitScript());
					}
					// Each element wraps its values in a nested pricing object; a missing key
					// throws, is caught below after rulesLoaded is already set, and no rows are
					// built.
					JSONArray pricingstarts = datas.getJSONArray("renewalsStarts");
					pricingList = new ArrayList<PricingItem>();
					for(int i = 0;i < pricingstarts.length(); i++){
						JSONObject data = pricingstarts.getJSONObject(i).getJSONObject("pricing");
						PricingItem item = new PricingItem();
						item.pricingGed = data.getString("pricingGed");
						item.pricingId = data.getInt("pricingId");
						item.pricingPrice = data.getDouble("pricingPrice");
						pricingList.add(item);
					}
					fillPriceTable();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Log.i("DriverTool", "modifyrul response->" + responseStr);
			try {
				JSONObject jsonObject = new JSONObject(responseStr);
				// The server message is shown if present, and the result is 1 whenever the body
				// parses as JSON, whatever the message says.
				if (jsonObject.has("msg")) {
					CommonUtils.showToast(this,
							jsonObject.getString("msg"),
							getWindowManager(), 500);
				}
				setResult(1);
			} catch (JSONException e) {
				e.printStackTrace();
				// An unparseable body reports result 3, and the activity still closes.
				setResult(3);
			}
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			finish();
		}
		// Sits outside both try blocks, so a JSON error still hides the loading overlay.
		loadingLayout.setVisibility(View.GONE);
	}

	private void fillPriceTable() {
		//填充html
		try {
			// The city kind gets the by-distance fragment and any other kind gets the by-time
			// fragment; drivers with a company id above 0 get the _ro variant of each.
			if(getString(R.string.rule_kind_city).equals(rulesType)){
				titleText.setText(getString(R.string.rule_kind_city_caption,renewalsExpand));
				if (app.getDriver().getCompanyId() > 0) {
					rulesHtml = CommonUtils.readStream(getResources().getAssets()
							.open("html.html"))
							.replace(
									"@@@",
									CommonUtils.readStream(getAssets().open(
											"addtionalrule_standar_bydistance_ro.txt")));
				} else {
					rulesHtml = CommonUtils.readStream(getResources().getAssets()
							.open("html.html"))
							.replace(
									"@@@",
									CommonUtils.readStream(getAssets().open(
											"addtionalrule_standar_bydistance.txt")));
				}
				
			}else{
				titleText.setText(getString(R.string.rule_kind_state_caption,renewalsExpand));
				if (app.getDriver().getCompanyId() > 0) {
					rulesHtml = CommonUtils.readStream(getResources().getAssets()
							.open("html.html"))
							.replace(
									"@@@",
									CommonUtils.readStream(getAssets().open(
											"addtionalrule_standar_bytime_ro.txt")));
				} else {
					rulesHtml = CommonUtils.readStream(getResources().getAssets()
							.open("html.html"))
							.replace(
									"@@@",
									CommonUtils.readStream(getAssets().open(
											"addtionalrule_standar_bytime.txt")));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		LayoutInflater inflater = getLayoutInflater();
		// New rows copy the width and height of the table's first existing child, so the layout
		// must already contain one.
		TableLayout.LayoutParams llp = (TableLayout.LayoutParams)priceTable.getChildAt(0).getLayoutParams();
		if(pricingList!=null&&pricingList.size()>0){
			priceRows = new ArrayList<PriceRow>();
			EditText firstPriceView=null;
			for(int i=0;i<pricingList.size();i++){
				PricingItem data = pricingList.get(i);
				// Each inflated row must hold the label at child 0 and the price EditText at child
				// 3.
				TableRow tableRow = (TableRow)inflater.inflate(R.layout.item_price_setting, null);
				TextView gedView = (TextView)tableRow.getChildAt(0);
				gedView.setText(data.pricingGed);
				EditText priceView = (EditText)tableRow.getChildAt(3);
				if(app.getDriver().getCompanyId()>0){
					priceView.setEnabled(false);
				}
				// Prices are shown truncated to whole numbers, so 25.8 becomes 25; a price of 0 or
				// less leaves the field blank with no hint.
				if(data.pricingPrice>0.0){
					// With the ismodpricetable preference at -1 the price appears only as a hint.
					// The save check and submitPriceTable fall back to the hint when the text is
					// empty.
					switch(PrefUtils.getInt(this, "ismodpricetable")){
						case -1:
							priceView.setHint(String.valueOf((int)data.pricingPrice));
							break;
						default:
							priceView.setText(String.valueOf((int)data.pricingPrice));
							break;
					}
				}
				if(i==0){
					firstPriceView = priceView;
				}
				PriceRow priceRow = new PriceRow(this);
				priceRow.gedView=gedView;
				priceRow.priceView=priceView;
				if(i==pricingList.size()-1){
					tableRow.setBackgroundResource(R.drawable.rounded_bottom_lite);
				}
				TableLayout.LayoutParams rlp=new TableLayout.LayoutParams(llp.width, llp.height);
				// The -2 top margin overlaps each row onto the one above by two pixels.
				rlp.setMargins(0, -2, 0, 0);
				tableRow.setLayoutParams(rlp);
				// Rows are appended after whatever the table already holds.
				priceTable.addView(tableRow);
				priceRows.add(priceRow);
			}
			if(firstPriceView!=null){
				firstPriceView.requestFocus();
			}
		}
	}
	
	/**
	 * Builds a javascript: URL calling the page's initialVaules. For example, expand 12, price 30,
	 * holds 1.5, charges 2, waiting 10, mondry 5 and critical 0.5 give
	 * javascript:initialVaules(12,30,1.5,2,10,5,0.5), and a whole double such as 2.0 prints as
	 * 2.0.
	 */
	final String buildInitScript() {
		StringBuffer js = new StringBuffer();
		js.append("javascript:initialVaules(");
		js.append(toScriptValue(renewalsExpand)).append(",");
		js.append(renewalsPrice).append(",");
		js.append(renewalsHolds).append(",");
		js.append(renewalsCharges).append(",");
		js.append(renewalsWaiting).append(",");
		js.append(renewalsMondry).append(",");
		js.append(renewalsCritical);
		js.append(")");
		return js.toString();
	}

	private static String toScriptValue(String value) {
		if (value == null) {
			return "null";
		}
		try {
			Double.parseDouble(value);
			return value.trim();
		} catch (NumberFormatException e) {
			return JSONObject.quote(value).replace("%", "\\u0025");
		}
	}

	//标记价格已被修改
	static void markPriceModified(DriverPriceTableActivity activity) {
		activity.priceModified = true;
	}

	//汇总输入的价格并提交修改
	static void submitPriceTable(DriverPriceTableActivity activity) {
		// Joins one value per row, taking the text first and the hint as fallback, separated by
		// commas; a row with neither keeps its slot, so rows 30, empty and 25 give 30,,25.
		StringBuffer buffer = new StringBuffer();
		// If the row and item counts differ, nothing is appended, and any request sent below
		// carries an empty buffer.
		if (activity.priceRows != null && activity.pricingList != null
				&& activity.priceRows.size() == activity.pricingList.size()) {
			for (int i = 0; i < activity.priceRows.size(); i++) {
				PriceRow row = activity.priceRows.get(i);
				PricingItem data = activity.pricingList.get(i);
				String price;
				if (row != null) {
					if (!CommonUtils.isEmpty(row.priceView.getText().toString())) {
						price = row.priceView.getText().toString().trim();
						buffer.append(row.priceView.getText().toString().trim());
					} else if (row.priceView.getHint() != null
							&& !CommonUtils.isEmpty(row.priceView.getHint().toString())) {
						price = row.priceView.getHint().toString().trim();
						buffer.append(row.priceView.getHint().toString().trim());
					} else {
						price = null;
					}
				} else {
					price = null;
				}
				if (i != activity.pricingList.size() - 1) {
					buffer.append(",");
				}
				// A value equal to the loaded price does not count as a change; for example, 30
				// against 30.0 is equal.
				if (price != null && Double.parseDouble(price) != data.pricingPrice) {
					activity.priceModified = true;
				}
			}
		}
		// With no change and a stored driverauthpass, nothing is sent and the activity closes with
		// result 2; without a stored pass the request goes out even when nothing changed.
		if (!activity.priceModified && !CommonUtils.isEmpty(PrefUtils.getString(activity, "driverauthpass"))) {
			CommonUtils.showToast(activity, "\u60a8\u6ca1\u6709\u4fee\u6539\u4fe1\u606f", activity.getWindowManager(),
					500);
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			activity.setResult(2);
			activity.finish();
		} else {
			// Reuses a dialog that is already showing, as the edit button leaves it, or else
			// creates one and shows it before the request.
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.setLoadingText("\u6b63\u5728\u63d0\u4ea4\u4fee\u6539\u4fe1\u606f...");
			} else {
				if (activity.loadingDialog == null) {
					activity.loadingDialog = new LoadingDialog(activity);
				}
				activity.loadingDialog.setLoadingText("\u6b63\u5728\u63d0\u4ea4\u4fee\u6539\u4fe1\u606f...");
				activity.loadingDialog.show();
			}
			// The response goes to onResponse(). It takes the modify branch only if modifying is set.
			NetworkManager.addRequest(new ModifyRulesRequest(activity,
					"http://www.driverservice.example:8080/sjb/api/modDriverRules.sjb",
					activity, new ModifyRulesErrorListener(activity, activity), buffer));
		}
	}

	//标记规则网页已加载完成
	static void markPageReady(DriverPriceTableActivity activity) {
		activity.pageReady = true;
	}

	@Override
	protected final void findViews() {
		super.findViews();
		pricePanel = (LinearLayout) findViewById(R.id.pricetable_panel);
		webPanel = (LinearLayout) findViewById(R.id.web_panel);
		titleText = (TextView) findViewById(R.id.top_title);
		saveButton = (Button) findViewById(R.id.save_price_table_button);
		editButton = (Button) findViewById(R.id.edit_price_table_button);
		webView = (WebView) findViewById(R.id.rules_webview);
		priceTable = (TableLayout) findViewById(R.id.pricetable);
		loadingLayout = (RelativeLayout) findViewById(R.id.empty_rl);
		// Company drivers see the edit button relabelled as cancel, which matches onClick closing
		// with result 0 for them.
		if (app.getDriver().getCompanyId()>0) {
			editButton.setText(R.string.price_table_edit_button_cancel);
		}
	}

	@Override
	protected final void setListeners() {
		saveButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		titleView.setText(getString(R.string.my_price_table));
	}

	@Override
	protected final void initLayout() {
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.title_backbutton);
		rightButton.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// Back first returns from the rule page to the price table, and only closes the activity,
		// with result 2, from the table.
		if (webPanel.getVisibility() == View.VISIBLE) {
			pricePanel.setVisibility(View.VISIBLE);
			webPanel.setVisibility(View.GONE);
		} else {
			setResult(2);
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		case R.id.save_price_table_button:
			// Each row's value, its text or else its hint, must parse as a number of at least 19.
			// An empty row without a hint also blocks the save, and so does a table with no rows.
			if (priceRows == null) {
				CommonUtils.showToast(this, R.string.bottom_toast_price_invalid1, getWindowManager(), 800);
				break;
			}
			boolean priceEmpty = false;
			for(PriceRow row: priceRows){
				if(CommonUtils.isEmpty(row.priceView.getText().toString())){//为空时使用提示中的默认值
					if(row.priceView.getHint()!=null&&!CommonUtils.isEmpty(row.priceView.getHint().toString())){
						try{
							float value = Float.parseFloat(row.priceView.getHint().toString());
							if(value<19){
								priceEmpty = true;
							}
						}catch(NumberFormatException e){
							e.printStackTrace();
							priceEmpty=true;
						}
					}else{
						priceEmpty=true;
					}
				}else{
					try{
						float value = Float.parseFloat(row.priceView.getText().toString());
						if(value<19){
							priceEmpty = true;
						}
					}catch(NumberFormatException e){
						e.printStackTrace();
						priceEmpty=true;
					}
				}
			}
			// On success the rule HTML goes into the WebView, and its onPageFinished then triggers
			// the init script if the rules are already loaded.
			if(!priceEmpty){
				pricePanel.setVisibility(View.GONE);
				webPanel.setVisibility(View.VISIBLE);
				webView.loadDataWithBaseURL(null, rulesHtml, "text/html",
						"utf-8", null);
				webView
				.addJavascriptInterface(new InputInfoJsInterface(this),
					"getInputInfo");
			}else{
				CommonUtils.showToast(this, R.string.bottom_toast_price_invalid1,getWindowManager(),800);
			}
			break;
		case R.id.edit_price_table_button:
			if(app.getDriver().getCompanyId()>0){
				setResult(0);
				finish();
			}else{
				modifying=true;
				if(loadingDialog == null){
					loadingDialog = new LoadingDialog(this);
				}
				// The dialog opened here stays up until the modify response dismisses it or
				// submitPriceTable closes the activity with no change.
				loadingDialog.setLoadingText("\u6b63\u5728\u83b7\u53d6\u4fee\u6539\u7684\u4fe1\u606f...");
				loadingDialog.show();
				// Calls the page's getRule function, which needs the JavaScript setting from
				// onCreate and the rule page loaded by the save button.
				webView.loadUrl("javascript:getRule()");
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookups made during the base
		// onCreate find this layout's views.
		setContentView(R.layout.activity_driver_price_table);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		driverTab = intent.getIntExtra("intentkey_drivertab",1);
		com.android.volley.toolbox.StringRequest request = null;
		switch(driverTab){
		case 2:
			request = new QueryCityRulesRequest(this, "http://www.driverservice.example:8080/sjb/api/queryCityRules.sjb", this,
				new NetworkErrorListener(this, true));
			break;
		case 1:
		default:
			request = new QueryDriverRulesRequest(this, "http://www.driverservice.example:8080/sjb/api/queryDriverRules.sjb", this,
					new NetworkErrorListener(this, true));
			break;
		}
			
		//设置请求超时和重试
		request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(5000, 0, 1f));
		NetworkManager.addRequest(request);
		
		
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setJavaScriptEnabled(true);  
		
		// Touch down and up give the WebView focus so that fields inside the page can take
		// keyboard input; returning false lets the WebView still handle the touch.
		webView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    if (!v.hasFocus()) {
                        v.requestFocus();
                    }
                    break;
                }
                return false;
            }
        });
		
		webView.setWebViewClient(new WebViewClient(){
			public void onPageFinished(WebView view, String url){
				// Pairs with the check in onResponse: the injection happens here only if the rules
				// arrived first.
				pageReady = true;
				if (rulesLoaded && pageReady) {
					Log.d("DriverTool", "page load");
					webView.loadUrl(buildInitScript());
				}
			}
		});
	}

}
