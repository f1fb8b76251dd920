/*
 * Builds WeChat's scan intent through WeiXinUtil and hands it to the injected QrCodeJumper, which
 * launches it with the application context.
 */
package com.huawei.scanner.qrcodemodule.paycode.handler

import android.content.Intent
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.qrcodemodule.presenter.QrCodeJumper
import com.huawei.scanner.qrcodemodule.util.WeiXinUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 微信关联实体类
 */
class WechatHandler: KoinComponent {
    companion object {
        private const val TAG = "WechatHandler"
    }

    /**
     * Resolved lazily from Koin on first access, so a QrCodeJumper binding must be registered
     * before doWechatLaunchScan runs.
     */
    private val qrCodeJumper: QrCodeJumper by inject()

    /**
     * 微信扫一扫
     */
    fun doWechatLaunchScan() {
        Logger.logInfo(TAG, "start doWechatLaunchScan")
        val intent =  WeiXinUtil.openWeiXinScan(-1)
        // NEW_TASK is required since the intent is started from the application context, not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("packageName", "com.huawei.scanner")
        qrCodeJumper.doJumpResultActivity(intent, BaseAppUtil.getContext())
    }
}
