/*
 * Holds the text, rating, idle flag and id of a map point and builds its marker view.
 * getMapPointView inflates map_point_view, picks the pop1 background when the point is idle and
 * pop2 otherwise, shows pointText and hides the rating bar.
 */
package com.soldanor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.soldanor.activity.R;

public class MyPointMapView {
    /**
     * getMapPointView inflates with this context, so it must be set first; the no-argument
     * constructor leaves it null.
     */
    public Context mContext = null;

    public String pointText = "￥777";
    public double pointRating = 5;
    public boolean pointIdle = true;
    
    public int pointID = 66737;

    public MyPointMapView() {
    }

    public MyPointMapView(Context context) {
        this.mContext = context;
    }

    public MyPointMapView(Context context, String pointText) {
        this.mContext = context;
        this.pointText = pointText;
    }

    public String getPointText() {
        return pointText;
    }

    public void setPointText(String pointText) {
        this.pointText = pointText;
    }

    public double getPointRating() {
        return pointRating;
    }

    public void setPointRating(double pointRating) {
        this.pointRating = pointRating;
    }

    public boolean isPointIdle() {
        return pointIdle;
    }

    public void setPointIdle(boolean pointIdle) {
        this.pointIdle = pointIdle;
    }

    public int getPointID() {
        return pointID;
    }

    public void setPointID(int pointID) {
        this.pointID = pointID;
    }

    /**
     * Each call inflates a new view, so later setter changes appear only in views built after
     * them.
     */
    public View getMapPointView() {

        View map_Point = LayoutInflater.from(mContext).inflate(R.layout.map_point_view, null);
        LinearLayout map_layout = (LinearLayout) map_Point.findViewById(R.id.map_layout);
        TextView content = (TextView) map_Point.findViewById(R.id.map_point_title);
        RatingBar rate = (RatingBar) map_Point.findViewById(R.id.map_point_rating);

        if (pointIdle) {
            map_layout.setBackgroundResource(R.drawable.pop1);
        } else {
            map_layout.setBackgroundResource(R.drawable.pop2);
        }
        // Set after the background, so a padding from the drawable does not replace these values.
        map_layout.setPadding(20, 10, 20, 30);
        
        content.setText(pointText);

        // The rating bar stays hidden, so pointRating never appears in the marker.
        rate.setVisibility(View.GONE);
        
        return map_Point;
    }
}
