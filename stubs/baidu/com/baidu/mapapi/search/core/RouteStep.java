// Stands in for the Baidu map/search/location SDK: one step of a route, from its entrance.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public abstract class RouteStep {
    private final RouteNode entrace;
    private final String instructions;

    protected RouteStep(LatLng entrance, String instructions) {
        this.entrace = new RouteNode(entrance);
        this.instructions = instructions;
    }

    public RouteNode getEntrace() {
        return entrace;
    }

    public String getInstructions() {
        return instructions;
    }
}
