package com.huawei.hitouch.capacitycamp.capacity.map;

import com.huawei.hitouch.constants.PlaceInfo;

/**
 * A map link's entry: where from, where to, the route type and what the map is to do.
 */
public class MapEntryInfo {
    public PlaceInfo mSource;
    public PlaceInfo mDestination;
    private String mRouteType;
    private String mActionType;

    public void setRouteType(String routeType) {
        mRouteType = routeType;
    }

    public void setActionType(String actionType) {
        mActionType = actionType;
    }
}
