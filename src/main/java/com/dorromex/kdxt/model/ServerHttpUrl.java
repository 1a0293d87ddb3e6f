package com.dorromex.kdxt.model;

public class ServerHttpUrl {
    /**
     * There is no setter, so every instance returns this same base string.
     */
    private String serverHttpUrl="http://203.0.113.35";

    public String getServerHttpUrl() {
        return serverHttpUrl;
    }
}
