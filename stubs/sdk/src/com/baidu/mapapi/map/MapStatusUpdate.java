// Stand-in for the Baidu map SDK: a move of the map to a point (nothing is drawn, so nothing moves).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	final LatLng target;

	MapStatusUpdate(LatLng target) {
		this.target = target;
	}
}
