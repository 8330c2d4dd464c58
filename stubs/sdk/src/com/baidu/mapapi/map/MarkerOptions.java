// Stand-in for the Baidu map SDK's marker options: only the position is kept, since nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions implements OverlayOptions {

	LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	/**
	 * Ignored here; Baidu's draws the marker with this icon.
	 */
	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}
}
