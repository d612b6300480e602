package com.elvano.push.common.utils;

/**
 * One Apollo server address, as the gate lists it.
 */
public class IpPort {

    private String ip;
    /**
     * Set once in the constructor, with no setters.
     */
    private int port;

    public IpPort(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
