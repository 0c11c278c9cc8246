/*
 * Stand-in for the Baidu map SDK's MapView (the SDK is not served, and its map engine and tiles
 * are a renderer that is not rebuilt). A plain map: it keeps its overlays, centre and zoom, draws
 * a plain background with the overlays on it (degrees scaled linearly, 256 pixels span 360
 * degrees at zoom 0), shows popups as child views, and hands a tap to the overlay under it.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	final Handler handler = new Handler(Looper.getMainLooper());
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	MKMapViewListener listener;
	GeoPoint center = new GeoPoint(0, 0);
	float zoom = 12;
	private View popup;
	private GeoPoint popupPoint;
	private int popupOffset;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	/** The map has nothing to load, so onMapLoadFinish follows on the main thread. */
	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				MapView.this.listener.onMapLoadFinish();
			}
		});
	}

	/** The plain map has no zoom controls to show. */
	public void setBuiltInZoomControls(boolean show) {
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		requestLayout();
		invalidate();
	}

	Point toPixels(GeoPoint p) {
		// Latitude is scaled linearly here, unlike the Baidu map's Mercator projection, so away
		// from the equator north-south distances come out shorter than on the real map.
		double scale = 256 * Math.pow(2, zoom) / 360e6;
		return new Point(
				(int) (getWidth() / 2 + (p.getLongitudeE6() - center.getLongitudeE6()) * scale),
				(int) (getHeight() / 2 - (p.getLatitudeE6() - center.getLatitudeE6()) * scale));
	}

	void showPopup(View view, GeoPoint point, int yOffset) {
		if (popup != null) {
			removeView(popup);
		}
		popup = view;
		popupPoint = point;
		popupOffset = yOffset;
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (popup != null) {
			Point p = toPixels(popupPoint);
			int w = popup.getMeasuredWidth();
			int h = popup.getMeasuredHeight();
			popup.layout(p.x - w / 2, p.y - popupOffset - h, p.x - w / 2 + w, p.y - popupOffset);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFE9E5DC);
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a lifted finger is handled, as a tap; dragging and pinching do not pan or zoom this
		// map, as they do the Baidu map.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).tap(event.getX(), event.getY(), this)) {
					break;
				}
			}
		}
		return true;
	}
}
