package com.huawei.android.hicloud.sync.logic;

/*
 * Stand-in for the cloud sync SDK of the phone's cloud app (com.huawei.hidisk), which no registry
 * serves: the data types the SDK and the app hand each other.
 */
import com.huawei.android.hicloud.sync.bean.QueryResult;
import com.huawei.android.hicloud.sync.bean.ReportUpdateResult;
import com.huawei.android.hicloud.sync.bean.UpdateResult;
import com.huawei.android.hicloud.sync.service.aidl.LocalId;
import com.huawei.android.hicloud.sync.service.aidl.SyncData;
import com.huawei.android.hicloud.sync.service.aidl.UnstructData;

import java.util.List;
import java.util.Map;

/** What the SDK calls on the app during a sync: the app's rows and what became of them. */
public abstract class SyncProcessAdapter {
    public abstract List<QueryResult> dataQueryByID(String dataType, List<String> ids);

    public abstract List<String> deleteData(String dataType, List<String> ids);

    public abstract List<ReportUpdateResult> getUpdateDataResults();

    public abstract void hiCloudVersionTooLow(int version);

    public abstract void onDataSyncEnd(String dataType, int resultCode);

    public abstract void onDownloadSyncStart(String dataType, Map<String, Integer> actionCount);

    public abstract void onSyncEnd();

    public abstract void onUnstructDataDownloadEnd(String dataType, List<UnstructData> successList,
        List<UnstructData> failList, Map<Integer, List<String>> errorInfoMap, boolean isPullEnd, int skipSize);

    public abstract void onUploadSyncStart(String dataType);

    public abstract List<LocalId> queryLocalIds(String dataType, int ids);

    public abstract List<UpdateResult> updateStructData(String dataType, List<SyncData> addList,
        List<SyncData> modifiedList);

    public abstract void updateSyncResult(String dataType, List<SyncData> addList, List<SyncData> modifiedList,
        List<String> deletedIds, Map<Integer, List<String>> errorInfo);
}
