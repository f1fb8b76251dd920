package com.huawei.hitouch.capacitycamp.capacity;

/**
 * An express link's entry: the parcel's number and company.
 */
public class ExpressEntryInfo {
    public String mExpressNumber;
    public String mExpressCompany;
}
