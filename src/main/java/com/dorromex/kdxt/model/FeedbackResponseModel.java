/*
 * Mutable holder for one int flag, isGetFromServer, which reads 0 until a setter or deserializer
 * fills it.
 */
package com.dorromex.kdxt.model;

public class FeedbackResponseModel {
    private int isGetFromServer;

    public int getIsGetFromServer() {
        return isGetFromServer;
    }

    public void setIsGetFromServer(int isGetFromServer) {
        this.isGetFromServer = isGetFromServer;
    }
}
