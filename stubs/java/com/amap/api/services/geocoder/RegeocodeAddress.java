// Stand-in for an AMap reverse-geocoded address (AMap's geocoding is a remote server; SDK not
// served): filled from an android.location.Address.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String province;
    private final String city;

    public RegeocodeAddress(String formatAddress, String province, String city) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
