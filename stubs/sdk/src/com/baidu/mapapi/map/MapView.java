// Stand-in for the Baidu map SDK's map view: no map is drawn. It is a plain FrameLayout that can be
// inflated from XML, holds a BaiduMap and shows that map's info window view (centred).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Empty here; Baidu's MapView pauses, resumes and frees its map.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
