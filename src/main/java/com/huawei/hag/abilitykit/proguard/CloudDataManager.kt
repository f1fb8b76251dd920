package com.huawei.hag.abilitykit.proguard

import android.content.Context
import com.huawei.android.hicloud.sync.service.aidl.UnstructData

/**
 * The files of the Favorites cloud sync (CloudSyncDataHelper): packing the web archives to
 * upload, unpacking the downloaded ones, and dropping the synced data from this device.
 */
interface CloudDataManager {
    fun zipFiles(context: Context, filePathList: List<String>, zipAll: Boolean): Boolean
    fun unzipFiles(context: Context, list: MutableList<UnstructData>?): Boolean
    fun deleteCloudDataFromLocalDevice(context: Context)
    fun unzipMhtZipFile()
    fun getUnStructData(): MutableList<UnstructData>
    fun deleteCloudDataParameters(context: Context)
}
