/*
 * Callback that reports whether a dialog's LEFT or RIGHT button was clicked.
 */
package com.soldanor.activity.myinterface;

public interface MyDialogOnClickListener {
	public void onDialogClick(WHICH which);

	public enum WHICH {
		LEFT, RIGHT;
	}
}
