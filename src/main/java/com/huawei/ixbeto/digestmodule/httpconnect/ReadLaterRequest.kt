/*
 * Fetches the read-later whitelist from the cloud and caches it locally.
 * requestAndSaveWhiteListResult resolves CloudService through Koin, posts a JSON body serialized
 * from a default RequestData, and filters the response through extractCollectionNames. It then
 * writes the result as JSON to read_later.json in the app files directory and records the fetch
 * time in preferences. A null response leaves both the file and the timestamp untouched.
 */
package com.huawei.ixbeto.digestmodule.httpconnect

import com.huawei.hag.abilitykit.proguard.CloudResponse
import com.huawei.hag.abilitykit.proguard.CloudService
import com.huawei.hag.abilitykit.proguard.JsonUtil
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.RequestData
import com.huawei.ixbeto.hitouchcommon.common.util.FileUtil
import com.huawei.hms.network.base.common.MediaType
import com.huawei.hms.network.base.common.RequestBodyProviders
import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * 从云侧请求稍后阅读白名单并保存到本地
 *
 */
class ReadLaterRequest : KoinComponent {

    /**
     * Keeps, in response order, each non-null entry value from items named exactly Collection, so
     * items [Collection{a, null, b}, Other{c}] give [a, b]; missing data, items or entries give an
     * empty list.
     */
    fun extractCollectionNames(cloudResponse: CloudResponse): List<String> {
        return ArrayList<String>().apply {
            cloudResponse.data?.items.orEmpty().forEach { item ->
                if (item.name == "Collection") {
                    item.entries.orEmpty().forEach {
                        if (it.value != null) add(it.value)
                    }
                }
            }
        }
    }

    fun buildRequestBody(): RequestBody {
        val body = JsonUtil.toJson(RequestData())
        return RequestBodyProviders.create(
            MediaType.parse("application/json; charset=utf-8"),
            body
        )
    }

    suspend fun requestAndSaveWhiteListResult() {
        val cloudService = this.get<CloudService>()
        val body = buildRequestBody()
        // Suspends during the cloud call; the caller needs a coroutine context.
        val cloudResponse: CloudResponse? = cloudService.requestForCloudResultWithPki(body)
        if (cloudResponse == null) {
            Logger.i(TAG, "response is empty.")
            return
        }
        // An empty list is still serialized and passed to the write.
        val content = JsonUtil.toJson(
            extractCollectionNames(
                cloudResponse
            )
        )
        val fileDir = BaseAppUtil.getContext().filesDir
        FileUtil.write2FileForDigest(fileDir, READ_LATER_COLLECTION_INFO, content)
        // The stored value is whole hours since the epoch, because integer division truncates; for
        // example, 7,250,000 ms gives 2.
        PreferenceUtil.writeLong(UPDATE_TIME, System.currentTimeMillis() / HOUR_TO_MILLISECOND)
    }

    companion object {
        private const val TAG = "ReadLaterRequest"
        private const val READ_LATER_COLLECTION_INFO = "read_later.json"
        private const val UPDATE_TIME = "update_time"
        /**
         * Milliseconds in one hour, used to convert the timestamp to hours.
         */
        private const val HOUR_TO_MILLISECOND = 3600000
    }
}
