// Stands in for the Baidu map/search/location SDK: the route lines a route search found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

class RouteResult<L extends RouteLine<?>> extends SearchResult {
    private final List<L> lines = new ArrayList<>();

    public List<L> getRouteLines() {
        return lines;
    }
}
