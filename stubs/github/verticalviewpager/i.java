/*
 * Stand-in for the page listener of the VerticalViewPager library (not served), under the short
 * name the app implements: VerticalViewPager calls b(position) when a page becomes the current
 * one.
 */
package github.verticalviewpager;

public interface i {

	void b(int position);
}
