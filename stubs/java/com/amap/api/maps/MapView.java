// Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose renderer is native Android code that cannot
// load on the JVM: a plain map that keeps markers, camera and listeners and draws them as dots.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.HashMap;
import java.util.Map;

/**
 * The map view: a plain background with the markers (their icons, or dots) and the user's location on it.
 * A tap on a marker clicks it (and shows its info window unless the listener consumed the click), a tap
 * elsewhere clicks the map, a long press on a draggable marker drags it, a long press elsewhere is a long
 * click on the map, and a swipe moves the camera.
 */
public class MapView extends FrameLayout {

	private static final String STATE_LAT = "com.amap.api.maps.MapView.lat";
	private static final String STATE_LNG = "com.amap.api.maps.MapView.lng";
	private static final String STATE_ZOOM = "com.amap.api.maps.MapView.zoom";

	private static final int BACKGROUND = 0xFFEDEAE2;
	private static final int DOT_COLOR = 0xFFE53935;
	private static final int LOCATION_COLOR = 0xFF1E88E5;

	private final AMap map;
	private final float density;
	private final int touchSlop;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Icon drawables by resource id; null where the resource cannot be drawn (a dot is drawn instead). */
	private final Map<Integer, Drawable> icons = new HashMap<Integer, Drawable>();

	private Marker infoWindowMarker;
	private View infoWindowView;

	private float downX, downY, lastX, lastY;
	private boolean moved, longPressed;
	private Marker pressedMarker;
	private Marker draggedMarker;
	private float dragOffsetX, dragOffsetY;

