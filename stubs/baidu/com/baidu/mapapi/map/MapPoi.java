// Stands in for the Baidu map/search/location SDK: a tapped point of interest.
package com.baidu.mapapi.map;

public class MapPoi {
}
