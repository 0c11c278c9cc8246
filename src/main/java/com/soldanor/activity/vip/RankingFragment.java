/*
 * One page of the ranking screen, showing one of three ranking lists chosen by the type passed to
 * newInstance. The type is stored in the arguments and read in onCreate. It then selects which
 * list field, Gson type token and adapter are used when the server answers. The view is inflated
 * once and reused when the pager asks for it again, and onViewCreated sends the request only while
 * this type's list is still empty. onResponse hides the loading layout, then fills the list or
 * shows the server's message.
 */
package com.soldanor.activity.vip;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.soldanor.activity.R;
import com.soldanor.activity.adapter.FirstRankingAdapter;
import com.soldanor.activity.adapter.SecondRankingAdapter;
import com.soldanor.activity.adapter.ThirdRankingAdapter;
import com.soldanor.activity.entitys.JRankingEntity;
import com.soldanor.activity.network.NetworkErrorListener;
import com.soldanor.activity.network.NetworkManager;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RankingFragment extends Fragment implements Response.Listener
{
	private ListView listView;
	RankingActivity rankingActivity;
	
	private RelativeLayout loadingLayout;
	private View rootView;
	
	private ArrayList<JRankingEntity> firstRankings, secondRankings, thirdRankings;
	
	/**
	 * The type is kept in the arguments so it is still there when the system recreates the
	 * fragment.
	 */
	public static RankingFragment newInstance(int rankingType)
	{
		RankingFragment fragment = new RankingFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("rankingtype", rankingType);
		
		fragment.setArguments(bundle);
		
		return fragment;
	}
	
	/**
	 * Stays -1 until onCreate reads the argument; for any value other than 1 to 3 the default
	 * branches leave the list empty.
	 */
	int rankingType = -1;
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		rankingActivity = (RankingActivity)activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		rankingType = getArguments().getInt("rankingtype");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// A view kept from an earlier call still has its old parent, so it is detached first,
		// because adding a view that already has a parent throws.
		if (rootView != null) 
		{
	        ViewGroup parent = (ViewGroup) rootView.getParent();
	        if (parent != null) 
	        {
	            parent.removeView(rootView);
	        }
		}
		else
		{
			// Inflated with no parent; the container attaches it when the fragment's view is
			// added.
			rootView = inflater.inflate(R.layout.ranking_fragment, null);
			
			listView = (ListView) rootView.findViewById(R.id.rankingListView);
			loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loadinglayout);
		}
		
	    return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);
		
		// Each instance fills only its own type's list, so only that field is checked; a non-empty
		// list means the reused view already shows the data.
		switch(rankingType)
		{
			case 1:
				if (firstRankings != null && firstRankings.size() > 0)
				{
					return;
				}
				
				break;
			case 2:
				if (secondRankings != null && secondRankings.size() > 0)
				{
					return;
				}
				
				break;
			case 3:
				if (thirdRankings != null && thirdRankings.size() > 0)
				{
					return;
				}
				
				break;
			default:
				break;
		}
		
		NetworkManager.addRequest(new DriverTopRankRequest(this,  
				"http://www.api.example:8080/sjb/api/getDriverTopRank.sjb", this,
				new NetworkErrorListener(getActivity(), loadingLayout)));
	}

	@Override
	public void onResponse(Object response) 
	{
		String responseString = (String)response;
		
		Log.d("DriverTool", "rankonline response->"+responseString);
		
		if(loadingLayout != null)
		{
			// Hidden before parsing, so the loading layout goes away on success, on a server error
			// and on a parse error alike.
			loadingLayout.setVisibility(View.GONE);
		}
		
		try
		{
			JSONObject jsonObject = new JSONObject(responseString);
			
			Gson gson = new Gson();
			
			// Only status 1 carries data, read from the "datas" array; any other status shows the
			// server's "msg" text.
			if(jsonObject.getInt("status") == 1)
			{
				switch(rankingType)
				{
					case 1:
						// Gson maps the array through the type token into the list field; a JSON
						// null gives null, and the adapter is then left unset.
						firstRankings = gson.fromJson(jsonObject.getJSONArray("datas").toString(), 
								new FirstRankingTypeToken(this).getType());
						
						if(firstRankings != null)
						{
							FirstRankingAdapter rankingAdapter = new FirstRankingAdapter(getActivity(), 
									firstRankings);
							
							listView.setAdapter(rankingAdapter);
						}
						
						break;
					case 2:
						secondRankings = gson.fromJson(jsonObject.getJSONArray("datas").toString(), 
								new SecondRankingTypeToken(this).getType());
						
						if(secondRankings != null)
						{
							SecondRankingAdapter rankingAdapter = new SecondRankingAdapter(getActivity(), 
									secondRankings);
							
							listView.setAdapter(rankingAdapter);
						}
						
						break;
					case 3:
						thirdRankings = gson.fromJson(jsonObject.getJSONArray("datas").toString(), 
								new ThirdRankingTypeToken(this).getType());
						
						if(thirdRankings != null)
						{
							ThirdRankingAdapter rankingAdapter = new ThirdRankingAdapter(getActivity(), 
									thirdRankings);
							
							listView.setAdapter(rankingAdapter);
						}
						
						break;
					default:
						break;
				}
			}
			else
			{
				((RankingActivity)getActivity()).showToast(jsonObject.getString("msg"), Toast.LENGTH_SHORT);
			}
		}
		catch(JSONException jsonException)
		{
			// Parse errors are logged and shown as a network error. The list and adapter keep their
			// previous state.
			jsonException.printStackTrace();
			((RankingActivity)getActivity()).showToastFromResource(R.string.network_error, Toast.LENGTH_SHORT);
		}
	}
}
