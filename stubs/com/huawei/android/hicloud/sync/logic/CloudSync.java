package com.huawei.android.hicloud.sync.logic;

import android.content.Context;
import android.util.Log;

import com.huawei.android.hicloud.sync.service.aidl.UnstructData;

import java.util.List;

/**
 * Stand-in for the cloud sync SDK of the phone's cloud app (com.huawei.hidisk), which no
 * registry serves. This machine has no cloud app: the switch query gets no answer (null), the
 * guide screen can't be opened, no package is the cloud app that may read the synced data, and a
 * sync ends at once as failed (the app's adapter gets its end calls).
 */
public class CloudSync {
    private static final String TAG = "CloudSync";

    /** The result code of a sync that could not reach the cloud app. */
    public static final int NO_CLOUD_APP = -1;

    private static final String CLOUD_APP = "com.huawei.hidisk";

    private final String syncType;

    private final SyncProcessAdapter adapter;

    public CloudSync(Context context, String syncType, SyncProcessAdapter adapter) {
        this.syncType = syncType;
        this.adapter = adapter;
    }

    /** Whether the package is the cloud app, the one caller the synced data is for. */
    public static boolean hasPermission(Context context, String callingPackage) {
        return CLOUD_APP.equals(callingPackage);
    }

    /** Syncs the rows of the data type: without a cloud app the data sync and the sync end failed. */
    public void syncData(String appId, String dataType, int syncType, int batchSize, int version, int scene) {
        Log.i(TAG, "no cloud app to sync " + dataType + " of " + this.syncType);
        adapter.onDataSyncEnd(dataType, NO_CLOUD_APP);
        adapter.onSyncEnd();
    }

    /** Downloads the files of synced rows: without a cloud app none comes, all fail. */
    public void downUnstructFile(String appId, String dataType, List<UnstructData> files, int version) {
        Log.i(TAG, "no cloud app to download " + files.size() + " files of " + dataType);
        adapter.onUnstructDataDownloadEnd(dataType, new java.util.ArrayList<>(), files, null, true, 0);
        adapter.onSyncEnd();
    }

    /** Reports the end of the sync tasks with their result codes. */
    public void endSync(String appId, List<String> dataTypes, List<String> codes) {
        Log.i(TAG, "sync of " + dataTypes + " ended with " + codes);
    }

    /**
     * The sync switch state and whether the cloud supports the given data version; null when the
     * cloud app doesn't answer, as here.
     */
    public static int[] getSwitchStateAndVersionMatch(Context context, String syncType, int version) {
        Log.i(TAG, "no cloud app to ask for " + syncType);
        return null;
    }

    /**
     * Opens the cloud app's guide for the given module; without the cloud app nothing opens.
     */
    public static void goToHiCloudGuideActivity(Context context, String module) {
        Log.i(TAG, "no cloud app to open the guide for " + module);
    }
}
