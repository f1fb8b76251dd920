/*
 * Connects a Koin-injected DecisionClient to the decision service and sends it two commands: a
 * favourite shopping app query and a training configuration (period plus JSON app list). Each
 * public call first suspends in connect(), which turns the client's connect listener into a
 * coroutine resume, then either waits for DsDecisionCallback to deliver a result string or sends a
 * command that returns a Boolean directly. The suspending steps run as async jobs in the given
 * ioScope, and the caller awaits them. The fields keep the latest callback objects, and
 * disconnect() is left for the caller to invoke.
 */
package com.huawei.scanner.shoppingapppreferencemodule

import android.os.RemoteException
import com.huawei.decision.DecisionCallback
import com.huawei.hag.abilitykit.proguard.ConnectListener
import com.huawei.hag.abilitykit.proguard.DecisionClient
import com.huawei.hag.abilitykit.proguard.JsonUtil
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NumberUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.shoppingapppreferencemodule.bean.AppConfigBean
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * 协同配置类，DMAP协同通过此类和协同接口进行交互
 *
 */

class DsAppConfig(private val ioScope: CoroutineScope) : KoinComponent {
    private val context = BaseAppUtil.getContext()

    /**
     * Lazily built on first use, with the application context taken at construction passed as the
     * Koin parameter.
     */
    private val decisionClient: DecisionClient by inject { parametersOf(context) }
    /**
     * Each connect or query attempt overwrites these, so only the most recent callback stays
     * referenced here.
     */
    internal var connectCallback: ConnectCallback? = null
    internal var decisionCallback: DsDecisionCallback? = null

    /**
     * 连接协同输出回调
     *
     */
    class ConnectCallback(private val continuation: CancellableContinuation<Boolean>) : ConnectListener {
        /**
         * The isActive check skips a continuation that is already resumed or cancelled; resuming
         * it a second time would throw.
         */
        override fun onConnect() {
            Logger.i(TAG, "connect")
            if (continuation.isActive) {
                continuation.resume(true)
            }
        }

        /**
         * Only logs, so a connect that is still waiting is not resumed from here.
         */
        override fun onDisconnect() {
            Logger.i(TAG, "onDisconnect")
        }
    }

    /**
     * DS结果回调
     *
     */

    class DsDecisionCallback(private val continuation: Continuation<String>) : DecisionCallback() {
        @Throws(RemoteException::class)
        override fun onResult(map: Map<*, *>) {
            // The result code is only logged and never checked before reading the app field.
            Logger.i(TAG, "onResult returncode is ${map[AppPreferenceConstantValue.DS_RESULT_RESULTCODE]}")
            // toString() on a missing key gives the text "null", not an empty string.
            val result = map[AppPreferenceConstantValue.DS_RESULT_APP].toString()
            continuation.resume(result)
        }

        /**
         * 超时回调
         */
        override fun onTimeout() {
            super.onTimeout()
            Logger.i(TAG, "onTimeout")
            // A timeout yields "", the same value getAppPreference returns when it cannot connect.
            continuation.resume("")
        }
    }

    /**
     * 连接协同，连接失败返回false
     */
    private suspend fun connect() : Boolean {
        Logger.i(TAG, "connect")
        // The caller suspends until waitForConnect resumes, and the job belongs to ioScope rather
        // than to the caller.
        return ioScope.async { waitForConnect() }.await()
    }

    private suspend fun waitForConnect() = suspendCancellableCoroutine<Boolean> { con ->
        connectCallback = ConnectCallback(con)
        // When already connected, this resumes with true without calling connect again.
        if (decisionClient.isConnected) {
            Logger.i(TAG, "has connected, no need repeat")
            con.resume(true)
            return@suspendCancellableCoroutine
        }
        // A true return only means the attempt started; the coroutine stays suspended until
        // onConnect resumes it.
        val connectResult = decisionClient.connect(connectCallback)
        Logger.i(TAG, "connected finish, isConnect $connectResult")
        if (!connectResult) {
            con.resume(false)
            return@suspendCancellableCoroutine
        }
    }

    /**
     * 获取购物偏好应用
     *
     * @param duration 统计天数
     * @param gap 统计时长占比（单位 %）
     * @return 购物偏好应用
     */
    private suspend fun getFavoriteApp(gap: Int, duration: Int): String {
        Logger.i(TAG, "getFavoriteApp")
        // Same async-then-await pattern as connect().
        return ioScope.async { waitForGetFavoriteApp(gap, duration) }.await()
    }

    /**
     * Not cancellable, it resumes only through onResult or onTimeout of the stored callback.
     */
    private suspend fun waitForGetFavoriteApp(gap: Int, duration: Int) = suspendCoroutine<String> { cons ->
        decisionCallback = DsDecisionCallback(cons)
        val parameterMap = HashMap<String, Any>()
        parameterMap[AppPreferenceConstantValue.SHOP_DS_PARAMETER_DURATION] = duration
        parameterMap[AppPreferenceConstantValue.SHOP_DS_PARAMETER_GAP] = gap
        // The direct return value is only logged; the app string arrives through decisionCallback.
        val result = decisionClient.sendCommandWithCallback(AppPreferenceConstantValue.SHOP_DS_GETFAVORITEAPP_CMD, "hivision", parameterMap, decisionCallback)
        Logger.i(TAG, "getFavoriteApp result $result")
    }

    /**
     * 设置参数
     *
     * @param period 统计天数
     * @param packages 购物app包名
     * @return 是否配置成功
     */

    private fun setParameters(period: Int, packages: String): Boolean {
        Logger.d(TAG, "setParameters duration: $period packages $packages")
        val parameterMap = HashMap<String, Any>()
        parameterMap[AppPreferenceConstantValue.SHOP_DS_PARAMETER_PERIOD] = period
        parameterMap[AppPreferenceConstantValue.SHOP_DS_PARAMETER_APPS] = packages
        // Unlike the query, this command has no callback and its Boolean result is returned as is.
        val result = decisionClient.sendCommand(AppPreferenceConstantValue.SHOP_DS_CONFIGFAVORITEAPP_CMD, "hivision", parameterMap)
        Logger.i(TAG, "setParameters result $result")
        return result
    }

    /**
     * Called whatever the current state; the log records whether a connection existed first.
     */
    fun disconnect() {
        Logger.i(TAG, "disconnect ${decisionClient.isConnected}")
        decisionClient.disconnect()
    }

    suspend fun getAppPreference(appConfigBean: AppConfigBean): String {
        Logger.i(TAG, "getAppPreference")
        // Both values are parsed from the bean's fields before any connection is tried.
        val gap = NumberUtil.parseInteger(appConfigBean.gap)
        val duration = NumberUtil.parseInteger(appConfigBean.duration)
        val isConnect = connect()
        if (!isConnect) {
            return ""
        }
        return getFavoriteApp(gap, duration)
    }

    /**
     * The bean's duration is sent as the period, and the apps are serialized to JSON; returns
     * false if the connection fails.
     */
    suspend fun startTraining(appConfigBean: AppConfigBean): Boolean {
        val duration = NumberUtil.parseInteger(appConfigBean.duration)
        val apps = appConfigBean.apps
        Logger.i(TAG, "startTraining")
        val isConnect = connect()
        if (isConnect) {
            val packages = JsonUtil.toJson(apps)
            return setParameters(duration, packages)
        }
        return false
    }

    companion object {
        private const val TAG = "DsAppConfig"
    }
}
