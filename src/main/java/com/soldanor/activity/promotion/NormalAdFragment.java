/*
 * Shows promotion ads as a plain list with no click handling. newInstance stores the ads in the
 * arguments under the same key AppAdFragment uses, onCreate reads them back, and onViewCreated
 * attaches an AdListAdapter.
 */
package com.soldanor.activity.promotion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.soldanor.activity.R;
import com.soldanor.activity.adapter.AdListAdapter;
import com.soldanor.activity.entitys.PromotionNormAdEntity;

import java.util.ArrayList;

public class NormalAdFragment extends Fragment {

	private ListView adList;
	private ArrayList<PromotionNormAdEntity> ads;

	public static NormalAdFragment newInstance(
			ArrayList<PromotionNormAdEntity> ads) {
		NormalAdFragment fragment = new NormalAdFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("intent_key_ads", ads);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ads = getArguments().getParcelableArrayList("intent_key_ads");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_normal_ad, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		adList = (ListView) view.findViewById(R.id.list_normalad_list);
		// A null list leaves the ListView without an adapter, so it shows nothing.
		if (ads != null) {
			AdListAdapter adapter = new AdListAdapter(getActivity(), ads);
			adList.setAdapter(adapter);
		}
		super.onViewCreated(view, savedInstanceState);
	}

}
