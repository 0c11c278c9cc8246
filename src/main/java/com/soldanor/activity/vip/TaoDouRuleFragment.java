/*
 * Lists the bean-earning rules cached on the application. showRules is called from onCreateView
 * and again by GetBeansResponseListener after the rules are fetched, so whichever call comes
 * second fills the list.
 */
package com.soldanor.activity.vip;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.soldanor.activity.DriverToolApplication;
import com.soldanor.activity.R;
import com.soldanor.activity.driver.TaoDouRuleEntity;

import java.util.ArrayList;

/** 淘豆页第一页：赚取淘豆的规则（app.taoDouRuleList） */
public class TaoDouRuleFragment extends Fragment {

	private ListView listView;

	public static TaoDouRuleFragment newInstance() {
		return new TaoDouRuleFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_taodou_rule, container, false);
		listView = (ListView) view.findViewById(R.id.list_taodou_rule);
		showRules();
		return view;
	}

	/** 规则已取到且页面已建好时列出规则 */
	final void showRules() {
		// Skipped while the fragment is detached or before onCreateView has found the list; the
		// later call fills it.
		if (!isAdded() || listView == null) {
			return;
		}
		ArrayList<TaoDouRuleEntity> rules = ((DriverToolApplication) getActivity().getApplication()).taoDouRuleList;
		if (rules == null) {
			return;
		}
		ArrayList<String> lines = new ArrayList<String>();
		// One line per rule, formatted by the taodou_rule_item string with the name, range, number
		// and VIP fields in that order.
		for (TaoDouRuleEntity rule : rules) {
			lines.add(getString(R.string.taodou_rule_item, rule.getBeansName(), rule.getBeansRange(),
					rule.getGnumber(), rule.getBeansVip()));
		}
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, lines));
	}
}
