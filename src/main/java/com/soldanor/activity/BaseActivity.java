/*
 * Base class for the app's FragmentActivity pages. Each page gets the shared application object,
 * its own DriverSession, one reusable loading dialog, and helpers for toasts and ConfirmDialog
 * prompts. The order of the lifecycle hooks and the tag-based title lookup are set out in the
 * class comment.
 */
package com.soldanor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.soldanor.activity.driver.DriverSession;
import com.soldanor.activity.view.ConfirmDialog;
import com.soldanor.activity.view.LoadingDialog;

/**
 * 程序B各页面的基类。子类先setContentView再调用super.onCreate，
 * 由onCreate依次调用findViews、setListeners、initLayout、initData。
 * 标题栏由各页布局自带：返回键、右侧按钮、标题分别带android:tag="back"、"right"、"title"，
 * findViews按tag取到backButton、rightButton、titleView，点击的id仍是各页自己的。
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	public DriverToolApplication app;
	/**
	 * A new DriverSession is created for every page instance.
	 */
	public DriverSession session = new DriverSession();
	public LoadingDialog progressDialog;
	protected View backButton;
	protected View rightButton;
	protected TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// app is assigned before the hooks run, so findViews, initLayout and initData can all use
		// it.
		app = (DriverToolApplication) getApplication();
		findViews();
		setListeners();
		initLayout();
		initData();
	}

	protected void findViews() {
		// The lookup starts from the decor view, so it also finds views added with addContentView;
		// a tag that is missing leaves its field null, and subclasses must check for that.
		View root = getWindow().getDecorView();
		backButton = root.findViewWithTag("back");
		rightButton = root.findViewWithTag("right");
		titleView = (TextView) root.findViewWithTag("title");
	}

	protected void setListeners() {
	}

	protected abstract void initLayout();

	protected abstract void initData();

	@Override
	public void onClick(View v) {
	}

	public void showToast(String text, int duration) {
		Toast.makeText(this, text, duration).show();
	}

	public void showToastFromResource(int resId, int duration) {
		Toast.makeText(this, resId, duration).show();
	}

	public void showProgress(String text) {
		// The dialog is created on first use and reused after that; later calls only change its
		// text.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this);
		}
		progressDialog.setLoadingText(text);
		progressDialog.show();
	}

	public void dismissProgress() {
		// Does nothing when the dialog was never created or is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** 退出确认，messageRes为0时用默认提示；点“退出”结束本页 */
	public void showExitDialog(int messageRes) {
		ConfirmDialog dialog = new ConfirmDialog(this, getWindowManager());
		dialog.show();
		// A messageRes of 0 picks exit_app_tip; any other id is used as it is given.
		dialog.setMessage(getString(messageRes == 0 ? R.string.exit_app_tip : messageRes))
				.setLeftText(R.string.exit_app_confirm);
		dialog.setClickListener(new ConfirmDialog.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				finish();
			}

			// Cancel leaves the page open.
			@Override
			public void doCancel() {
			}
		});
	}

	/** 已是最新版本的提示 */
	public ConfirmDialog showDefaultDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this, getWindowManager());
		dialog.show();
		dialog.withMessage(R.string.version_is_latest);
		return dialog;
	}

	public ConfirmDialog showTipDialogRes(int titleRes, int messageRes, int leftRes, int rightRes) {
		// Resolves the four string ids and hands them on, so every id must be a valid string
		// resource.
		return showTipDialogWithButton(getString(titleRes), getString(messageRes), getString(leftRes),
				getString(rightRes));
	}

	public ConfirmDialog showTipDialogWithButton(String title, String message, String leftText, String rightText) {
		ConfirmDialog dialog = new ConfirmDialog(this, getWindowManager());
		dialog.show();
		dialog.withTitleText(title).setMessage(message).setLeftText(leftText).setRightText(rightText);
		return dialog;
	}
}
