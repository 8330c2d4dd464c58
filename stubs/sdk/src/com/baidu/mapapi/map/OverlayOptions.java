// Stand-in for the Baidu map SDK: options of something added to the map (here only markers).
package com.baidu.mapapi.map;

public interface OverlayOptions {
}
