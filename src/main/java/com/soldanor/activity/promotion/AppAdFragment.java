/*
 * Shows promotion ads in a grid and opens the tapped ad in AdvertiseActivity. newInstance puts the
 * ad list into the fragment arguments, and onCreate reads it back. onViewCreated binds an
 * AdGridAdapter and the item click listener only when the list is present.
 */
package com.soldanor.activity.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.soldanor.activity.R;
import com.soldanor.activity.ad.AdvertiseActivity;
import com.soldanor.activity.adapter.AdGridAdapter;
import com.soldanor.activity.entitys.PromotionNormAdEntity;

import java.util.ArrayList;

/**
 * APP推广界面的主Fragment
 */
public class AppAdFragment extends Fragment implements OnItemClickListener {

	private GridView adGrid;
	private ArrayList<PromotionNormAdEntity> ads;

	public static AppAdFragment newInstance(
			ArrayList<PromotionNormAdEntity> ads) {
		AppAdFragment fragment = new AppAdFragment();
		Bundle bundle = new Bundle();
		// The ads travel as a parcelable list in the arguments, under the key that onCreate reads
		// back.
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
		return inflater.inflate(R.layout.fragment_app_ad, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		adGrid = (GridView) view.findViewById(R.id.gridview_appad_list);
		// With a null list the grid stays empty and has no click listener.
		if (ads != null) {
			AdGridAdapter adapter = new AdGridAdapter(getActivity(), ads);
			adGrid.setAdapter(adapter);
			adGrid.setOnItemClickListener(this);
		}
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// The listener is registered only when ads is non-null, and position indexes the same list
		// the adapter shows; the chosen ad goes along as an extra, with type 3.
		Intent intent = new Intent(getActivity(), AdvertiseActivity.class);
		intent.putExtra("key_intent_type", 3);
		intent.putExtra("key_intent_ad", ads.get(position));
		getActivity().startActivity(intent);
	}

}
