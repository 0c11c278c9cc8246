/*
 * Stand-in for the Baidu map SDK's popup listener (the SDK is not served). The stand-in's popups
 * are the app's own views, whose click listeners the app sets, so this is never called.
 */
package com.baidu.mapapi.map;

public interface PopupClickListener {

	void onClickedPopup(int index);
}
