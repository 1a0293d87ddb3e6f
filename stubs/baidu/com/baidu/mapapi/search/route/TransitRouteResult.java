// Stands in for the Baidu map/search/location SDK: the transit routes found.
package com.baidu.mapapi.search.route;

public class TransitRouteResult extends RouteResult<TransitRouteLine> {
}
