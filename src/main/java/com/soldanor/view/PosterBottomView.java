/*
 * Shows a bottom banner ad that loads itself. The constructor inflates poster_bottom_layout, sets
 * the close button to hide the banner and the image to open PosterDetailsActivity for the current
 * poster, then starts getLocationThread. That thread looks up the city, saves it, fetches one
 * type-2 ad for the city into posterInfo and posts message 1. The handler then shows the image
 * from a cached file or downloads it, and makes the banner visible only once a bitmap is set.
 * posterInfo is the state shared between the background thread and the handler.
 */
package com.soldanor.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.soldanor.activity.PosterDetailsActivity;
import com.soldanor.activity.R;
import com.soldanor.info.PosterInfo;
import com.soldanor.info.UserInfo;
import com.soldanor.thread.AsyncImageLoader;
import com.soldanor.util.MyFinalHttp;
import com.soldanor.util.Util_File;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The handler field is initialized before the constructor body runs, so it is bound to the Looper
 * of the thread that constructs the view.
 */
public class PosterBottomView extends LinearLayout {
    private RelativeLayout layout_poster;
    private ImageView img_poster, btn_close;
    private PosterInfo posterInfo;
    private Context mContext;

    public PosterBottomView(Context context) {
        this(context, null);
    }

    public PosterBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.poster_bottom_layout, this, true);

        layout_poster = (RelativeLayout) findViewById(R.id.poster_bottom_layout);
        img_poster = (ImageView) findViewById(R.id.poster_bottom_img);
        btn_close = (ImageView) findViewById(R.id.poster_bottom_btn_close);

        btn_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Hides the whole banner layout; nothing in this class shows it again except a
                // later image load.
                layout_poster.setVisibility(View.GONE);
            }
        });

        img_poster.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, PosterDetailsActivity.class);
                // Sends the id that the background thread copied from the ad response.
                intent.putExtra("id", posterInfo.getId());
                mContext.startActivity(intent);
            }
        });

        new getLocationThread().start();
    }

    /**
     * Looks up the city from the IP and stores it, then requests a type-2 ad for that city. If the
     * lookup fails, city stays null and is sent as the area.
     */
    public class getLocationThread extends Thread {
        @Override
        public void run() {
            // Assigned before any network call, so posterInfo is non-null by the time message 1
            // reaches the handler.
            posterInfo = new PosterInfo();
            String city = null;
            MyFinalHttp finalHttp = new MyFinalHttp();
            String responding = finalHttp.getResult("http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json", null);
            try {
                JSONObject object = new JSONObject(responding);
                city = object.getString("city");
                // The city is stored under the "city" tag through UserInfo.saveTagString for use
                // outside this view.
                UserInfo.saveTagString(mContext, "city", city);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            AjaxParams params = new AjaxParams();
            params.put("area", city);
            params.put("adType", "2");
            params.put("source", "2");

            // The same MyFinalHttp instance makes both requests, one after the other, on this
            // background thread.
            responding = finalHttp.getResult("http://www.app-server.example/app/phone/user/adlist.php", params);
            System.out.println("底部广告图片----------->" + responding);
            try {
                JSONObject object = new JSONObject(responding);
                // On a parse failure, posterInfo keeps whatever fields were set before the error
                // and is still handed on.
                posterInfo.setImage(object.getString("image"));
                posterInfo.setId(object.getString("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Posted whether or not either request succeeded; the handler decides what to show.
            handler.sendEmptyMessage(1);
            super.run();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    if (posterInfo != null) {
                        try {
                            // The cache name is the last path segment of the image URL, so an
                            // image ending in "/ads/b1.jpg" is looked for at "img/b1.jpg".
                            String[] temps = posterInfo.getImage().split("/");
                            String name = temps[temps.length - 1];
                            String path = "img/" + name;
                            String url = posterInfo.getImage();
                            // A cached file is decoded and shown at once; otherwise
                            // AsyncImageLoader fetches the image under the same name.
                            if (Util_File.isFileExists(path)) {
                                img_poster.setImageBitmap(BitmapFactory.decodeFile(Util_File.getAppFile(path).getPath()));
                                layout_poster.setVisibility(View.VISIBLE);
                            } else {
                                new AsyncImageLoader().loadDrawable(name, url, new AsyncImageLoader.ImageCallback() {

                                    @Override
                                    public void imageLoaded(Bitmap bitmap, String imageUrl) {
                                        // A null bitmap leaves the banner unchanged, so a failed
                                        // download never shows an empty banner.
                                        if (bitmap != null) {
                                            img_poster.setImageBitmap(bitmap);
                                            layout_poster.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Exceptions here, such as from an ad response with no image, leave
                            // the banner's visibility unchanged.
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };
}
