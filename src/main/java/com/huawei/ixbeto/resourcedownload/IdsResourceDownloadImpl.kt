/*
 * Wraps a resource download SDK and delivers each download's progress and result to a callback for
 * its resource id. On first use it configures and initialises the SDK from the device id, two
 * decrypted asset values, the package name, the app version and an optional host. downloadResource
 * then points the shared operator at one resource and a path and starts the download. The listener
 * passes progress, failure and success on to that resource's callback, moves finished files under
 * the app's files directory and deletes the resource on most failures.
 */
package com.huawei.ixbeto.resourcedownload

import android.content.Context
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import com.huawei.common.bean.IdsQueryData
import com.huawei.common.bean.QueryData
import com.huawei.hag.abilitykit.proguard.AssetJsonUtil
import com.huawei.hag.abilitykit.proguard.DownloadListener
import com.huawei.hag.abilitykit.proguard.HostConfig
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ResourceDownloadCallback
import com.huawei.hag.abilitykit.proguard.ResourceDownloadConfig
import com.huawei.hag.abilitykit.proguard.ResourceDownloadSdk
import com.huawei.hag.abilitykit.proguard.ResourceInfo
import com.huawei.hag.abilitykit.proguard.ResourceOperator
import com.huawei.ixbeto.hitouchcommon.common.util.FileUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.DeviceIdUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.whiteboxmodule.decrypt.WhiteboxCipher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import java.io.File

class IdsResourceDownloadImpl(private val context: Context) : KoinComponent {
    companion object {
        private const val TAG = "IdsResourceDownloadImpl"
        private const val AK_SK_JSON = "resource_download_ak_sk.json"
        private const val AK_NAME = "ak"
        private const val SK_NAME = "sk"

        // Failure code for which the resource is kept and the callback stays registered
        private const val DOWNLOAD_LESS_STORAGE_FAILED = -502
    }

    /**
     * Callbacks keyed by resource id. An entry is set to null rather than removed when a download
     * ends, and is left as it is after a -502 failure.
     */
    private val callbacks: MutableMap<String, ResourceDownloadCallback?> = HashMap(16)

    /**
     * Highest progress value passed on so far. One counter serves every resource id, and it is
     * reset to 0 after success or any failure.
     */
    @VisibleForTesting
    internal var lastProcess = 0
        private set

    /**
     * Set to true for a resource id when its download starts and to false when it succeeds or
     * fails.
     */
    private val downloading = HashMap<String, Boolean>(16)

    /**
     * Runs once, on the first read of resourceOperator, and the SDK must be initialised with this
     * config before getResourceOperator is called. An empty device id, ak or sk is only logged,
     * and init still runs with it.
     */
    private val resourceOperatorLazy: Lazy<ResourceOperator> = lazy {
        Logger.info(TAG, "init resourceOperator")
        val deviceId = DeviceIdUtil.getDeviceId()
        if (TextUtils.isEmpty(deviceId)) {
            Logger.info(TAG, "deviceId is empty")
        }
        val ak = WhiteboxCipher.decrypt4Aes(AssetJsonUtil.readValue(BaseAppUtil.getContext(), AK_SK_JSON, AK_NAME))
        val sk = WhiteboxCipher.decrypt4Aes(AssetJsonUtil.readValue(BaseAppUtil.getContext(), AK_SK_JSON, SK_NAME))
        if (TextUtils.isEmpty(ak) || TextUtils.isEmpty(sk)) {
            Logger.info(TAG, "ak or sk is empty")
        }
        val appVersionName = OsInfoUtil.getAppVersionName()
        val builder = ResourceDownloadConfig.Builder()
        builder.setAkSk(ak, sk)
        builder.setDeviceId(deviceId)
        builder.setPackageName(OsInfoUtil.getAppPackageName(context))
        builder.setAppVersion(appVersionName)
        // The https scheme is added only when a host is configured; otherwise no base URL is set
        // here.
        val baseUrl = HostConfig.getHost("/ids/download")
        if (!TextUtils.isEmpty(baseUrl)) {
            builder.setBaseUrl("https://$baseUrl")
        }
        ResourceDownloadSdk.getInstance().init(builder.build(), context)
        ResourceDownloadSdk.getInstance().getResourceOperator()
    }
    private val resourceOperator: ResourceOperator
        get() = resourceOperatorLazy.value

