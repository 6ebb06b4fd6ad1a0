// Stand-in for the AMap location callback (the AMap location SDK is a device service, not served).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
