/*
 * Serializable holder for one named place and its two double coordinates. The constructor takes
 * all three values, so there is no way to build an empty instance. Setters can change each value
 * later, and the getters return whatever was last stored, with no range check or rounding.
 */
package com.dorromex.kdxt.model;

import java.io.Serializable;

public class FahuodiModel implements Serializable{
    private String placeName;
    private double weiduValue;
    private double jingduValue;

    public FahuodiModel(String placeName, double weiduValue, double jingduValue) {
        this.placeName = placeName;
        this.weiduValue = weiduValue;
        this.jingduValue = jingduValue;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public double getWeiduValue() {
        return weiduValue;
    }

    public void setWeiduValue(double weiduValue) {
        this.weiduValue = weiduValue;
    }

    public double getJingduValue() {
        return jingduValue;
    }

    public void setJingduValue(double jingduValue) {
        this.jingduValue = jingduValue;
    }
}
