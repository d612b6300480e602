/*
 * Stand-in for SdkConfig of the channel-adapter framework com.mellerel.framework (outside code):
 * it keeps each channel's settings from the module config under its sdk id.
 */
package com.mellerel.framework.data;

import java.util.HashMap;
import java.util.Map;

public class SdkConfig {

    private static final SdkConfig INSTANCE = new SdkConfig();

    private final Map<String, Map<String, String>> maps = new HashMap<String, Map<String, String>>();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void setMap(Map<String, String> map, String sdkId) {
        maps.put(sdkId, map);
    }
}
