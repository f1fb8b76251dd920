/*
 * Accepts a context-awareness broadcast only when its explicit component names this receiver in
 * the com.huawei.ixbeto package. It takes the result Bundle stored under the envelope key and
 * passes it to TklBubbleService, which it starts as a foreground service. After that start call it
 * writes true under the bubble service state preference key. Broadcasts aimed at any other target
 * are logged and dropped.
 */
package com.huawei.ixbeto.taokouling.caclient

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.log.Logger
import com.huawei.ixbeto.taokouling.bubble.TklBubbleService
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import org.koin.core.component.KoinComponent

/**
 * 淘口令检测结果广播接收器
 *
 * 本接收器负责接收检测结果并拉起浮窗 Service。
 */
class CaTklBroadcastReceiver : BroadcastReceiver(), KoinComponent {

    companion object {
        private const val TAG = "CaTklBroadcastReceiver"
        /** Intent 中携带检测结果数据的 Extra Key */
        private const val CONTEXT_AWARENESS_ENVELOPE_KEY = "context_awareness_envelope"
        /** 浮窗服务状态的 SP Key */
        private const val TKL_BUBBLE_SERVICE_STATE = "taokouling_bubble_service_state"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.info(TAG, "CaTklBroadcastReceiver onReceive")

        // 检测 intent 是否为空
        if (intent == null) {
            Logger.error(TAG, "intent is null")
            return
        }

        // 解析 intent 中的目标组件名称
        val componentName = intent.component
        // A missing component leaves both names null, so the check below fails and the broadcast
        // takes the error branch.
        val packageName = componentName?.packageName
        val className = componentName?.className

        // 仅处理显式指向本接收器的广播
        if (packageName == "com.huawei.ixbeto" &&
            className == "com.huawei.ixbeto.taokouling.caclient.CaTklBroadcastReceiver"
        ) {
            startBubbleFromIntent(intent)
        } else {
            Logger.error(TAG, "component packageName or className is null")
        }
    }

    /**
     * 从广播 Intent 中解析 Bundle 并拉起浮窗 Service
     *
     * @param intent 广播 Intent
     */
    private fun startBubbleFromIntent(intent: Intent) {
        // The same key reads the Bundle here and writes it into the service intent, so
        // TklBubbleService finds it under that name; a null result passes the Bundle? cast and is
        // forwarded as null.
        val bundleExtra = IntentExtraUtil.getParcelableExtra<Bundle>(
            intent,
            CONTEXT_AWARENESS_ENVELOPE_KEY
        ) as Bundle?
        startBubbleService(bundleExtra)
    }

    /**
     * 启动淘口令浮窗 Service
     *
     * 将检测结果 Bundle 通过 Intent 传递给 TklBubbleService，并在 SP 中记录浮窗服务状态。
     *
     * @param bundle 检测结果 Bundle，可能为 null
     */
    private fun startBubbleService(bundle: Bundle?) {
        // Built from the application context supplied by BaseAppUtil, not from the context passed
        // to onReceive.
        val bubbleIntent = Intent(BaseAppUtil.getContext(), TklBubbleService::class.java)
        bubbleIntent.putExtra(CONTEXT_AWARENESS_ENVELOPE_KEY, bundle)
        // 以前台 Service 方式启动
        BaseAppUtil.getContext().startForegroundService(bubbleIntent)
        // 更新 SP：记录淘口令浮窗服务状态
        PreferenceUtil.writeBoolean(TKL_BUBBLE_SERVICE_STATE, true)
    }
}
