/*
 * Lists a driver's comments. newInstance stores the comment type and driver id as arguments,
 * onCreate reads them back, and onViewCreated sends the comment request only while no comments
 * have been loaded. onResponse parses the datas array with Gson into CommentEntity objects. It
 * creates the adapter on the first non-empty result and appends later results to the same list.
 * The empty layout stays up with a no-data message when a response brings nothing, and is hidden
 * once comments arrive.
 */
package com.soldanor.activity.driver;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.adapter.CommentAdapter;
import com.soldanor.activity.entitys.CommentEntity;
import com.soldanor.activity.network.NetworkErrorListener;
import com.soldanor.activity.network.NetworkManager;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCmtList extends Fragment implements com.android.volley.Response.Listener {

	protected int commentType,driverId;
	/**
	 * Null until a non-empty response arrives; onViewCreated uses that to decide whether to
	 * request again.
	 */
	protected ArrayList<CommentEntity> comments;
	protected CommentAdapter adapter;
	protected ListView listView;
	private RelativeLayout emptyLayout;
	private ProgressBar progressBar;
	private TextView emptyText;

	private View rootView;
	
	public static FragmentCmtList newInstance(int commentType,int driverId) {
		FragmentCmtList cf = new FragmentCmtList();
		Bundle args = new Bundle();
		args.putInt("key_comt_type", commentType);
		args.putInt("key_driver_id", driverId);
		cf.setArguments(args);
		return cf;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commentType = getArguments().getInt("key_comt_type");
		driverId = getArguments().getInt("key_driver_id");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept when the fragment view is recreated; on reuse it is first
		// detached from its old parent, since a view can have only one parent.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		} else {
			rootView = inflater.inflate(R.layout.fragment_comment_list, null);
			listView = (ListView)rootView.findViewById(R.id.comment_list);
			emptyLayout = (RelativeLayout)rootView.findViewById(R.id.empty_rl);
			progressBar = (ProgressBar)rootView.findViewById(R.id.empty_pb);
			emptyText = (TextView)rootView.findViewById(R.id.empty_tv);
		}
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Because comments is only assigned after a non-empty response, an empty or failed first
		// load triggers a new request each time the view is created.
		if(comments==null){
			NetworkManager.addRequest(new CommentListRequest(this,
					"http://www.driverservice.example:8080/sjb/api/getDriverComments.sjb", this,
					new NetworkErrorListener(getActivity(),
							emptyLayout)));
		}
	}
	
	@Override
	public final void onResponse(Object response) {
		String responseStr = (String)response;
		ArrayList<CommentEntity> newComments = null;
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			int status = jsonObject.getInt("status");
			if(status == 1){
				Gson gson = new Gson();
				JSONArray datas = jsonObject.getJSONArray("datas");
				Type listType = new CommentListTypeToken(this).getType();
				newComments = gson.fromJson(datas.toString(), listType);
				// An empty list changes nothing. The adapter is created once and later results are
				// appended, so two results of 10 show 20 rows.
				if(newComments!=null&&newComments.size()!=0){
					if(adapter==null){
						comments = new ArrayList<CommentEntity>();
						comments.addAll(newComments);
						adapter = new CommentAdapter(getActivity(), comments);
						listView.setAdapter(adapter);
					}else{
						comments.addAll(newComments);
						adapter.notifyDataSetChanged();
					}
				}
			}else{
				newComments=null;
				// On a status other than 1, the server msg is shown through the hosting
				// BaseActivity, so the fragment must be hosted by one.
				String msg = jsonObject.getString("msg");
				((BaseActivity)getActivity()).showToast(msg, Toast.LENGTH_SHORT);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// No data, whether from the status, an empty list or a parse error, stops the spinner and
		// shows the no-data text while the empty layout stays visible.
		if(newComments==null||newComments.size()==0){
			progressBar.setVisibility(View.GONE);
			emptyText.setText(R.string.error_no_data);
		}else{
			emptyLayout.setVisibility(View.GONE);
		}
		Log.d("DriverTool", "response-->" + responseStr);
	}
}
