// Stand-in for the Baidu map SDK: a point of interest on the map (never clicked here, nothing is drawn).
package com.baidu.mapapi.map;

public class MapPoi {
}
