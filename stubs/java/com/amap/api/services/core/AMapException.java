// Stand-in for AMap search result codes (AMap's geocoding is a remote server; SDK not served).
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_IO_EXCEPTION = 1902;
    public static final int CODE_AMAP_CLIENT_UNKNOWN_ERROR = 1900;
}
