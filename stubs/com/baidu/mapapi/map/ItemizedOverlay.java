/*
 * Stand-in for the Baidu map SDK's ItemizedOverlay (the SDK is not served): draws each item's
 * marker (or the default one) with its bottom centre on the item's point, and hands a tap on a
 * marker to onTap(index), which subclasses override.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	private final List<T> items = new ArrayList<T>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
	}

	public void addItem(T item) {
		items.add(item);
	}

	public T getItem(int index) {
		return items.get(index);
	}

	protected boolean onTap(int index) {
		return false;
	}

	private Drawable marker(T item) {
		return item.marker != null ? item.marker : defaultMarker;
	}

	private Rect bounds(Drawable marker, T item, MapView mapView) {
		int side = (int) (32 * mapView.getResources().getDisplayMetrics().density);
		int w = marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : side;
		int h = marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : side;
		Point p = mapView.toPixels(item.getPoint());
		return new Rect(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		for (T item : items) {
			Drawable marker = marker(item);
			marker.setBounds(bounds(marker, item, mapView));
			marker.draw(canvas);
		}
	}

	@Override
	boolean tap(float x, float y, MapView mapView) {
		// The top-most marker wins; the box is a quarter larger each way so a finger finds it.
		for (int i = items.size() - 1; i >= 0; i--) {
			Rect r = bounds(marker(items.get(i)), items.get(i), mapView);
			r.inset(-r.width() / 4, -r.height() / 4);
			if (r.contains((int) x, (int) y)) {
				return onTap(i);
			}
		}
		return false;
	}
}
