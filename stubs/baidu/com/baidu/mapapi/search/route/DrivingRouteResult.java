// Stands in for the Baidu map/search/location SDK: the driving routes found.
package com.baidu.mapapi.search.route;

public class DrivingRouteResult extends RouteResult<DrivingRouteLine> {
}
