/*
 * Serves as the QR-code scanning mode, registered with ARouter under its route path. The host asks
 * it for the mode name, a presenter drawn from a Koin scope, and a bottom-tab description. The tab
 * may be withheld entirely by a custom configuration, and some of its buttons depend on the
 * region.
 */
package com.huawei.scanner.qrcodemodule.qrcode

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.huawei.bottomtabs.api.ScannerTabBarBean
import com.huawei.common.bean.ViewStatus
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.hivisioncommon.component.ModeProvider
import com.huawei.scanner.hivisioncommon.interfaces.upstream.ModePresenter
import com.huawei.scanner.qrcodemodule.R
import com.huawei.scanner.qrcodemodule.qrcode.view.QrCodePreviewPresenter
import app.core.ARouterProvider
import org.koin.core.component.KoinComponent
import org.koin.core.scope.Scope

/** 二维码模式入口类 */
@Route(path = "/CodeBusiness/QrCodeProvider")
class QrCodeProvider : ModeProvider, ARouterProvider, KoinComponent {
    override fun getModePresenterByScope(scope: Scope): ModePresenter {
        // The presenter is resolved from the caller's Koin scope with no qualifier or parameters,
        // so its lifetime follows that scope.
        return scope.get(QrCodePreviewPresenter::class, null, null)
    }

    override fun init(context: Context?) {
        // The qualified super call picks ARouterProvider's init when more than one supertype could
        // supply it.
        super<ARouterProvider>.init(context)
    }

    override val modeName: String
        get() = "qr_code"

    /** 设置底部tabs展示信息 */
    fun createScannerTabBarBean(context: Context): ScannerTabBarBean? {
        // A null result means no tab is shown for this mode.
        if (CustomConfigurationUtil.isCut(CustomConfigurationUtil.QR_CODE_TABLE_CUT_MARKER_FOR_PROP)) {
            // 该模式被定制裁剪时不在底部显示
            return null
        }
        // The select-picture button shows only in the Chinese zone and is hidden elsewhere.
        val qrCodeTabStatus = if (CustomConfigurationUtil.isChineseZone()) {
            ViewStatus.SHOW
        } else {
            ViewStatus.HIDE
        }
        // The tab id "qr_code" matches modeName. The take-picture and recent-scan buttons are
        // always hidden.
        return ScannerTabBarBean(
            context.getString(R.string.mode_qrcode),
            "qr_code",
            takePictureButtonStatus = ViewStatus.HIDE,
            selectPictureButtonStatus = qrCodeTabStatus,
            recentScanButtonStatus = ViewStatus.HIDE,
            enabled = true
        )
    }
}
