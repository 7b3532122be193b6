// Stand-in for the Baidu search SDK: reverse geocode answer.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * location and address have no setters, so outside this package they stay null, while the Baidu
 * SDK fills them from its geocoding reply.
 */
public class ReverseGeoCodeResult extends SearchResult {
    LatLng location;
    String address;
    final AddressComponent addressDetail = new AddressComponent();

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    // No places or business circles are known here.
    public List<PoiInfo> getPoiList() {
        return null;
    }

    public String getBusinessCircle() {
        return null;
    }
}
