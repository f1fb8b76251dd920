package com.huawei.android.hicloud.sync.service.aidl;

/*
 * Stand-in for the cloud sync SDK of the phone's cloud app (com.huawei.hidisk), which no registry
 * serves: the data types the SDK and the app hand each other.
 */
/** A file that goes with a synced row. */
public class UnstructData {
    public String id;
    public String name = "";
    public String hash;
    public String unstruct_uuid;
}
