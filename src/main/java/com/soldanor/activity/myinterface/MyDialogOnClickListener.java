package com.soldanor.activity.myinterface;

/**
 * Callback for a two-button dialog, told which button was pressed.
 */
public interface MyDialogOnClickListener {
	public void onDialogClick(MyDialogOnClickListener$WHICH which);
}
