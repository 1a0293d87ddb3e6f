// Stands in for the Baidu map/search/location SDK (overlay util): adds a group of overlays to a map and frames them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap map;
    private final List<OverlayOptions> added = new ArrayList<>();

    public OverlayManager(BaiduMap map) {
        this.map = map;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public void addToMap() {
        for (OverlayOptions options : getOverlayOptions()) {
            map.addOverlay(options);
            added.add(options);
        }
    }

    public void zoomToSpan() {
        double south = 90, north = -90, west = 180, east = -180;
        for (OverlayOptions options : added) {
            LatLng p = options instanceof MarkerOptions ? ((MarkerOptions) options).getPosition() : null;
            if (p != null) {
                south = Math.min(south, p.latitude);
                north = Math.max(north, p.latitude);
                west = Math.min(west, p.longitude);
                east = Math.max(east, p.longitude);
            }
        }
        if (south > north) {
            return;
        }
        double span = Math.max(north - south, east - west);
        // Zoom is log2(360/span) of the wider degree span, e.g. 0.5° gives about 9.5; the SDK
        // instead fits the bounds to the map view's size.
        float zoom = span <= 0 ? map.getMaxZoomLevel() : (float) (Math.log(360 / span) / Math.log(2));
        map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng((south + north) / 2, (west + east) / 2), zoom));
    }
}
