/*
 * Lists the VIP exchange rules cached on the application and shows the remaining VIP days.
 * showRules runs from onCreateView and again from GetBeansResponseListener whenever new rules
 * arrive. Tapping a row posts driverId and that row's ruleId to the exchange endpoint. The reply's
 * bean count and VIP days are then written back onto the shared driver before the page and
 * activity redraw.
 */
package com.soldanor.activity.vip;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.soldanor.activity.DriverToolApplication;
import com.soldanor.activity.R;
import com.soldanor.activity.entitys.JDriver;
import com.soldanor.activity.entitys.VIPRuleEntity;
import com.soldanor.activity.network.NetworkErrorListener;
import com.soldanor.activity.network.NetworkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 淘豆页第二页：用淘豆兑换VIP天数（app.vipRuleList），由服务器扣豆加天数 */
public class TaoDouBuyFragment extends Fragment implements AdapterView.OnItemClickListener {

	private ListView listView;
	private TextView vipDaysText;

	public static TaoDouBuyFragment newInstance() {
		return new TaoDouBuyFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_taodou_buy, container, false);
		listView = (ListView) view.findViewById(R.id.list_taodou_buy);
		vipDaysText = (TextView) view.findViewById(R.id.tv_vip_days);
		listView.setOnItemClickListener(this);
		showRules();
		return view;
	}

	/** 显示VIP剩余天数，兑换规则已取到时列出规则 */
	final void showRules() {
		// The fragment may be asked to redraw before its view exists or while it is detached. Both
		// checks turn such calls into a no-op, and onCreateView catches up later.
		if (!isAdded() || listView == null) {
			return;
		}
		DriverToolApplication app = (DriverToolApplication) getActivity().getApplication();
		vipDaysText.setText(getString(R.string.vip_days_left, app.getDriver().getVipDay()));
		// The days line is shown even before the rule list has been fetched.
		if (app.vipRuleList == null) {
			return;
		}
		// Rows are built in vipRuleList order, which is why onItemClick can use the row position
		// as an index into that list.
		ArrayList<String> lines = new ArrayList<String>();
		for (VIPRuleEntity rule : app.vipRuleList) {
			lines.add(getString(R.string.taodou_vip_item, rule.getRuleNumber(), rule.getRuleTime()));
		}
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, lines));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final GetTaoDouActivity activity = (GetTaoDouActivity) getActivity();
		final Map<String, String> params = new HashMap<String, String>();
		params.put("driverId", String.valueOf(activity.app.getDriver().getDriverId()));
		// The position stays aligned with vipRuleList because showRules rebuilds the adapter each
		// time that list is replaced.
		params.put("ruleId", String.valueOf(activity.app.vipRuleList.get(position).getRuleId()));
		activity.showProgress(getString(R.string.loadingtext_etc));
		NetworkManager.addRequest(new StringRequest(Request.Method.POST, "http://www.api.example:8080/sjb/api/exchangeBeans.sjb",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Progress is dismissed before parsing, so it closes on success, on a
						// failure status and on bad JSON alike.
						activity.dismissProgress();
						try {
							JSONObject jsonObject = new JSONObject(response);
							// Only a success updates the driver and the days line; the server's
							// msg is shown either way.
							if (jsonObject.getInt("status") == 1) {
								JSONObject datas = jsonObject.getJSONObject("datas");
								JDriver driver = activity.app.getDriver();
								driver.setSumAmoyMunber(datas.getInt("sumAmoyMunber"));
								driver.setVipDay(datas.getInt("vipDay"));
								// Reads the count back from the driver just updated, so the
								// activity and the driver agree.
								activity.updateBeanCount(driver.getSumAmoyMunber());
								showRules();
							}
							activity.showToast(jsonObject.getString("msg"), Toast.LENGTH_SHORT);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new NetworkErrorListener(activity, activity.progressDialog)) {
			// The params map is filled once above and captured here, because a new anonymous
			// request is built on every tap.
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		});
	}
}
