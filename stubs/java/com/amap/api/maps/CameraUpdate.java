// Stand-in for an AMap camera move (native map renderer not loadable on the JVM): a new centre
// and/or zoom applied to the in-memory camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition old) {
        return new CameraPosition(target != null ? target : old.target, zoom != null ? zoom : old.zoom);
    }
}
