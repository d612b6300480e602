/*
 * Holds shared settings for the push client: preference key names, the size of the remembered
 * message-id list, and the external-storage directory where log files are written.
 */
package com.elvano.push.common.utils;

import android.os.Environment;

public final class Constants {

    public static final String PREFERENCES_NAME_PREFIX = "upush_";
    
    public static final String PREFERENCES_IP = "ip";
    
    public static final String PREFERENCES_USER_ID = "userId";
    
    public static final String PREFERENCES_STATE = "state";
    
    public static final String PREFERENCES_MSG_ID_LIST = "msgIdList"; 

    /**
     * Length limit for the message-id list stored under PREFERENCES_MSG_ID_LIST.
     */
    public static final int PREFERENCES_MSG_ID_LIST_LEN = 10; 

    public static final String LAST_HTTP_IP_TIME = "lastHttpIPTime";

    public static final String HTTP_IP_URL = "http://g1.push.example:38422/gates";
   
    /**
     * Evaluated once when the class loads, so the external storage root is read on first use of
     * Constants; LogUtils.save writes its daily files here.
     */
    public final static String CACHE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/upush/data/data";
}
