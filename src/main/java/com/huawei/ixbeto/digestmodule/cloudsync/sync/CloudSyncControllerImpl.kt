/*
 * Runs cloud sync in rounds, gating each start on network availability and the user's sync
 * setting, and merging requests that arrive mid-sync into one follow-up round. A round builds a
 * CloudSync client and runs the data sync on a shared background looper.
 * CloudSyncFinishListenerProxy routes the client's results back into sendEndSync or onEndSync.
 * After an upload-side result, onEndSync unzips files and downloads unstructured files as a second
 * phase. A round ends by clearing isSyncing and possibly scheduling a 30-second retry. All state
 * lives in the companion object, so every instance shares the same flags, listener, retry job and
 * thread.
 */
package com.huawei.ixbeto.digestmodule.cloudsync.sync

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.huawei.android.hicloud.sync.logic.CloudSync
import com.huawei.hag.abilitykit.proguard.CloudDataManager
import com.huawei.hag.abilitykit.proguard.CloudSyncResult
import com.huawei.hag.abilitykit.proguard.EinkHelper
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.SyncCallback
import com.huawei.hag.abilitykit.proguard.SyncPathManager
import com.huawei.hag.abilitykit.proguard.SyncScheduler
import com.huawei.hag.abilitykit.proguard.SyncSettings
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * 关联云空间client
 */
class CloudSyncControllerImpl : SyncScheduler, KoinComponent {
    private var retryJob: Job? = null
    private var cloudSync: CloudSync? = null
    /**
     * Unzips stored files and supplies the list for the unstructured-file download phase; it is
     * resolved eagerly from Koin.
     */
    private val unStructStore: CloudDataManager = get()
    /**
     * Retry timers and outer-listener callbacks are launched on this scope.
     */
    private val uiScope: CoroutineScope = get(named("Coroutine_Scope_Ui"))
    private val connectivityState: EinkHelper by inject()
    private val syncConfig: SyncSettings by inject()

    init {
        // The thread lives in the companion, so it is started once and reused by later instances.
        // All client calls are posted to its one looper and therefore run one after another.
        if (syncThread == null) {
            syncThread = HandlerThread("CloudSyncControllerImpl").also {
                it.start()
            }
        }
        syncLooper = syncThread?.looper
    }

    /**
     * isSyncing and hasPendingSync together form the gate: the first marks a running round, and
     * the second records that another round was requested during it.
     */
    companion object {
        /**
         * 是否正在同步
         */
        @kotlin.jvm.JvmField
        var isSyncing = false

        /**
         * 是否还要继续同步
         */
        @kotlin.jvm.JvmField
        var hasPendingSync = false

        /**
         * Wait between a retryable failure and the next checkAndStartSync call.
         */
        private const val RETRY_DELAY_MS = 30000L

        /**
         * Set by onStartSync, cleared by onCancelListener, and read by the proxy when a
         * non-download result arrives.
         */
        private var finishListener: SyncCallback? = null

        @JvmStatic
        private var pendingRetryJob: Job? = null

        //同步子线程
        private var syncThread: HandlerThread? = null

        //同步子线程looper
        private var syncLooper: Looper? = null
    }

    /**
     * Reports the result as a one-element code list for the single data type, then drops the
     * client so the next round builds a new one. With no client, only the log line runs.
     */
    override fun sendEndSync(code: Int) {
        Logger.info("CloudSyncControllerImpl", "sendEndSyncToCloudSdk $code")
        val resultList = ArrayList<String>()
        resultList.add("readlater")
        val codeList = ArrayList<String>()
        codeList.add(code.toString())
        //报告 SYNC TASK 结果
        cloudSync?.endSync("your_app_id", resultList, codeList)
        cloudSync = null
    }

    override fun onCancelListener() {
        Logger.info("CloudSyncControllerImpl", "onCancelListener")
        //停止计时任务
        clearRetryJob()
        finishListener = null
    }

    override fun onStartSync(finishListener: SyncCallback?) {
        Logger.info("CloudSyncControllerImpl", "onStartSync syncing = $isSyncing, next = $hasPendingSync")
        // A null argument keeps any listener registered earlier.
        finishListener?.let {
            //同步结束 通知外部监听器
            CloudSyncControllerImpl.finishListener = it
        }
        //停止计时任务
        clearRetryJob()
        //校验是否可进行拉起同步
        checkAndStartSync()
    }

    override fun onEndSync(cloudSyncResult: CloudSyncResult) {
        Logger.info("CloudSyncControllerImpl", "onEndSync syncing = $isSyncing, next = $hasPendingSync, syncResult: $cloudSyncResult")
        // Requests that arrive while a round runs only set this flag, so three calls during one
        // round lead to exactly one extra round here, with isSyncing still true.
        if (hasPendingSync) {
            Logger.info("CloudSyncControllerImpl", "END SYNC, begin next !")
            //继续拉起下一次感知的笔记同步
            hasPendingSync = false
            startSync()
        } else {
            //如果是下拉模式
            if (cloudSyncResult.isDownload()) {
                Logger.info("CloudSyncControllerImpl", "END SYNC, download state !")
                //结束拉起笔记同步
                isSyncing = false
                //尝试拉起重试逻辑
                checkRetryStateAndThenRetry(cloudSyncResult)
            } else {
                Logger.info("CloudSyncControllerImpl", "END SYNC, start check invalid file !")
                unStructStore.unzipMhtZipFile()
                startSyncUnStructData(cloudSyncResult)
            }
        }
    }

