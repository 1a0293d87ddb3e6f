// Stands in for the Baidu map/search/location SDK: something to draw on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
