/*
 * Common parent for the app's screens. onCreate builds state that subclasses rely on: the
 * application context, a FinalBitmap image loader, a FinalHttp client, this activity registered
 * with ActivityManager, and an extras bundle that is never null. Subclasses therefore call
 * super.onCreate first, and before setContentView, since requestWindowFeature must come before
 * content is set. The static fields hold driver and session values shared by every screen in the
 * process. Helpers cover starting activities, toasts, embedding a child activity as a view, the
 * exit dialog and a loading dialog.
 */
package com.soldanor.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.soldanor.activity.dialog.MyDialogView;
import com.soldanor.core.ActivityManager;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

public class BaseActivityGroup extends ActivityGroup {
    public static int type = 0;
    /**
     * 司机ID
     */
    public static String DriverID = "8";
    /**
     * 是否申请
     */
    public static boolean isApplyFor = false;
    /**
     * 1为VIP，0为非VIP
     */
    public static String isVip = "0";
    /**
     * 审核状态0为没有上传 1为待审核 2通过 3为失败
     */
    public static String isAudit = "2";
    /**
     * 登录手机号
     */
	public static String userAccount = "13900000000";

    public FinalBitmap finalBitmap = null;
    public FinalHttp finalHttp = null;
    protected Context mContext;
    protected Activity mActivity;

    /**
     * Holds the most recent loading dialog so dismisssLoadingDialog can close it.
     */
    ProgressDialog pd = null;
    public Bundle bundle = null;
    public boolean isSettingPrice = false;// 表示调价是否已被取消

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = getApplicationContext();
        finalBitmap = FinalBitmap.create(mContext);
        finalHttp = new FinalHttp();

        mActivity = this;
        // Registering here lets ActivityManager close this screen later, as exitAllActivity does
        // from showDialog.
        ActivityManager.getScreenManager().addActivity(mActivity);
        bundle = getIntent().getExtras();
        // After this, bundle is never null, so subclasses can read extras without checking.
        if (null == bundle)
            bundle = new Bundle();
    }

    /**
     * 启动Activity
     *
     */
    public void startNewActivty(Class<?> cls) {
        Intent iNewActivity = new Intent(this, cls);
        startActivity(iNewActivity);
    }

    /*
     * 自定义提示信息
	 */
    public void alertMessage(String msg) {
        int duration = Toast.LENGTH_SHORT;
        Toast.makeText(mContext, msg, duration).show();
    }

    /**
     * 将子Activity转换View以供父Activity调用
     */
    public View getActivityToView(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // The child is started under its class name as id, and its window's decor view can then be
        // placed inside this group's layout.
        Window subActivity = getLocalActivityManager().startActivity(cls.getName(), intent);
        final View view = subActivity.getDecorView();
        // Tells the embedded view its window has focus, since it is shown inside another
        // activity's window.
        view.dispatchWindowFocusChanged(true);
        return view;
    }

    public void showDialog(Context context) {
        final MyDialogView my = new MyDialogView(context, R.style.MyDialogStyle);
        my.show();
        my.setCancelable(true);
        my.show();
        Button bt_ok = (Button) my.findViewById(R.id.exitBtn0);
        bt_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                my.dismiss();
                // Closes every registered screen before the process ends.
                ActivityManager.getScreenManager().exitAllActivity();
                System.exit(0);
            }
        });
        Button bt_cancel = (Button) my.findViewById(R.id.exitBtn1);
        bt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                my.dismiss();
            }
        });
    }
    boolean result;
    protected boolean showAlertDialog(String content) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        alertDialog.setMessage(content);
        alertDialog.setTitle("提示");
        alertDialog.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        result = true;
                    }
                });
        alertDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result = false;
                        dialog.dismiss();
                    }
                });
        alertDialog.create().show();
        return result;
    }

    public void showLoadingDialog(String content) {
        try {
            // The text gets "..." appended, so "Loading" shows as "Loading...". The dialog starts
            // non-cancelable, and after 7000 ms the posted runnable lets the user dismiss a long
            // wait.
            pd = ProgressDialog.show(this, "", content + "...", true, true);
            pd.setCancelable(false);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    pd.setCancelable(true);
                }

            }, 7000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismisssLoadingDialog() {
        // The null check covers calls made before any dialog was shown.
        if (pd != null) {
            pd.dismiss();
        }
    }
}
