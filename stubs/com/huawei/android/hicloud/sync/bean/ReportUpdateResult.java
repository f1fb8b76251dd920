package com.huawei.android.hicloud.sync.bean;

/*
 * Stand-in for the cloud sync SDK of the phone's cloud app (com.huawei.hidisk), which no registry
 * serves: the data types the SDK and the app hand each other.
 */
/** A row whose update the app reports on its own. */
public class ReportUpdateResult {
    public String id;
    public String guid;
}
