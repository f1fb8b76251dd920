package com.huawei.android.hicloud.sync.service.aidl;

/*
 * Stand-in for the cloud sync SDK of the phone's cloud app (com.huawei.hidisk), which no registry
 * serves: the data types the SDK and the app hand each other.
 */
/** A row that came from the cloud, or that the cloud took: local and cloud ids, data as JSON. */
public class SyncData {
    public String luid;
    public String guid;
    public String unstruct_uuid;
    public String data;
    public int recycleStatus;
}
