/*
 * Pairs an int imID with a display string tvString. Both have setters and start as 0 and null.
 */
package com.dorromex.kdxt.model;

public class NavigationModel {
    private int  imID;
    private String tvString;

    public String getTvString() {
        return tvString;
    }

    public void setTvString(String tvString) {
        this.tvString = tvString;
    }

    public int getImID() {
        return imID;
    }

    public void setImID(int imID) {
        this.imID = imID;
    }
}
