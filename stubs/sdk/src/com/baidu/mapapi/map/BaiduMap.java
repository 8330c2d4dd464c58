// Stand-in for the Baidu map SDK's map: nothing is rendered. It keeps the markers added to it, the
// my-location data and the shown info window (whose view it puts into its MapView), and calls its
// marker and map click listeners when asked through performMarkerClick / performMapClick.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	private final MapView mapView;
	private final List<Marker> markers = new ArrayList<Marker>();
	private MyLocationData locationData;
	private InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Ignored here; in Baidu's SDK, location data is shown only while this is enabled.
	 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	public Marker addOverlay(OverlayOptions options) {
		Marker marker = new Marker(((MarkerOptions) options).position);
		markers.add(marker);
		return marker;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	/** Removes the markers and the info window. */
	public void clear() {
		markers.clear();
		hideInfoWindow();
	}

	/**
	 * Does nothing here, unlike Baidu's map, which animates to the update's target.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		window.view.setTranslationY(window.yOffset);
		mapView.addView(window.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			mapView.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public boolean performMarkerClick(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	public void performMapClick(LatLng point) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}
}
