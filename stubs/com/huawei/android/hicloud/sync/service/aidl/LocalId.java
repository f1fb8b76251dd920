package com.huawei.android.hicloud.sync.service.aidl;

/*
 * Stand-in for the cloud sync SDK of the phone's cloud app (com.huawei.hidisk), which no registry
 * serves: the data types the SDK and the app hand each other.
 */
/** The id of a local row as the SDK lists it. */
public class LocalId {
    public String id;
    public int dirty;
    public int haveFile;
    public int recycleStatus;
}
