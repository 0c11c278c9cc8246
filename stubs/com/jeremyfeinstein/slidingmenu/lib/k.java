/*
 * Stand-in for the open listener of jfeinstein's SlidingMenu library (not served), under the
 * short name the app implements: SlidingMenu calls c() each time the menu starts to open.
 */
package com.jeremyfeinstein.slidingmenu.lib;

public interface k {

	void c();
}