    /**
     * Asks the operator to delete the resource and returns its result code, which the failure
     * listener logs as the delete result.
     */
    fun getResourceStatus(resId: String): Int {
        return resourceOperator.deleteResource(resId)
    }

    fun downloadResource(queryData: QueryData, callback: ResourceDownloadCallback?) {
        Logger.info(TAG, "downloadResource resourceDownloadCallback:$callback")
        // Only IdsQueryData carries the id, domain, version and path needed here. Any other
        // QueryData returns at once, and the callback is never called.
        if (queryData !is IdsQueryData) {
            return
        }
        val fileInfo = ResourceInfo().apply {
            setResId(queryData.resId)
            setDomain(queryData.domain)
            setVersion(queryData.version)
        }
        Logger.info(TAG, "version:${queryData.version}")
        downloading[queryData.resId] = true
        // Set on the one shared operator just before download, so the operator uses this request's
        // path and resource.
        resourceOperator.setDownloadPath(queryData.path)
        resourceOperator.setResources(listOf(fileInfo))

        // Registered before the download starts, so listener events can find it. A second call for
        // the same id overwrites the earlier callback.
        callbacks[queryData.resId] = callback
        resourceOperator.download(queryData.resId, object : DownloadListener {
            override fun onDownloading(value: Int) {
                // Drops values that are not above the last one: after 40, a 35 or another 40 is
                // ignored and 41 is passed on.
                if (value <= lastProcess) {
                    return
                }
                lastProcess = value
                Logger.info(TAG, "onDownloading:$lastProcess")
                val resourceDownloadCallback = callbacks[queryData.resId]
                if (resourceDownloadCallback != null) {
                    resourceDownloadCallback.onProgress(value)
                }
            }

            override fun onDownloadFailed(exceptionCode: Int, description: String) {
                Logger.info(TAG,
                        "onDownloadFailed exceptionCode：$exceptionCode description:$description")
                val resourceDownloadCallback = callbacks[queryData.resId]
                lastProcess = 0
                downloading[queryData.resId] = false
                // For -502 the resource is neither deleted nor reported, and its callback stays
                // registered.
                if (exceptionCode != DOWNLOAD_LESS_STORAGE_FAILED) {
                    Logger.info(TAG, "deleteResult:${getResourceStatus(queryData.resId)}")
                    resourceDownloadCallback?.onFailed(exceptionCode)
                    callbacks[queryData.resId] = null
                }
            }

            override fun onDownloadSuccess(resId: String, downloadPath: String) {
                Logger.info(TAG,
                        "onDownloadSuccess resId: " + resId + " downloadPath:" + downloadPath)
                // For resId abc this gives <filesDir>/idsResources/path2/abc/.
                val resourcePath = BaseAppUtil.getContext().filesDir.absolutePath +
                        "/idsResources/path2/" + resId + File.separator
                // The files are moved before the callback is told, so onSuccess runs after the
                // copy to resourcePath.
                updateFolder(downloadPath, resourcePath)
                downloading[queryData.resId] = false
                val resourceDownloadCallback = callbacks[queryData.resId]
                if (resourceDownloadCallback != null) {
                    resourceDownloadCallback.onSuccess(resId)
                }
                callbacks[queryData.resId] = null
                lastProcess = 0
            }
        })
    }

    /**
     * Runs on the IO dispatcher, so the first use of resourceOperator here also initialises the
     * SDK off the caller's thread.
     */
    suspend fun stopDownload(resId: String) {
        withContext(Dispatchers.IO) {
            Logger.info(TAG, "stopDownload resId: $resId")
            resourceOperator.stopDownload(resId)
        }
    }

    // Replaces the target folder with a copy of the downloaded one, then removes the download
    private fun updateFolder(sourcePath: String, targetPath: String) {
        Logger.info(TAG, "updateFolder")
        // The target is cleared before the copy, and the source is deleted only after the copy.
        FileUtil.deleteDirectory(targetPath)
        FileUtil.copyFolder(sourcePath, targetPath)
        FileUtil.deleteDirectory(sourcePath)
    }
}
