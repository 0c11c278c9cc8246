/*
 * Shows an "about us" screen whose picture and HTML text come from the server. onCreate sets the
 * layout, then init wires the title bar's back button to finish, finds the image and text views,
 * and asks OperationRemote to fetch the content with the ajaxCallBack field. The callback fills
 * those views once the reply arrives. On success the JSON reply's "txt" value is rendered as HTML
 * and its "imgurl" value is loaded through the inherited finalBitmap. On failure a connection
 * warning is shown.
 */
package com.soldanor.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldanor.serverInterface.OperationRemote;
import com.soldanor.util.MyUtil;
import com.soldanor.view.TitleBar;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于网点热线
 */
public class AboutWDDActivity extends BaseActivityGroup {

    private TitleBar titleBar;

    private ImageView mImg;

    private TextView mTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_wdd_view);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void init() {
        titleBar = (TitleBar) findViewById(R.id.about_titleBar);
        titleBar.setLeftBtnOnClickListener("", new TitleBar.OnButtomClickListener() {

            @Override
            public void onClick() {
                finish();
            }
        });
        mImg = (ImageView) findViewById(R.id.wdd_more_aboutus_img);
        mTxt = (TextView) findViewById(R.id.wdd_more_aboutus_content);
        OperationRemote.instance.getMoreAboutUs(ajaxCallBack);
    }
    /**
     * Created as a field initializer, so it already exists when init passes it to getMoreAboutUs.
     */
    AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
        public void onFailure(Throwable t, String strMsg) {
            super.onFailure(t, strMsg);
            // mContext is the application context stored by the base class's onCreate.
            MyUtil.alertMessage(mContext,
                    getResources().getString(R.string.connect_server_warn));
        }

        public void onSuccess(String t) {
            super.onSuccess(t);
            Log.e("WXS---------->", "" + t.toString());
            if (MyUtil.isNotEmpty(t)) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // optString gives an empty string for a missing key instead of throwing, so
                    // only a reply that is not valid JSON reaches the catch.
                    String img = jsonObject.optString("imgurl");
                    String content=jsonObject.optString("txt");
                    mTxt.setText(Html.fromHtml(content));
                    finalBitmap.display(mImg, img);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

    };

}
