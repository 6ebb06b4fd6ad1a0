// Stand-in for the AMap icon factory (AMap map SDK not served; its renderer is native). Resources
// are decoded with the context of the last map view created, as the real SDK uses its map context.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptorFactory {
    private static Context context;

    private BitmapDescriptorFactory() {
    }

    public static void init(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(int resId) {
        if (context == null) return null;
        return fromBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
    }
}
