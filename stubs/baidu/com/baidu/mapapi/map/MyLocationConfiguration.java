// Stands in for the Baidu map/search/location SDK: only its LocationMode is named by the app.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode { NORMAL, FOLLOWING, COMPASS }
}
