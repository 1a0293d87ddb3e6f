/*
 * Wraps a NumberPicker in a LinearLayout so a layout can show a wheel over the city_list string
 * array. getCity_string maps the wheel's current index back to the city name.
 */
package com.dorromex.kdxt.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.dorromex.kdxt.R;

/**
 * A scroll wheel over the cities of res/values/arrays.xml (city_list).
 */
public class CityPicker extends LinearLayout {

    private String[] cities;
    private NumberPicker cityPicker;

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        cities = getResources().getStringArray(R.array.city_list);
        cityPicker = new NumberPicker(context);
        cityPicker.setMinValue(0);
        // Values run from 0 to length-1, one per city, so getValue can index cities directly.
        cityPicker.setMaxValue(cities.length - 1);
        cityPicker.setDisplayedValues(cities);
        // Blocks focus to the inner text field, so the wheel can't be typed into and shows only
        // listed cities.
        cityPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(cityPicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The city now under the wheel.
     */
    public String getCity_string() {
        return cities[cityPicker.getValue()];
    }
}
