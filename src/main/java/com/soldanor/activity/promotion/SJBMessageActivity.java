/*
 * Fetches a list of messages from the server and shows them in a list view. The request is sent
 * once the views exist. onResponse hides the loading layout, parses the JSON reply into
 * SJBMsgEntity objects and installs a new adapter. When the server reports no result, it shows the
 * empty image and text instead. Network errors go to a NetworkErrorListener, which is given the
 * loading layout.
 */
package com.soldanor.activity.promotion;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.adapter.SJBMessageAdapter;
import com.soldanor.activity.entitys.SJBMsgEntity;
import com.soldanor.activity.network.NetworkErrorListener;
import com.soldanor.activity.network.NetworkManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SJBMessageActivity extends BaseActivity implements Response.Listener<Object> {
	private ArrayList<SJBMsgEntity> messages;
	private ListView listView;
	private RelativeLayout loadingLayout;
	private ImageView emptyImage;
	private TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sjb_message);
		super.onCreate(savedInstanceState);
		// Sent after super.onCreate so loadingLayout has already been found when it is handed to
		// the error listener; this activity is the success listener.
		NetworkManager.addRequest(new MessageListRequest(this,
				"http://www.driverservice.example:8080/amoyDriver/mbtgetMeg.do", this,
				new NetworkErrorListener(this, loadingLayout)));

	}

	@Override
	protected final void findViews() {
		super.findViews();
		listView = (ListView) findViewById(R.id.msgListView);
		loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
		emptyImage = (ImageView) findViewById(R.id.ivEmpty);
		emptyText = (TextView) findViewById(R.id.tvEmpty);
	}

	@Override
	protected final void setListeners() {
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		// No response has arrived yet, so the adapter gets whatever messages holds now; onResponse
		// installs a new adapter rather than updating this one.
		SJBMessageAdapter adapter = new SJBMessageAdapter(this,messages);
		listView.setAdapter(adapter);
	}

	@Override
	protected final void initData() {
		titleView.setText(getString(R.string.new_sjb_message));
	}

	@Override
	protected final void initLayout() {
		backButton.setBackgroundResource(R.drawable.navgation_back_btn);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			onBackPressed();
			break;
		}
	}

	@Override
	public final void onResponse(Object response) {
		// The request is expected to deliver the body as a String; the cast fails for any other
		// type.
		String result = (String) response;
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
		try {
			JSONObject json = new JSONObject(result);
			// "key" must be a boolean; if it is missing, a JSONException is thrown and the views
			// keep their current state.
			boolean isHasResult = json.getBoolean("key");
			if (isHasResult) {
				// "list" is read as a string and parsed again, so it must hold JSON array text.
				// Each element needs a "content" object with "content" and "title", and a
				// "message_send" object with a numeric "sendtime".
				JSONArray messageArray = new JSONArray(json.getString("list"));
				messages = new ArrayList<SJBMsgEntity>();
				for (int i = 0; i < messageArray.length(); i++) {
					SJBMsgEntity entity = new SJBMsgEntity();
					JSONObject jsonObject = messageArray.getJSONObject(i);
					entity.setContent(jsonObject.getJSONObject("content")
							.getString("content"));
					entity.setTitle(jsonObject.getJSONObject("content")
							.getString("title"));
					entity.setTimeStamp(jsonObject.getJSONObject(
							"message_send").getLong("sendtime"));
					messages.add(entity);
				}
				// A true flag with an empty list leaves the empty image and text as they were.
				if (messages.size() > 0) {
					SJBMessageAdapter adapter = new SJBMessageAdapter(this,messages);
					listView.setAdapter(adapter);
					emptyText.setVisibility(View.GONE);
					emptyImage.setVisibility(View.GONE);
				}
			} else {
				emptyText.setVisibility(View.VISIBLE);
				emptyImage.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

}
