// Stands in for the Baidu map/search/location SDK: the walking routes found.
package com.baidu.mapapi.search.route;

public class WalkingRouteResult extends RouteResult<WalkingRouteLine> {
}
