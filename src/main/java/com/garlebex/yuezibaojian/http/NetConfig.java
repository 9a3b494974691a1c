/*
 * Gives the server base URL: the yuezi.server system property when set, otherwise the OUTER_URL
 * constant.
 */
package com.garlebex.yuezibaojian.http;

public class NetConfig {

    public static final String INNER_URL = "http://10.10.10.44/";
    public static final String OUTER_URL = "http://www.app-server.example/";
    public static final boolean DEBUG = false;

    public static String getNetURL(){
            return System.getProperty("yuezi.server", OUTER_URL);
    }
}
