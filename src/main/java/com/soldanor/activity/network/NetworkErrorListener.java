/*
 * Volley error handler shared by many screens: it logs the error, then undoes whichever loading
 * indicator it was built with and may show a toast. Each constructor sets just one of the tip
 * flag, the dialog or the layout, leaving the others at their defaults.
 */
package com.soldanor.activity.network;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.soldanor.activity.R;
import com.soldanor.activity.view.LoadingDialog;

/**
 * 网络请求失败时：关闭给定的加载对话框或隐藏加载中的布局，并提示网络错误（只给布尔值时由它决定是否提示）
 */
public class NetworkErrorListener implements Response.ErrorListener {

	private final Context context;
	/**
	 * Defaults to true, so the dialog and layout constructors always toast; only the boolean
	 * constructor can silence it.
	 */
	private boolean showTip = true;
	private LoadingDialog loadingDialog;
	private RelativeLayout loadingLayout;

	public NetworkErrorListener(Context context, boolean showTip) {
		this.context = context;
		this.showTip = showTip;
	}

	public NetworkErrorListener(Context context, LoadingDialog loadingDialog) {
		this.context = context;
		this.loadingDialog = loadingDialog;
	}

	public NetworkErrorListener(Context context, RelativeLayout loadingLayout) {
		this.context = context;
		this.loadingLayout = loadingLayout;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("DriverTool", "network error->" + error);
		// isShowing keeps an already closed dialog from being dismissed again.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
		if (showTip) {
			Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
		}
	}
}
