// Stands in for the Baidu map/search/location SDK (overlay util): draws a route line as start and terminal markers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay<L extends RouteLine<?>> extends OverlayManager {
    private L line;

    RouteOverlay(BaiduMap map) {
        super(map);
    }

    public void setData(L line) {
        this.line = line;
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // Only two markers are made, at the first and last step entrances; the SDK's route
        // overlays also draw the route's polyline.
        List<OverlayOptions> list = new ArrayList<>();
        if (line != null && !line.getAllStep().isEmpty()) {
            List<? extends RouteStep> steps = line.getAllStep();
            list.add(new MarkerOptions().position(steps.get(0).getEntrace().getLocation()).icon(getStartMarker()));
            list.add(new MarkerOptions().position(steps.get(steps.size() - 1).getEntrace().getLocation()).icon(getTerminalMarker()));
        }
        return list;
    }
}
