// Stands in for the Baidu map/search/location SDK: finds an address in the place list places.txt
// (city|address|latitude|longitude), same city (a trailing 市 ignored) and an address containing the place's name;
// answers later on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Returns nothing, unlike the SDK's geocode, which returns a boolean; of the matching places
     * the longest name wins, so an address holding two nested names resolves to the longer one.
     */
    public void geocode(GeoCodeOption option) {
        String city = cityName(option.city);
        String address = option.address == null ? "" : option.address.trim();
        String[] found = null;
        for (String[] place : places()) {
            if (cityName(place[0]).equals(city) && address.contains(place[1])
                    && (found == null || place[1].length() > found[1].length())) {
                found = place;
            }
        }
        final GeoCodeResult result = new GeoCodeResult(found == null ? null
                : new LatLng(Double.parseDouble(found[2]), Double.parseDouble(found[3])), option.address);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetGeoCodeResult(result);
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    private static String cityName(String city) {
        String name = city == null ? "" : city.trim();
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    private List<String[]> places() {
        List<String[]> places = new ArrayList<>();
        InputStream in = getClass().getResourceAsStream("places.txt");
        if (in == null) {
            throw new IllegalStateException("places.txt is not on the class path");
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] place = line.trim().split("\\|");
                if (place.length == 4) {
                    places.add(place);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return places;
    }
}