	private final Runnable longPress = new Runnable() {
		@Override
		public void run() {
			longPressed = true;
			if (pressedMarker != null) {
				if (pressedMarker.isDraggable()) {
					draggedMarker = pressedMarker;
					PointF p = map.toScreen(draggedMarker.getPosition());
					dragOffsetX = p.x - downX;
					dragOffsetY = p.y - downY;
					if (map.onMarkerDragListener != null) {
						map.onMarkerDragListener.onMarkerDragStart(draggedMarker);
					}
				}
			} else if (map.onMapLongClickListener != null) {
				map.onMapLongClickListener.onMapLongClick(map.fromScreen(downX, downY));
			}
		}
	};

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		density = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
		setBackgroundColor(BACKGROUND);
		map = new AMap(this);
	}

	public AMap getMap() {
		return map;
	}

	/** Restores the camera saved by onSaveInstanceState(Bundle). */
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ZOOM)) {
			LatLng target = new LatLng(savedInstanceState.getDouble(STATE_LAT), savedInstanceState.getDouble(STATE_LNG));
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, savedInstanceState.getFloat(STATE_ZOOM)));
		}
	}

	public void onResume() {
		invalidate();
	}

	/** Ends a touch in progress (a pending long press, a drag). */
	public void onPause() {
		cancelTouch();
	}

	/** Hides the info window, deactivates the location source and drops the markers. */
	public void onDestroy() {
		cancelTouch();
		hideInfoWindow();
		map.destroy();
		invalidate();
	}

	/** Saves the camera. */
	public void onSaveInstanceState(Bundle outState) {
		LatLng target = map.getTarget();
		outState.putDouble(STATE_LAT, target.latitude);
		outState.putDouble(STATE_LNG, target.longitude);
		outState.putFloat(STATE_ZOOM, map.getZoom());
	}

	// ---- for AMap ----

	void cameraMoved() {
		requestLayout();
		invalidate();
	}

	/** Shows view above the marker; with no view, a box with the marker's title (none if it has no title). */
	void showInfoWindow(final Marker marker, View view) {
		hideInfoWindow();
		if (view == null) {
			String title = marker.getTitle();
			if (title == null || title.length() == 0) {
				return;
			}
			TextView text = new TextView(getContext());
			text.setText(title);
			text.setTextColor(Color.BLACK);
			view = frameInfoContents(text);
		}
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (map.onInfoWindowClickListener != null) {
					map.onInfoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		infoWindowMarker = marker;
		infoWindowView = view;
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	void hideInfoWindowOf(Marker marker) {
		if (marker == infoWindowMarker) {
			hideInfoWindow();
		}
	}

	/** A plain box (white, grey border) around info window contents. */
	View frameInfoContents(View contents) {
		FrameLayout frame = new FrameLayout(getContext());
		GradientDrawable box = new GradientDrawable();
		box.setColor(Color.WHITE);
		box.setStroke(Math.max(1, (int) density), Color.GRAY);
		box.setCornerRadius(4 * density);
		frame.setBackground(box);
		int pad = (int) (8 * density);
		frame.setPadding(pad, pad, pad, pad);
		frame.addView(contents);
		return frame;
	}

	private void hideInfoWindow() {
		if (infoWindowView != null) {
			removeView(infoWindowView);
		}
		infoWindowView = null;
		infoWindowMarker = null;
	}

	// ---- layout and drawing ----

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (infoWindowView != null && infoWindowMarker.getPosition() != null) {
			Rect bounds = markerBounds(infoWindowMarker);
			int w = infoWindowView.getMeasuredWidth();
			int h = infoWindowView.getMeasuredHeight();
			int x = bounds.centerX() - w / 2;
			int y = bounds.top - h;
			infoWindowView.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawMyLocation(canvas);
		for (Marker marker : map.markers) {
			if (marker.isVisible() && marker.getPosition() != null) {
				drawIcon(canvas, marker.getIcon(), markerBounds(marker), DOT_COLOR);
			}
		}
	}

	private void drawMyLocation(Canvas canvas) {
		Location location = map.myLocation;
		if (location == null) {
			return;
		}
		PointF p = map.toScreen(new LatLng(location.getLatitude(), location.getLongitude()));
		int fill = 0x3F1E88E5;
		int stroke = LOCATION_COLOR;
		float strokeWidth = density;
		BitmapDescriptor icon = null;
		if (map.myLocationStyle != null) {
			fill = map.myLocationStyle.getRadiusFillColor();
			stroke = map.myLocationStyle.getStrokeColor();
			strokeWidth = map.myLocationStyle.getStrokeWidth();
			icon = map.myLocationStyle.getMyLocationIcon();
		}
		if (location.hasAccuracy()) {
			// metres per pixel at this latitude and zoom
			PointF east = map.toScreen(new LatLng(location.getLatitude(), location.getLongitude() + 1));
			double metresPerDegree = 111320 * Math.cos(Math.toRadians(location.getLatitude()));
			float radius = (float) (location.getAccuracy() / metresPerDegree * Math.abs(east.x - p.x));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(fill);
			canvas.drawCircle(p.x, p.y, radius, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(stroke);
			canvas.drawCircle(p.x, p.y, radius, paint);
		}
		int half = iconSize(icon, true) / 2;
		drawIcon(canvas, icon, new Rect((int) p.x - half, (int) p.y - half, (int) p.x + half, (int) p.y + half), LOCATION_COLOR);
	}

	private void drawIcon(Canvas canvas, BitmapDescriptor icon, Rect bounds, int dotColor) {
		Drawable d = drawable(icon);
		if (d != null) {
			d.setBounds(bounds);
			d.draw(canvas);
		} else {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(dotColor);
			canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), bounds.width() / 2f, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(density);
			paint.setColor(Color.WHITE);
			canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), bounds.width() / 2f, paint);
		}
	}

	private Drawable drawable(BitmapDescriptor icon) {
		if (icon == null) {
			return null;
		}
		Integer id = icon.getResourceId();
		if (!icons.containsKey(id)) {
			Drawable d = null;
			try {
				d = getContext().getDrawable(id);
			} catch (RuntimeException e) {
				// not a drawable resource: a dot is drawn
			}
			icons.put(id, d);
		}
		return icons.get(id);
	}

	/** The icon's width or height in pixels; a dot's size where it has no usable drawable. */
	private int iconSize(BitmapDescriptor icon, boolean width) {
		Drawable d = drawable(icon);
		int size = d == null ? -1 : (width ? d.getIntrinsicWidth() : d.getIntrinsicHeight());
		return size > 0 ? size : (int) (16 * density);
	}

	/** Where a marker is drawn: its icon stands on its position, centred. */
	private Rect markerBounds(Marker marker) {
		PointF p = map.toScreen(marker.getPosition());
		int w = iconSize(marker.getIcon(), true);
		int h = iconSize(marker.getIcon(), false);
		int x = (int) p.x;
		int y = (int) p.y;
		return new Rect(x - w / 2, y - h, x + w - w / 2, y);
	}

	/** The topmost visible marker under the point, or null. */
	private Marker markerAt(float x, float y) {
		for (int i = map.markers.size() - 1; i >= 0; i--) {
			Marker marker = map.markers.get(i);
			if (marker.isVisible() && marker.getPosition() != null) {
				Rect bounds = markerBounds(marker);
				bounds.inset(-touchSlop / 2, -touchSlop / 2);
				if (bounds.contains((int) x, (int) y)) {
					return marker;
				}
			}
		}
		return null;
	}

	// ---- touch ----

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			moved = false;
			longPressed = false;
			pressedMarker = markerAt(x, y);
			postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
			return true;
		case MotionEvent.ACTION_MOVE:
			if (draggedMarker != null) {
				draggedMarker.setPosition(map.fromScreen(x + dragOffsetX, y + dragOffsetY));
				if (map.onMarkerDragListener != null) {
					map.onMarkerDragListener.onMarkerDrag(draggedMarker);
				}
				requestLayout();
				invalidate();
			} else if (!longPressed) {
				if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
					moved = true;
					removeCallbacks(longPress);
				}
				if (moved) {
					map.pan(lastX, lastY, x, y);
				}
			}
			lastX = x;
			lastY = y;
			return true;
		case MotionEvent.ACTION_UP:
			removeCallbacks(longPress);
			if (draggedMarker != null) {
				endDrag();
			} else if (!moved && !longPressed) {
				performClick();
				tap(x, y);
			}
			pressedMarker = null;
			return true;
		case MotionEvent.ACTION_CANCEL:
			cancelTouch();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void tap(float x, float y) {
		Marker marker = markerAt(x, y);
		if (marker != null) {
			boolean consumed = map.onMarkerClickListener != null && map.onMarkerClickListener.onMarkerClick(marker);
			if (!consumed) {
				marker.showInfoWindow();
			}
		} else {
			hideInfoWindow();
			if (map.onMapClickListener != null) {
				map.onMapClickListener.onMapClick(map.fromScreen(x, y));
			}
		}
	}

	private void endDrag() {
		Marker marker = draggedMarker;
		draggedMarker = null;
		if (map.onMarkerDragListener != null) {
			map.onMarkerDragListener.onMarkerDragEnd(marker);
		}
	}

	private void cancelTouch() {
		removeCallbacks(longPress);
		if (draggedMarker != null) {
			endDrag();
		}
		pressedMarker = null;
		longPressed = false;
		moved = false;
	}
}
