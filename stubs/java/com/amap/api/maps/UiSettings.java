// Stand-in for the AMap UI settings (native map renderer not loadable on the JVM): nothing is drawn,
// so the settings have no effect.
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setLogoBottomMargin(int margin) {
    }
}
