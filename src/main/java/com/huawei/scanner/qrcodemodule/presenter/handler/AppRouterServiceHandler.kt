/*
 * Turns a scanned app-router code into the Intent produced by an injected AppRouter that is built
 * with the code text. If no activity on the device can handle that Intent, it is still returned,
 * but it carries a toast extra naming the no-support-service message and a "result" extra of
 * "none".
 */
package com.huawei.scanner.qrcodemodule.presenter.handler

import android.content.Intent

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.toast.ToastAndDialogEnum
import com.huawei.scanner.qrcodemodule.util.AppRouter
import com.huawei.scanner.qrcodemodule.util.TipType

import app.log.Logger

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * 应用路由服务码处理
 *
 */
class AppRouterServiceHandler(qrCode: String) : CommonHandler(), KoinComponent{
    private val mQrCode: String = qrCode

    /**
     * Koin resolves this lazily on first access, with mQrCode as the injection parameter. mQrCode
     * is set in its declaration, so it is ready before handle first reads this property.
     */
    private val mAppRouter: AppRouter by inject {
        parametersOf(
            mQrCode
        )
    }

    override suspend fun handle(): Intent? {
        Logger.logInfo(TAG, "handle")
        val openAppResultIntent: Intent = mAppRouter.getAppRouterIntent()
        // The check runs against the application context. The Intent itself is not changed here,
        // only tagged.
        if (!PackageManagerUtil.hasActivitySupportForIntent(
                BaseAppUtil.getContext(), openAppResultIntent)
        ) {
            // The key is the string form of TipType.TOAST and the value is the name of the
            // no-support-service enum entry.
            openAppResultIntent.putExtra(TipType.TOAST.toString(),
                ToastAndDialogEnum.SYSTEM_NO_SUPPORT_SERVICE.toString())
            // 服务处理结果
            openAppResultIntent.putExtra("result", "none")
        }
        return openAppResultIntent
    }

    companion object {
        /**
         * 日志打印Tag
         */
        private const val TAG = "AppRouterServiceHandler"
    }
}
