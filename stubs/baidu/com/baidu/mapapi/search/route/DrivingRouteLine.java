// Stands in for the Baidu map/search/location SDK: a driving route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    public static class DrivingStep extends RouteStep {
        DrivingStep(LatLng entrance, String instructions) {
            super(entrance, instructions);
        }
    }
}
