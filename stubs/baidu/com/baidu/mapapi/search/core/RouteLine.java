// Stands in for the Baidu map/search/location SDK: a route as a list of steps.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T extends RouteStep> {
    private final List<T> steps = new ArrayList<>();

    public List<T> getAllStep() {
        return steps;
    }
}
