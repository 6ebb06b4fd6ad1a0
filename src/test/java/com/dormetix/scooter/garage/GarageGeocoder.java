package com.dormetix.scooter.garage;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The geocoding answer for the tests: Robolectric's ShadowGeocoder keeps its answer per instance,
 * and the AMap geocoding stand-in makes its own Geocoder, so the tests set the address here.
 */
@Implements(Geocoder.class)
public class GarageGeocoder {
    static final List<Address> ANSWER = new ArrayList<>();

    static void answer(String province, String city) {
        Address a = new Address(Locale.CHINA);
        a.setAdminArea(province);
        a.setLocality(city);
        ANSWER.clear();
        ANSWER.add(a);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<>(ANSWER);
    }
}
