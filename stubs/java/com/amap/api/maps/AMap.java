// Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose renderer is native Android code that cannot
// load on the JVM: a plain map that keeps markers, camera and listeners and draws them as dots.
package com.amap.api.maps;

import android.graphics.PointF;
import android.location.Location;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/** The map of a MapView: its markers, camera, location layer and listeners. */
public class AMap {

	/** Location layer type: the camera moves to the first location after the layer is turned on. */
	public static final int LOCATION_TYPE_LOCATE = 1;

	private static final float MIN_ZOOM = 3f;
	private static final float MAX_ZOOM = 20f;
	/** Width in dp of the whole world at zoom 0 (Web Mercator tiles). */
	private static final double TILE_SIZE = 256;

	private final MapView mapView;
	private final UiSettings uiSettings = new UiSettings();
	/** In drawing order: the last one is on top. */
	final List<Marker> markers = new ArrayList<Marker>();

	private LatLng target = new LatLng(0, 0);
	private float zoom = 10f;
	/** The screen point of the camera target; -1: the middle of the view. */
	private int pointX = -1;
	private int pointY = -1;

	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private boolean locationActive;
	private boolean located;
	private int myLocationType = LOCATION_TYPE_LOCATE;
	MyLocationStyle myLocationStyle;
	Location myLocation;
	boolean buildingsShown = true;

	OnMapClickListener onMapClickListener;
	OnMapLongClickListener onMapLongClickListener;
	OnCameraChangeListener onCameraChangeListener;
	OnMarkerClickListener onMarkerClickListener;
	OnInfoWindowClickListener onInfoWindowClickListener;
	InfoWindowAdapter infoWindowAdapter;
	OnMarkerDragListener onMarkerDragListener;

	private final Marker.Owner markerOwner = new Marker.Owner() {
		@Override
		public void removeMarker(Marker marker) {
			markers.remove(marker);
			mapView.hideInfoWindowOf(marker);
			mapView.invalidate();
		}

		@Override
		public void markerToTop(Marker marker) {
			if (markers.remove(marker)) {
				markers.add(marker);
				mapView.invalidate();
			}
		}

		@Override
		public void showInfoWindow(Marker marker) {
			if (markers.contains(marker)) {
				mapView.showInfoWindow(marker, infoWindowView(marker));
			}
		}
	};

	private final LocationSource.OnLocationChangedListener locationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(final Location location) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				showMyLocation(location);
			} else {
				mapView.post(new Runnable() {
					@Override
					public void run() {
						showMyLocation(location);
					}
				});
			}
		}
	};

	private void showMyLocation(Location location) {
		if (!locationActive || location == null) {
			return;
		}
		myLocation = location;
		if (myLocationType == LOCATION_TYPE_LOCATE && !located) {
			located = true;
			moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
		}
		mapView.invalidate();
	}

	AMap(MapView mapView) {
		this.mapView = mapView;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(markerOwner, options);
		markers.add(marker);
		mapView.invalidate();
		return marker;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
		}
		mapView.cameraMoved();
		if (onCameraChangeListener != null) {
			CameraPosition position = new CameraPosition(target, zoom);
			onCameraChangeListener.onCameraChange(position);
			onCameraChangeListener.onCameraChangeFinish(position);
		}
	}

	/** The plain map does not animate: the camera moves at once and the callback hears onFinish. */
	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	/** Puts the camera target at the screen point (x, y) of the map view. */
	public void setPointToCenter(int x, int y) {
		pointX = x;
		pointY = y;
		mapView.cameraMoved();
	}

	public void setLocationSource(LocationSource source) {
		if (locationActive) {
			stopLocation();
		}
		locationSource = source;
		if (myLocationEnabled) {
			startLocation();
		}
	}

	/** Turns the location layer on (the location source is activated) or off (deactivated). */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		if (enabled) {
			startLocation();
		} else {
			stopLocation();
		}
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
		mapView.invalidate();
	}

	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		onMarkerDragListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		onMapLongClickListener = listener;
	}

	public void showBuildings(boolean show) {
		buildingsShown = show;
		mapView.invalidate();
	}

	private void startLocation() {
		if (!locationActive && locationSource != null) {
			locationActive = true;
			located = false;
			locationSource.activate(locationListener);
		}
	}

	private void stopLocation() {
		if (locationActive) {
			locationActive = false;
			myLocation = null;
			locationSource.deactivate();
			mapView.invalidate();
		}
	}

	/** The map view is going away: the location source is deactivated and the markers dropped. */
	void destroy() {
		stopLocation();
		markers.clear();
	}

	/** The InfoWindowAdapter's window, or its contents, for the marker; with neither, null (a title box). */
	private View infoWindowView(Marker marker) {
		if (infoWindowAdapter == null) {
			return null;
		}
		View window = infoWindowAdapter.getInfoWindow(marker);
		if (window != null) {
			return window;
		}
		View contents = infoWindowAdapter.getInfoContents(marker);
		return contents == null ? null : mapView.frameInfoContents(contents);
	}

	// ---- camera and projection, for the map view ----

	LatLng getTarget() {
		return target;
	}

	float getZoom() {
		return zoom;
	}

	private double worldSize() {
		return TILE_SIZE * mapView.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
	}

	private float centerX() {
		return pointX >= 0 ? pointX : mapView.getWidth() / 2f;
	}

	private float centerY() {
		return pointY >= 0 ? pointY : mapView.getHeight() / 2f;
	}

	private static double worldX(double longitude, double size) {
		return (longitude + 180) / 360 * size;
	}

	private static double worldY(double latitude, double size) {
		double lat = Math.max(-85.0511, Math.min(85.0511, latitude));
		double sin = Math.sin(Math.toRadians(lat));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
	}

	/** The screen point of a position, in map view pixels. */
	PointF toScreen(LatLng latLng) {
		double size = worldSize();
		return new PointF(
				(float) (worldX(latLng.longitude, size) - worldX(target.longitude, size) + centerX()),
				(float) (worldY(latLng.latitude, size) - worldY(target.latitude, size) + centerY()));
	}

	/** The position at a screen point of the map view. */
	LatLng fromScreen(float x, float y) {
		double size = worldSize();
		double wx = worldX(target.longitude, size) + x - centerX();
		double wy = worldY(target.latitude, size) + y - centerY();
		double longitude = wx / size * 360 - 180;
		longitude = ((longitude + 180) % 360 + 360) % 360 - 180;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
		return new LatLng(latitude, longitude);
	}

	/** Moves the camera so that the position under screen point (fromX, fromY) comes under (toX, toY). */
	void pan(float fromX, float fromY, float toX, float toY) {
		LatLng newTarget = fromScreen(centerX() + fromX - toX, centerY() + fromY - toY);
		moveCamera(CameraUpdateFactory.changeLatLng(newTarget));
	}

	// ---- listener interfaces ----

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng latLng);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}
}
