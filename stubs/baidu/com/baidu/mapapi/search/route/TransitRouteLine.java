// Stands in for the Baidu map/search/location SDK: a transit route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
    public static class TransitStep extends RouteStep {
        TransitStep(LatLng entrance, String instructions) {
            super(entrance, instructions);
        }
    }
}
