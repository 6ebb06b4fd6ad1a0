// Stand-in for an AMap forward-geocoding result (AMap's geocoding is a remote server; SDK not
// served). The app only names the type in its listener; no forward query is ever made.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
