/*
 * Sends a request to delete cloud-side data for one instance id and reports the outcome.
 * postServerToDelete builds a JSON body holding the current time and the id, then posts it to the
 * address resolved for the delete key. It records the id and whether the post succeeded with the
 * retry component taken from Koin, and returns that same result.
 */
package com.huawei.hitouch.hitouchcommon.common.util

import app.log.Logger
import com.huawei.hitouch.hitouchcommon.common.skynet.IxbeToHttpsRequest
import com.huawei.scanner.basicmodule.clouddelete.CloudDeleteRetryInterface
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

/**
 * A util to post server to delete hiai cloud data.
 */
object HiAiCloudDataUtil {

    private const val TAG = "HiAiCloudDataUtil"
    const val UUID = "srcInstanceId"
    const val TIME = "time"

    /**
     * The body carries two keys, TIME in epoch milliseconds and UUID, so each call sends a fresh
     * timestamp.
     */
    private fun getParameters(uuid: String): JSONObject {
        val parameters = JSONObject()
        parameters.put(TIME, System.currentTimeMillis())
        parameters.put(UUID, uuid)
        return parameters
    }

    /**
     * Method to delete the cloud side data
     */
    @JvmStatic
    fun postServerToDelete(uuid: String): Boolean {
        Logger.debug(TAG, "start to delete data on hiai cloud")
        val parameters = getParameters(uuid)
        Logger.debug(TAG, "uuid parameter is:" + parameters.getString(UUID))
        var deleteSucceed = false
        val url = GrsUtil.getGrsUrl(GrsUtil.HostnameKey.DELETE_URL)
        val succeed = IxbeToHttpsRequest.doPostRequest(url, parameters)
        if (succeed) {
            Logger.debug(TAG, "delete cloud data successfully")
            deleteSucceed = true
            // The id is recorded on success and on failure alike, and only the boolean flag
            // differs.
            KoinJavaComponent.get(CloudDeleteRetryInterface::class.java).addHiAiCloudDataDeleteRetryId(uuid, true)
        } else {
            KoinJavaComponent.get(CloudDeleteRetryInterface::class.java).addHiAiCloudDataDeleteRetryId(uuid, false)
            Logger.debug(TAG, "fail to delete cloud data")
        }
        return deleteSucceed
    }
}
