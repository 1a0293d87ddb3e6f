// Stands in for the Baidu map/search/location SDK: a driving search answers, later on the main looper,
// one route along the straight line from -> to, in steps whose entrances run from the start to the end point.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

public class RoutePlanSearch {
    private static final int LEGS = 4;
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        LatLng from = option.from == null ? null : option.from.location;
        LatLng to = option.to == null ? null : option.to.location;
        result.error = from == null || to == null ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            DrivingRouteLine line = new DrivingRouteLine();
            // Each leg is a quarter of the great-circle distance, e.g. 1000 m apart gives 250 in
            // each step text, with five evenly spaced entrances; the SDK returns real road steps.
            long leg = Math.round(DistanceUtil.getDistance(from, to) / LEGS);
            for (int i = 0; i <= LEGS; i++) {
                double f = (double) i / LEGS;
                LatLng at = new LatLng(from.latitude + f * (to.latitude - from.latitude), from.longitude + f * (to.longitude - from.longitude));
                line.getAllStep().add(new DrivingRouteLine.DrivingStep(at, i == LEGS ? "到达终点" : "直行" + leg + "米"));
            }
            result.getRouteLines().add(line);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetDrivingRouteResult(result);
            }
        });
    }
}
