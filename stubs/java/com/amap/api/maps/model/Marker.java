// Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose renderer is native Android code that cannot
// load on the JVM: a plain map that keeps markers, camera and listeners and draws them as dots.
package com.amap.api.maps.model;

/** A marker on the map, made by AMap.addMarker. */
public class Marker {

	/** What a marker asks of the map that holds it (implemented by AMap). */
	public interface Owner {
		void removeMarker(Marker marker);

		void markerToTop(Marker marker);

		void showInfoWindow(Marker marker);
	}

	private final Owner owner;
	private LatLng position;
	private final BitmapDescriptor icon;
	private final String title;
	private final boolean visible;
	private final boolean draggable;
	private Object object;

	public Marker(Owner owner, MarkerOptions options) {
		this.owner = owner;
		this.position = options.position;
		this.icon = options.icon;
		this.title = options.title;
		this.visible = options.visible;
		this.draggable = options.draggable;
	}

	public LatLng getPosition() {
		return position;
	}

	/** Moves the marker (the map view does it while the marker is dragged). */
	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isDraggable() {
		return draggable;
	}

	/** Whatever the caller attaches to the marker. */
	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	/** Takes the marker (and its info window) off the map. */
	public void remove() {
		owner.removeMarker(this);
	}

	/** Draws the marker above all others. */
	public void setToTop() {
		owner.markerToTop(this);
	}

	/** Shows the info window the map's InfoWindowAdapter makes for this marker. */
	public void showInfoWindow() {
		owner.showInfoWindow(this);
	}
}
