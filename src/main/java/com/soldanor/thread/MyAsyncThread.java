/*
 * Runs a DataInterface's setData on an AsyncTask worker thread while a ProgressDialog is shown,
 * then calls getData on the UI thread. getData runs only if the static RESPONDING holds a value
 * other than null or "null". The static CHECK_ASYNCTHREAD acts as a process-wide gate.
 * onPreExecute closes it when it shows a dialog, so a second loader started before the first
 * finishes cancels itself. onPostExecute, or a dismissal while the task is still pending or
 * running, opens it again. The title, content and cancelable setters must be called before
 * execute, because onPreExecute reads them.
 */
package com.soldanor.thread;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.soldanor.logic.MyApplication;

/**
 * 异步处理类
 */
public class MyAsyncThread {

	/** 网络操作状态 */
	public static String RESPONDING = null;

	/** 检查操作状态 */
	public static boolean CHECK_ASYNCTHREAD = true;

	/** 异步线程 */
	public AsyncLoader asyncLoader;

	/** 异步Dialog*/
	private String title = "网络连接";
	private String content = "数据读取中..";

	public int MAX = 0;
	
	public boolean flag_cancelable = true;

	private Context context;

	private DataInterface dataInterface;

	@SuppressWarnings("unused")
	private ExecuteInterface executeInterface;

	public MyAsyncThread(Context context, DataInterface dSetGet,
			ExecuteInterface executeInterface) {
		this.context = context;
		this.dataInterface = dSetGet;
		this.executeInterface = executeInterface;
	}

	public MyAsyncThread(Context context, DataInterface dSetGet) {
		this(context, dSetGet, null);
	}

	public void execute() {
		asyncLoader = new AsyncLoader();
		// The argument 0 is ignored by doInBackground.
		asyncLoader.execute(0);
	}

	/**
	 * @param flag
	 *            控制异步线程进度条捕获屏幕
	 */
	public void setCancelable(boolean flag) {
		flag_cancelable = flag;
	}

	/**
	 * @param title
	 *            设置异步进度条标题
	 */
	public void setDialogTitle(String title) {
		this.title = title;
	}

	/**
	 * @param content
	 *            设置异步进度条文字
	 */
	public void setDialogContent(String content) {
		this.content = content;
	}

	/**
	 * @param title
	 *            设置异步进度条标题
	 */
	public void setDialogTitle(int title) {
		// Resolves the resource through the application-wide context, not the context given to the
		// constructor.
		this.title = MyApplication.context.getResources().getString(title);
	}

	/**
	 * @param content
	 *            设置异步进度条文字
	 */
	public void setDialogContent(int content) {
		this.content = MyApplication.context.getResources().getString(content);
	}

	/**
	 * @param MAX
	 *            设置进度条的最大数值，此值并不代表默认进度，仅仅用于计算百分比
	 */
	public void setMax(int MAX) {
		this.MAX = MAX;
	}

	@SuppressWarnings("deprecation")
	class AsyncLoader extends AsyncTask<Integer, Void, String> {
		ProgressDialog mProgressDialog;

		@Override
		protected String doInBackground(Integer... method) {
			dataInterface.setData();
			// The result is always null, and onPostExecute never reads it.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// When RESPONDING is null or the literal string "null", getData is skipped and
				// only the dialog is dismissed.
				if (RESPONDING != null && !RESPONDING.equals("null")) {
					dataInterface.getData();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mProgressDialog.isShowing()) {
				try {
					mProgressDialog.dismiss();
				} catch (Exception e) {
				}
			}
			// Opens the gate so the next execute can show its dialog and run.
			CHECK_ASYNCTHREAD = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog = new ProgressDialog(context);
			if (CHECK_ASYNCTHREAD) {
				mProgressDialog.setTitle(title);
				mProgressDialog.setMessage(content);
				mProgressDialog.setCancelable(flag_cancelable);

				mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// Only a dismissal while the task is still pending or running counts as an
						// interruption. It cancels the task, notifies interrupted and reopens the
						// gate.
						if (asyncLoader.getStatus() == Status.PENDING
								|| asyncLoader.getStatus() == Status.RUNNING) {
							asyncLoader.cancel(true);
							dataInterface.interrupted();
							CHECK_ASYNCTHREAD = true;// 中断线程是人为的。所以让线程继续开。
						}

					}
				});
				try {
					if (CHECK_ASYNCTHREAD) {
						mProgressDialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Closes the gate while this task's dialog is up.
				CHECK_ASYNCTHREAD = false;
			} else {
				// The gate is closed, so another loader is active. This task cancels itself, and
				// AsyncTask then calls onCancelled rather than onPostExecute.
				cancel(true);
			}
		}
	}
}
