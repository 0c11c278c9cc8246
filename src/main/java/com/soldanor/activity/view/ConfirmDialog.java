/*
 * Builds a modal dialog from confirm_dialog and wires all three buttons to this class in the
 * constructor. The chainable setters only change text or visibility, so they can be called in any
 * order, before or after show(). Two listener slots exist side by side and both are notified when
 * set, while the cancel button never reaches either.
 */
package com.soldanor.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.soldanor.activity.R;
import com.soldanor.activity.myinterface.MyDialogOnClickListener;
import com.soldanor.activity.myinterface.MyDialogOnClickListener.WHICH;

/**
 * 提示对话框：标题、消息、补充内容，左右两个按钮，另可加一个只关闭对话框的取消按钮。
 * 两种写法都可用：setMessage/setLeftText/setRightText/setCancelText/setListener，
 * 以及withTitle/withMessage/withContent/withCancelText/withListener。
 * 点任一按钮先关闭对话框，再通知监听者（左为LEFT/doConfirm，右为RIGHT/doCancel）。
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	/** 另一种监听写法 */
	public interface ClickListenerInterface {
		public void doConfirm();

		public void doCancel();
	}

	/**
	 * All views are looked up once in the constructor; the layout must contain every one of these
	 * ids, or the setOnClickListener calls below fail with a NullPointerException.
	 */
	private final TextView titleText, messageText, contentText;
	private final Button leftButton, rightButton, cancelButton;
	private MyDialogOnClickListener listener;
	private ClickListenerInterface clickListener;

	public ConfirmDialog(Context context, WindowManager windowManager) {
		this(context, true, windowManager);
	}

	public ConfirmDialog(Context context, boolean cancelable, WindowManager windowManager) {
		super(context, R.style.BaseDialog);
		setContentView(R.layout.confirm_dialog);
		// When cancelable is false, back presses and outside touches leave the dialog open. The
		// width below is integer pixels: a 1080-pixel-wide display gives 1080 * 85 / 100 = 918.
		setCancelable(cancelable);
		// 宽度为屏幕宽度的85%
		getWindow().setLayout(windowManager.getDefaultDisplay().getWidth() * 85 / 100,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleText = (TextView) findViewById(R.id.confirm_dialog_title);
		messageText = (TextView) findViewById(R.id.confirm_dialog_message);
		contentText = (TextView) findViewById(R.id.confirm_dialog_content);
		leftButton = (Button) findViewById(R.id.confirm_dialog_left);
		rightButton = (Button) findViewById(R.id.confirm_dialog_right);
		cancelButton = (Button) findViewById(R.id.confirm_dialog_cancel);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means a listener that shows another dialog or finishes the activity
		// acts on a dialog that is already closed.
		dismiss();
		if (v == cancelButton) {
			return;
		}
		// Any view other than the left button is treated as the right one.
		boolean left = v == leftButton;
		// MyDialogOnClickListener is told first, then ClickListenerInterface; if both are set,
		// both run for a single click.
		if (listener != null) {
			listener.onDialogClick(left ? WHICH.LEFT : WHICH.RIGHT);
		}
		if (clickListener != null) {
			if (left) {
				clickListener.doConfirm();
			} else {
				clickListener.doCancel();
			}
		}
	}

	public ConfirmDialog withTitle(int resId) {
		titleText.setText(resId);
		return this;
	}

	public ConfirmDialog withTitleText(String title) {
		titleText.setText(title);
		return this;
	}

	public ConfirmDialog withMessage(int resId) {
		messageText.setText(resId);
		return this;
	}

	public ConfirmDialog setMessage(String message) {
		messageText.setText(message);
		return this;
	}

	public ConfirmDialog withContent(int resId) {
		return withContentText(getContext().getString(resId));
	}

	public ConfirmDialog withContentText(String content) {
		contentText.setText(content);
		// The content line only becomes visible once text is given, and nothing here hides it
		// again.
		contentText.setVisibility(View.VISIBLE);
		return this;
	}

	public ConfirmDialog setLeftText(int resId) {
		return setLeftText(getContext().getString(resId));
	}

	public ConfirmDialog setLeftText(String text) {
		leftButton.setText(text);
		return this;
	}

	public ConfirmDialog setRightText(int resId) {
		return setRightText(getContext().getString(resId));
	}

	public ConfirmDialog setRightText(String text) {
		rightButton.setText(text);
		return this;
	}

	public ConfirmDialog setCancelText(int resId) {
		cancelButton.setText(resId);
		// The cancel button likewise appears only after its text is set.
		cancelButton.setVisibility(View.VISIBLE);
		return this;
	}

	public ConfirmDialog withCancelText(int resId) {
		return setCancelText(resId);
	}

	public void setListener(MyDialogOnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Shares the field with setListener, so whichever is called last replaces the other.
	 */
	public void withListener(MyDialogOnClickListener listener) {
		this.listener = listener;
	}

	public void setClickListener(ClickListenerInterface clickListener) {
		this.clickListener = clickListener;
	}
}
