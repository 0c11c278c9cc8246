/*
 * Handles the promotion-category reply. It hides the loading layout, parses the list field into
 * entities, stores them on the app, and shows them in the menu grid with the home page as the
 * click handler.
 */
package com.soldanor.activity.startup;

import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.soldanor.activity.adapter.PromotionMenuAdapter;
import com.soldanor.activity.entitys.PromotionFirstLevelEntity;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广分类的应答：存入app.promotionList并显示在侧滑菜单的格子里
 */
public class PromotionListListener implements Response.Listener<String> {

	private final HomeTabActivity home;

	public PromotionListListener(HomeTabActivity home) {
		this.home = home;
	}

	@Override
	public void onResponse(String response) {
		// Hidden before parsing, so the loading layout goes away even when the reply is invalid
		// JSON or has no list.
		home.loadingLayout.setVisibility(View.GONE);
		try {
			JSONObject json = new JSONObject(response);
			if (json.has("list")) {
				// The list value is read back as JSON text and parsed by Gson into an array.
				// Arrays.asList gives a fixed-size view, so the ArrayList copy makes the stored
				// list resizable.
				home.app.promotionList = new ArrayList<PromotionFirstLevelEntity>(
						Arrays.asList(new Gson().fromJson(json.getString("list"),
								PromotionFirstLevelEntity[].class)));
				home.menuGrid.setAdapter(new PromotionMenuAdapter(home,
						home.app.promotionList));
				// Without list, the previous adapter and click listener stay as they were.
				home.menuGrid.setOnItemClickListener(home);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
