package com.soldanor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldanor.activity.R;
import com.soldanor.entity.CompanyEntity;
import com.soldanor.util.MyUtil;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;

/**
 * 推荐公司列表：图片、名称、地址或简介、是否有 GPS 导航与收费，有电话时可拨打
 */
public class RecommendListAdpater extends BaseAdapter {

	private Context context;
	private ArrayList<CompanyEntity> list;
	private FinalBitmap finalBitmap;

	public RecommendListAdpater(Context context, ArrayList<CompanyEntity> list) {
		this.context = context;
		this.list = list;
		finalBitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CompanyEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.recommend_car_item_view, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.company_head_portrait);
			holder.name = (TextView) convertView.findViewById(R.id.company_name);
			holder.address = (TextView) convertView.findViewById(R.id.company_address);
			holder.gps = convertView.findViewById(R.id.company_has_gps);
			holder.fee = convertView.findViewById(R.id.company_has_fee);
			holder.call = (Button) convertView.findViewById(R.id.call_cpmany_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CompanyEntity company = list.get(position);
		holder.img.setImageResource(company.getHeadPortrait());
		if (MyUtil.isNotEmpty(company.getPhotoUrl())) {
			finalBitmap.display(holder.img, company.getPhotoUrl());
		}
		holder.name.setText(company.getName());
		holder.address.setText(company.getAdress());
		holder.gps.setVisibility(company.isHasGps() ? View.VISIBLE : View.GONE);
		holder.fee.setVisibility(company.isHasFee() ? View.VISIBLE : View.GONE);
		if (MyUtil.isNotEmpty(company.getPhone_number())) {
			holder.call.setVisibility(View.VISIBLE);
			holder.call.setText(company.getPhone_number());
			holder.call.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + company.getPhone_number()));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		} else {
			holder.call.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView name;
		TextView address;
		View gps;
		View fee;
		Button call;
	}
}
