/*
 * Shows ads as a paged carousel inside a popup. The constructor inflates pop_poster_layout, sets
 * the pull button and the area outside the ads to dismiss the popup, and starts getLocationThread.
 * That thread looks up the city, fetches the ad list for the city and adType, parses it into
 * arrayList and posts message 1. Message 1 builds the pages and dots in initViewPager and starts
 * PicShowThread, which posts message 2 every TIME_DELAY ms. Each message 2 moves the pager to the
 * next page and wraps back to the first.
 */
package com.soldanor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.soldanor.activity.PosterDetailsActivity;
import com.soldanor.activity.R;
import com.soldanor.adapter.MyViewAdapter;
import com.soldanor.info.PosterInfo;
import com.soldanor.info.UserInfo;
import com.soldanor.json.JsonListResolver;
import com.soldanor.json.JsonParse_PosterInfo;
import com.soldanor.thread.AsyncImageLoader;
import com.soldanor.util.MyFinalHttp;
import com.soldanor.util.Util_File;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PosterView extends LinearLayout {
    /**
     * The interval in milliseconds between automatic page changes.
     */
    public static final int TIME_DELAY = 8000;

    private LinearLayout layout_outside;
    private ViewPager viewPager;
    private LinearLayout layout_dot;
    private ImageView btn_pull;
    private String adType;

    private Context context;

    /**
     * Index of the next page to show; it starts at 1 because page 0 is shown first.
     */
    private int curPositon = 1;

    private ArrayList<PosterInfo> arrayList;
    private ArrayList<ImageView> dotList;

    private MyViewAdapter pagerAdapter;
    private PopupWindow popupWindow;

    /**
     * Static, so each message 1 replaces the thread reference shared by every PosterView.
     */
    public static PicShowThread showThread;
    private Activity activity;

    public PosterView(Context context) {
        this(context, null);
    }

    public PosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity; PicShowThread checks its isFinishing state to know when
        // to stop.
        activity = (Activity) context;
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pop_poster_layout, this, true);

        viewPager = (ViewPager) findViewById(R.id.pop_viewPager);
        layout_dot = (LinearLayout) findViewById(R.id.pop_layout_dot);
        layout_outside = (LinearLayout) findViewById(R.id.pop_layout);
        btn_pull = (ImageView) findViewById(R.id.pop_btn_pull);
        btn_pull.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Without a popup set by setPopupAndType, the pull button does nothing.
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });

        layout_outside.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Taps outside the ads take the same path as the pull button.
                btn_pull.performClick();
            }
        });

        // The thread starts before setPopupAndType can be called, but it reads adType only after
        // the city lookup finishes.
        new getLocationThread().start();
    }

    /**
     * Should be called right after construction: adType is sent with the ad request, and a null
     * popupWindow makes the pull button do nothing.
     */
    public void setPopupAndType(PopupWindow popupWindow, String adType) {
        this.popupWindow = popupWindow;
        this.adType = adType;

    }

    /**
     * Builds one clickable ImageView page and one dot for each PosterInfo in arrayList. It needs
     * the list filled by getLocationThread, so it runs only from message 1.
     */
    public void initViewPager() {
        int defaultPostion = 0;
        ArrayList<ImageView> imgList = new ArrayList<ImageView>();
        dotList = new ArrayList<ImageView>();

        for (final PosterInfo info : arrayList) {
            final ImageView imgView = new ImageView(context);
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            imgView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(context, PosterDetailsActivity.class);
                    intent.putExtra("id", info.getId());
                    context.startActivity(intent);
                }
            });

            // Cache path as in the bottom banner: the last URL segment under "img/".
            String[] temps = info.getImage().split("/");
            String name = temps[temps.length - 1];
            String path = "img/" + name;
            String url = info.getImage();
            if (Util_File.isFileExists(path)) {
                imgView.setImageBitmap(BitmapFactory.decodeFile(Util_File.getAppFile(path).getPath()));
            } else {
                new AsyncImageLoader().loadDrawable(name, url, new AsyncImageLoader.ImageCallback() {

                    @Override
                    public void imageLoaded(Bitmap bitmap, String imageUrl) {
                        if (bitmap != null) {
                            imgView.setImageBitmap(bitmap);
                        } else {
                            // Unlike the bottom banner, a failed download shows a default image,
                            // so the page is never left blank.
                            imgView.setImageResource(R.drawable.z_default_01);
                        }
                    }
                });
            }

            imgList.add(imgView);
            dotList.add(new ImageView(context));
        }

        // Dots are added in list order and the first one is highlighted, matching the page set at
        // the end of this method.
        for (int i = 0; i < dotList.size(); i++) {
            if (i == defaultPostion) {
                dotList.get(i).setImageResource(R.drawable.ic_dot);
            } else {
                dotList.get(i).setImageResource(R.drawable.ic_dot_gray);
            }
            dotList.get(i).setPadding(0, 0, 10, 0);
            layout_dot.addView(dotList.get(i));
        }
        pagerAdapter = new MyViewAdapter(context, imgList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Clears and re-adds every dot so that only the dot at the selected position is
                // highlighted; these dots use left padding instead of the right padding used at
                // first.
                layout_dot.removeAllViews();
                for (int i = 0; i < dotList.size(); i++) {
                    if (i == position) {
                        dotList.get(i).setImageResource(R.drawable.ic_dot);
                    } else {
                        dotList.get(i).setImageResource(R.drawable.ic_dot_gray);
                    }
                    dotList.get(i).setPadding(5, 0, 0, 0);
                    layout_dot.addView(dotList.get(i));
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        viewPager.setCurrentItem(defaultPostion);
    }

    /**
     * Posts message 2 every TIME_DELAY ms until the screen finishes. An interrupt only cuts one wait
     * short.
     */
    class PicShowThread extends Thread {
        public void run() {
            // Checked before each sleep, so one more message 2 can be posted after the activity
            // starts finishing.
            while (!activity.isFinishing()) {
                try {
                    sleep(TIME_DELAY);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Posted even after an interrupted sleep, so an interrupt brings the next page
                // change forward.
                handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Looks up the city, saves it, fetches the ad list for the city and adType, stores the parsed
     * list in arrayList and posts message 1.
     */
    public class getLocationThread extends Thread {
        @Override
        public void run() {
            // city stays null if the lookup fails.
            arrayList = new ArrayList<PosterInfo>();
            String city = null;
            MyFinalHttp finalHttp = new MyFinalHttp();
            String responding = finalHttp.getResult("http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json", null);
            try {
                JSONObject object = new JSONObject(responding);
                city = object.getString("city");
                UserInfo.saveTagString(context, "city", city);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            AjaxParams params = new AjaxParams();
            params.put("area", city);
            // adType is read here, after the city lookup, so it holds whatever setPopupAndType had
            // stored by then.
            params.put("adType", adType);
            params.put("source", "2");

            responding = finalHttp.getResult("http://www.app-server.example/app/phone/user/adlist.php", params);
            System.out.println("广告数据_----------->" + responding);
            // The response is parsed through JsonListResolver with JsonParse_PosterInfo, and its
            // list replaces the empty one made at the start of run.
            JsonListResolver resolver = new JsonListResolver(new JsonParse_PosterInfo(responding));
            arrayList = (ArrayList) resolver.getLists();

            // Posted even if a request failed, so initViewPager runs with whatever list the parser
            // returned.
            handler.sendEmptyMessage(1);
            super.run();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initViewPager();
                    // Starts the page timer only after the pages exist, so message 2 never arrives
                    // before initViewPager has run.
                    showThread = new PicShowThread();
                    showThread.start();
                    break;

                case 2:
                    try {
                        // With 3 ads, successive messages show pages 1, 2, 0, 1, 2, 0. When
                        // curPositon reaches the list size it is reset to 0, that page is shown,
                        // and it moves on to 1.
                        if (curPositon < arrayList.size()) {
                            viewPager.setCurrentItem(curPositon);
                            curPositon++;
                        } else {
                            curPositon = 0;
                            viewPager.setCurrentItem(curPositon);
                            curPositon++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
