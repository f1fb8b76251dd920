/*
 * Sends cloud deletion requests for scanned code values, either once for a single uuid or as a
 * retry pass over a shared map. The map's keys are uuids, and each value marks whether that
 * deletion has succeeded. A retry pass first drops the true entries. It then fires one
 * asynchronous request per remaining key on the io scheduler, and the callbacks write the outcome
 * back into the same map, so a later retry resends only the keys still marked false.
 */
package com.huawei.scanner.qrcodemodule.qrcode

import app.log.Logger
import com.huawei.scanner.basicmodule.util.basic.toFlowable
import com.huawei.scanner.hivisioncommon.component.CloudDelete
import com.huawei.scanner.qrcodemodule.codevaluedelete.QrCodeValueDelete
import com.huawei.scanner.qrcodemodule.codevaluedelete.QrCodeValueDeleteApi
import com.huawei.scanner.qrcodemodule.codevaluedelete.QrCodeValueNetWorkApi
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import java.util.concurrent.ConcurrentHashMap

/**
 * Deletes scanned code values on the cloud and retries failed deletions.
 */
class QrCodeCloudDelete : CloudDelete, KoinComponent {
    companion object {
        private const val TAG = "QrCodeCloudDeleteComponent"

        private const val DEFAULT_LENGTH = 2
        private const val CLOUD_RETURN_SYS_BUSY_ERROR = "00201002"
        private const val CLOUD_RETURN_SYS_INSIDE_ERROR = "00201001"
        private const val CLOUD_RETURN_PARA_ERROR = "00202001"
        private const val REQUEST_MAP_KEY_APP_ID = "appId"
        private const val REQUEST_MAP_KEY_APK_UUID = "apkUuid"
        private const val REQUEST_MAP_KEY_DEVICE_UUID = "deviceUuid"
    }

    override fun doDelete(uuid: String) {
        Logger.info(TAG, "doDelete")
        if (uuid.isNullOrBlank()) {
            Logger.error(TAG, "null uuid")
            return
        }
        // The uuid is passed as a Koin parameter, and the lazy delegate resolves the instance on
        // first access in the next line.
        val qrCodeValueDelete: QrCodeValueDelete by inject { parametersOf(uuid) }
        qrCodeValueDelete.deleteCodeValue()
    }

    override fun retry(retryMap: ConcurrentHashMap<String, Boolean>) {
        Logger.info(TAG, "retry")
        deleteHashTableKey(retryMap)
        for (entry in retryMap.entries) {
            // The initial capacity of two matches the two entries put just below.
            val params = HashMap<String, String>(DEFAULT_LENGTH)
            params[REQUEST_MAP_KEY_APP_ID] = "appid"
            params[REQUEST_MAP_KEY_APK_UUID] = entry.key
            val requestApi = QrCodeValueNetWorkApi().createNetWorkApi(QrCodeValueDeleteApi::class.java, "/barcode/v2/")
                ?.deleteQrcodeValueApi("result/del", params)
                ?.toFlowable()
                ?.subscribeOn(Schedulers.io())
            // Subscribing returns at once and results arrive later on an io thread, so this loop
            // can finish before any entry is updated. If the API cannot be created the chain is
            // null, nothing is sent, and the entry keeps its false value.
            requestApi?.subscribe({ response ->
                when (response?.resultCode) {
                    // Only these three cloud codes count as failure. Any other code, including a
                    // null response, marks the key as deleted. For example, "00201002" leaves the
                    // key false for the next retry.
                    CLOUD_RETURN_SYS_INSIDE_ERROR,
                    CLOUD_RETURN_SYS_BUSY_ERROR,
                    CLOUD_RETURN_PARA_ERROR -> {
                        Logger.debug(TAG, "retryDeleteCodeValue fail:${entry.key}")
                        retryMap[entry.key] = false
                    }
                    else -> {
                        Logger.debug(TAG, "retryDeleteCodeValue success:${entry.key}")
                        retryMap[entry.key] = true
                    }
                }
            }, {
                // A network or other error is treated like a failing code, so the key stays for
                // another retry.
                Logger.debug(TAG, "deleteCodeValueNetworkReq throwable:${entry.key}")
                retryMap[entry.key] = false
            })
        }
    }

    // Drops the entries whose deletion has already succeeded.
    private fun deleteHashTableKey(hashtable: ConcurrentHashMap<String, Boolean>) {
        // Entries are removed through the iterator while walking the map, and ConcurrentHashMap
        // tolerates callbacks from earlier requests writing to it at the same time.
        val iterator = hashtable.entries.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().value) {
                iterator.remove()
            }
        }
    }
}
