package com.huawei.hitouch.constants;

/**
 * A place that a map or taxi link names: its name, address and city, where it lies and the map
 * type the coordinates are given in.
 */
public class PlaceInfo {
    public String mName;
    public String mAddress;
    public String mCity;
    private String mLatitude;
    private String mLongitude;
    private String mMapType;

    public void setLatitude(String latitude) {
        mLatitude = latitude;
    }

    public void setLongitude(String longitude) {
        mLongitude = longitude;
    }

    public void setMapType(String mapType) {
        mMapType = mapType;
    }
}
