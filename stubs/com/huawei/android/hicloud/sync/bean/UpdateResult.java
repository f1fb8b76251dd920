package com.huawei.android.hicloud.sync.bean;

/*
 * Stand-in for the cloud sync SDK of the phone's cloud app (com.huawei.hidisk), which no registry
 * serves: the data types the SDK and the app hand each other.
 */
import com.huawei.android.hicloud.sync.service.aidl.UnstructData;

import java.util.ArrayList;
import java.util.List;

/** The app's answer to a row the cloud sent: its ids and the files the app wants downloaded. */
public class UpdateResult {
    public String guid;
    public String id;
    public int recycleStatus;
    public List<UnstructData> downFileList = new ArrayList<>();
}
