package com.huawei.hitouch.capacitycamp.capacity.taxi;

import com.huawei.hitouch.constants.PlaceInfo;

/**
 * A taxi link's entry: where from, where to and the taxi business asked for.
 */
public class TaxiEntryInfo {
    public PlaceInfo mSource;
    public PlaceInfo mDestination;
    private String mBiz;

    public void setBiz(String biz) {
        mBiz = biz;
    }
}
