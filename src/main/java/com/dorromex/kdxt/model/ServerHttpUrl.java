package com.dorromex.kdxt.model;

public class ServerHttpUrl {
    /**
     * There is no setter: the base comes from the system property kdxt.server.url, read when the
     * instance is made, and defaults to this address.
     */
    private String serverHttpUrl=System.getProperty("kdxt.server.url", "http://203.0.113.35");

    public String getServerHttpUrl() {
        return serverHttpUrl;
    }
}
