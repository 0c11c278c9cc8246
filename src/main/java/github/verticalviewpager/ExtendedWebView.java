package github.verticalviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that can tell whether it is able to scroll vertically in a given direction
 * 
 */
public class ExtendedWebView extends WebView {


	public ExtendedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    /**
     * Negative direction checks upward, otherwise downward; content that fits the view (range
     * zero) never scrolls.
     */
    public final boolean canScrollInDirection(int direction){
        boolean result=false;
        int offset=computeVerticalScrollOffset();
        int range=computeVerticalScrollRange()-computeVerticalScrollExtent();
        if (range!=0){
            if (direction<0){
                if (offset>0)result=true;
            } else {
                // One pixel short counts as bottom: with range 500, offset 499 returns false.
                if (offset<range-1)result=true;
            }
        }
        return result;
    }
}
