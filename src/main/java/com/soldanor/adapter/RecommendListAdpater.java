/*
 * Binds one CompanyEntity per row. The row gets the entity's image, replaced by photoUrl when one
 * is set, plus the text fields and two flag icons. A dial button appears only when a phone number
 * exists.
 */
package com.soldanor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldanor.activity.R;
import com.soldanor.activity.adapter.ItemAdapter;
import com.soldanor.entity.CompanyEntity;
import com.soldanor.util.MyUtil;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;

/**
 * 推荐公司列表：图片、名称、地址或简介、是否有 GPS 导航与收费，有电话时可拨打
 */
public class RecommendListAdpater extends ItemAdapter<CompanyEntity> {

	private FinalBitmap finalBitmap;

	public RecommendListAdpater(Context context, ArrayList<CompanyEntity> list) {
		super(context, list, R.layout.recommend_car_item_view);
		finalBitmap = FinalBitmap.create(context);
	}

	@Override
	protected void bind(View view, final CompanyEntity company) {
		ImageView img = (ImageView) view.findViewById(R.id.company_head_portrait);
		// getHeadPortrait is used as a drawable resource id and serves as the default until the
		// photo URL loads.
		img.setImageResource(company.getHeadPortrait());
		if (MyUtil.isNotEmpty(company.getPhotoUrl())) {
			finalBitmap.display(img, company.getPhotoUrl());
		}
		((TextView) view.findViewById(R.id.company_name)).setText(company.getName());
		((TextView) view.findViewById(R.id.company_address)).setText(company.getAdress());
		// Both flags set visibility in both directions, so a reused row never keeps the previous
		// company's icons.
		view.findViewById(R.id.company_has_gps).setVisibility(company.isHasGps() ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.company_has_fee).setVisibility(company.isHasFee() ? View.VISIBLE : View.GONE);
		Button call = (Button) view.findViewById(R.id.call_cpmany_phone);
		if (MyUtil.isNotEmpty(company.getPhone_number())) {
			call.setVisibility(View.VISIBLE);
			call.setText(company.getPhone_number());
			// The listener captures this company, so each row dials its own number.
			call.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// places the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + company.getPhone_number()));
					// This flag is required when the adapter's context is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		} else {
			call.setVisibility(View.GONE);
		}
	}
}
