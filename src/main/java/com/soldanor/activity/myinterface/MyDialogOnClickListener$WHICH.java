package com.soldanor.activity.myinterface;

/**
 * Identifies the pressed dialog button: left or right.
 */
public enum MyDialogOnClickListener$WHICH {
		LEFT, RIGHT;
	}
