/*
 * Holds the login flag read from the isonline table as an int.
 */
package com.dorromex.kdxt.model;

public class IsOnlineModel {
    /**
     * 1 when logged in, 0 when not.
     */
    private int isOnline;

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }
}
