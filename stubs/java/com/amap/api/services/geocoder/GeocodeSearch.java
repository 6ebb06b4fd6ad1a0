// Stand-in for AMap's geocoding client (AMap's geocoding is a remote server; SDK not served):
// reverse geocoding is answered by Android's own android.location.Geocoder (tests set its answer
// through Robolectric's ShadowGeocoder). The lookup runs off the main thread and the listener is
// called on the main looper: code 1000 with the address, or a client error code with a null result
// when the Geocoder has no address for the point.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = AMapException.CODE_AMAP_SUCCESS;
                RegeocodeResult result = null;
                try {
                    RegeocodeAddress address = getFromLocation(query);
                    if (address == null) {
                        code = AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR;
                    } else {
                        result = new RegeocodeResult(address);
                    }
                } catch (IOException e) {
                    code = AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION;
                }
                final RegeocodeResult answer = result;
                final int rCode = code;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(answer, rCode);
                        }
                    }
                });
            }
        }, "GeocodeSearch").start();
    }

    private RegeocodeAddress getFromLocation(RegeocodeQuery query) throws IOException {
        // With no Geocoder backend, this stub reports code 1900 with a null result instead of
        // querying AMap's server.
        if (!Geocoder.isPresent()) {
            return null;
        }
        LatLonPoint point = query.getPoint();
        // The stub asks Android's Geocoder for one match in the China locale. The format address
        // is the Geocoder's first address line, or otherwise province, city, sub-locality and
        // street parts joined with no separator, not the server's own text.
        List<Address> list = new Geocoder(context, Locale.CHINA)
                .getFromLocation(point.getLatitude(), point.getLongitude(), 1);
        if (list == null || list.isEmpty()) {
            return null;
        }
        Address a = list.get(0);
        String province = nonNull(a.getAdminArea());
        String city = a.getLocality() != null ? a.getLocality() : nonNull(a.getSubAdminArea());
        String format;
        if (a.getMaxAddressLineIndex() >= 0 && a.getAddressLine(0) != null) {
            format = a.getAddressLine(0);
        } else {
            format = province + city + nonNull(a.getSubLocality()) + nonNull(a.getThoroughfare())
                    + nonNull(a.getSubThoroughfare());
        }
        return new RegeocodeAddress(format, province, city);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
