package com.huawei.android.hicloud.sync.bean;

/*
 * Stand-in for the cloud sync SDK of the phone's cloud app (com.huawei.hidisk), which no registry
 * serves: the data types the SDK and the app hand each other.
 */
import com.huawei.android.hicloud.sync.service.aidl.UnstructData;

import java.util.List;

/** A local row the SDK asked for by id: its data as JSON and the files to upload with it. */
public class QueryResult {
    public String id;
    public String data;
    public List<UnstructData> fileList;
    public int recycleStatus;
    public long recycleTime;
    public String unstruct_uuuid;
}