    /**
     * 校验是否可进行拉起同步
     */
    fun checkAndStartSync() {
        Logger.info("CloudSyncControllerImpl", "checkAndStartSync")
        if (!isNetworkAvailable()) {
            //网络不可用 不执行同步
            onCancelSync()
            return
        }
        //读取用户开关状态
        val syncConfig = syncConfig.getCloudSyncState()

        if (!syncConfig.isOpened()) {
            //未开启同步 记录为不同步
            onCancelSync()
            return
        }

        //正在上传等待  记录标记
        if (isSyncing) {
            Logger.info("CloudSyncControllerImpl", "is syncing state")
            hasPendingSync = true
        } else {
            //可启动同步
            startSync()
        }
    }

    /**
     * Runs on uiScope, so the check and job bookkeeping happen after the caller returns.
     */
    private fun checkRetryStateAndThenRetry(cloudSyncResult: CloudSyncResult) = uiScope.launch {
        // The active check keeps at most one waiting retry; a second retryable failure does not
        // stack another, and any other result cancels the waiting one.
        if (shouldRetry(cloudSyncResult)) {
            //尝试拉起重试
            if (pendingRetryJob?.isActive != true) {
                pendingRetryJob = retrySync()
            }
        } else {
            //停止重试任务
            clearRetryJob()
        }
    }

    /**
     * 停止重试任务
     */
    private fun clearRetryJob() {
        Logger.info("CloudSyncControllerImpl", "clearRetryJob")
        pendingRetryJob?.cancel()
        pendingRetryJob = null
    }

    /**
     * 取消同步
     */
    fun onCancelSync() {
        Logger.info("CloudSyncControllerImpl", "onCancelSync syncing = $isSyncing, next = $hasPendingSync")
        //取消同步 & 报告结果
        sendEndSync(-1)
        //不同步
        hasPendingSync = false
        isSyncing = false
    }

    /**
     * 网络是否可用
     */
    fun isNetworkAvailable(): Boolean {
        return connectivityState.isAvailable()
    }

    /**
     * 重试同步(30S)
     */
    fun retrySync() = uiScope.launch {
        Logger.info("CloudSyncControllerImpl", "retrySync")
        delay(RETRY_DELAY_MS)
        checkAndStartSync()
    }

    /**
     * 是否需要重试
     */
    fun shouldRetry(cloudSyncResult: CloudSyncResult): Boolean {
        Logger.info("CloudSyncControllerImpl", "shouldRetry $cloudSyncResult")
        // Both conditions are required: a result with code -1 and isRetryable false gives no
        // retry, and checkRetryStateAndThenRetry then cancels any waiting retry.
        return cloudSyncResult.code == -1 && cloudSyncResult.isRetryable
    }

    /**
     * 拉起云空间笔记同步
     */
    fun startSync() {
        Logger.info("CloudSyncControllerImpl", "start sync")
        //正在同步
        isSyncing = true
        //设置漫游路径
        SyncPathManager.ensurePaths(BaseAppUtil.getContext())
        //请求同步
        cloudSync = get<CloudSync> {
            parametersOf(BaseAppUtil.getContext(), CloudSyncFinishListenerProxy(this@CloudSyncControllerImpl), false)
        }
        syncLooper?.let {
            Handler(it).post {
                Logger.info("CloudSyncControllerImpl", "startSync in looper")
                cloudSync?.syncData("your_app_id", "readlater", 1, 10, 105, 7)
            }
        }
    }

    /**
     * Second phase after an upload-side result. It replaces cloudSync with a client built inside
     * the posted block with the flag true. An empty list ends the round the same way a download
     * result does.
     */
    private fun startSyncUnStructData(cloudSyncResult: CloudSyncResult) {
        Logger.info("CloudSyncControllerImpl", "startSyncUnStructData")
        val unStructDataList = unStructStore.getUnStructData()
        if (unStructDataList.isNotEmpty()) {
            //设置漫游路径
            SyncPathManager.ensurePaths(BaseAppUtil.getContext())
            syncLooper?.let {
                Handler(it).post {
                    Logger.info("CloudSyncControllerImpl", "startSyncUnStructData in looper")
                    cloudSync = get<CloudSync> {
                        parametersOf(BaseAppUtil.getContext(), CloudSyncFinishListenerProxy(this@CloudSyncControllerImpl), true)
                    }
                    cloudSync?.downUnstructFile("your_app_id", "readlater", unStructDataList, 105)
                }
            }
        } else {
            Logger.info("CloudSyncControllerImpl", "startSyncUnStructData end !")
            //结束拉起笔记同步
            isSyncing = false
            //尝试拉起重试逻辑
            checkRetryStateAndThenRetry(cloudSyncResult)
        }
    }


    /**
     * If isEndSync is set, only sendEndSync runs and onEndSync is skipped. For any other result,
     * the outer listener is notified only for non-download results. That notification is launched
     * on the UI scope, while onEndSync runs directly on the calling thread.
     */
    class CloudSyncFinishListenerProxy(private val cloudSyncController: SyncScheduler) : SyncCallback, KoinComponent {
        private val uiScope: CoroutineScope = get(named("Coroutine_Scope_Ui"))

        override fun onFinish(cloudSyncResult: CloudSyncResult) {
            Logger.info("CloudSyncControllerImpl", "onFinish: $cloudSyncResult")
            if (cloudSyncResult.isEndSync) {
                cloudSyncController.sendEndSync(cloudSyncResult.code)
            } else {
                if (cloudSyncResult.isDownload()) {
                    Logger.info("CloudSyncControllerImpl", "download mode end !")
                } else {
                    uiScope.launch {
                        Logger.info("CloudSyncControllerImpl", "cloudSyncResult $cloudSyncResult, instance ${finishListener}")
                        finishListener?.onFinish(cloudSyncResult)
                    }
                }
                cloudSyncController.onEndSync(cloudSyncResult)
            }
        }
    }
}
