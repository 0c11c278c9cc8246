/*
 * Full-screen pager over four fixed drawables. onCreate inflates one page view per drawable up
 * front and keeps them in pageViews, which the adapter adds to and removes from the ViewPager by
 * position. The page-change listener keeps the 1-based index and the isMax flag in step with the
 * pager. It toasts on reaching the last page or returning to the first, and it updates the
 * "n/total" counter. Tapping any image or the close icon finishes the screen.
 */
package com.soldanor.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * 司机VIP规则图片浏览
 */
public class BrowseImageViewActivity extends BaseActivityGroup {
	private ViewPager viewPager;
	private ArrayList<View> pageViews;
	private ViewGroup main;
	private int[] Images;

	// 关闭按钮和页数显示
	private ImageView mCloseImg;
	private TextView mPageCount;
	/**
	 * Starts at 1 to match the "1/4" text shown before any page change.
	 */
	private int index = 1;
	/**
	 * Records that the last page was reached. The last-page toast can fire only while this is
	 * false and the first-page toast only while it is true, so each toast appears once per trip
	 * between the ends.
	 */
	private boolean isMax = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉activity的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Images = new int[] { R.drawable.apply_for_vip_1_1,
				R.drawable.apply_for_vip_1_2, R.drawable.apply_for_vip_1_3,
				R.drawable.apply_for_vip_1_4 };
		LayoutInflater inflater = getLayoutInflater();

		pageViews = new ArrayList<View>();

		// One page per drawable, so the page count always follows the Images array.
		for (int i = 0; i < Images.length; i++) {
			View view = inflater
					.inflate(R.layout.pic_browsing_item_layout, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			imageView.setImageResource(Images[i]);
			imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
			pageViews.add(view);
		}
		main = (ViewGroup) inflater.inflate(R.layout.pic_browsing_layout, null);
		viewPager = (ViewPager) main.findViewById(R.id.guidePages);

		// The close icon and counter belong to main's layout, so they are looked up only after it
		// is set as the content.
		setContentView(main);
		mCloseImg = (ImageView) findViewById(R.id.close_img);
		mPageCount = (TextView) findViewById(R.id.page_count);
		mPageCount.setText("1/" + Images.length);

		mCloseImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}

	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the view itself, so identity is the match.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			// The view is returned as the key object that isViewFromObject later compares.
			return pageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved for the adapter, and restoreState ignores what it is given.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// 页码取自当前选中的页
			index = position + 1;
			if (!isMax) {
				// Swiping through positions 0 to 3 makes index 4 here, which shows the last-page
				// toast and sets isMax. Going back to position 0 then gives index 1, which shows
				// the first-page toast and clears isMax.
				if (index == Images.length) {
					isMax = true;
					// 给出提示
					Toast.makeText(BrowseImageViewActivity.this, "滑动到最后一张了",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (index == 1) {
					isMax = false;
					// 给出提示
					Toast.makeText(BrowseImageViewActivity.this, "滑动到第一张了",Toast.LENGTH_SHORT).show();
				}
			}
			// position is 0-based and index is 1-based, so position 3 shows "4/4".
			mPageCount.setText(index + "/" + Images.length);
		}
	}

}
