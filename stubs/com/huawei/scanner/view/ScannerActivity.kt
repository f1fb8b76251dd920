// Stand-in for the scanner app's main screen (com.huawei.scanner.view.ScannerActivity, the host that
// paycode/handler/HiVisionHandler starts in that app; it is not in this tree). It does only what the
// tree's code asks of its host: it loads the QR code mode's modules (/CodeBusiness/QrCodeKoinModuleFetcher)
// and the camera's (cameraModule), hands in what the host owns (its RxBus and each mode's ModeInfo),
// creates "ScannerActivity's koin scope" (HiVisionKoinConstants), gives the camera preview its screen's content,
// sets the QR code mode's presenter (/CodeBusiness/QrCodeProvider) on this screen, hands it the intent that
// an added shortcut starts (this screen's own launch intent, copied) and forwards the screen's lifecycle and
// its back press to it. The host's own screen (mode tabs, main presenter, menus) is not rebuilt.
package com.huawei.scanner.view

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import app.koin.KoinModuleProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.huawei.scanner.cameramodule.CameraController
import com.huawei.scanner.cameramodule.di.cameraModule
import com.huawei.scanner.hivisioncommon.activity.BaseScannerActivity
import com.huawei.scanner.hivisioncommon.component.ModeProvider
import com.huawei.scanner.hivisioncommon.di.HiVisionKoinConstants
import com.huawei.scanner.hivisioncommon.interfaces.upstream.ModeInfo
import com.huawei.scanner.hivisioncommon.interfaces.upstream.ModeOnBackPressed
import com.huawei.scanner.hivisioncommon.interfaces.upstream.ModePresenter
import com.huawei.scanner.hivisioncommon.mode.ModeRectInfo
import com.huawei.scanner.hivisioncommon.rxbus.RxBus
import com.huawei.scanner.hivisioncommon.shortcuts.ShortcutsApi
import org.koin.core.component.get
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

class ScannerActivity : BaseScannerActivity() {

    private var scope: Scope? = null

    private var modePresenter: ModePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fetcher = ARouter.getInstance().build("/CodeBusiness/QrCodeKoinModuleFetcher").navigation() as KoinModuleProvider
        loadKoinModules(fetcher.module + cameraModule + module {
            single { RxBus() }
            factory<ModeInfo> { ScannerModeInfo() }
        })
        val scannerScope = getKoin().getOrCreateScope(toString(),
            named(HiVisionKoinConstants.SCANNER_ACTIVITY_KOIN_SCOPE_QUALIFIER))
        scope = scannerScope
        get<CameraController> { parametersOf(this) }.addCameraPreviewFragment(android.R.id.content)
        val mode = ARouter.getInstance().build("/CodeBusiness/QrCodeProvider").navigation() as ModeProvider
        modePresenter = mode.getModePresenterByScope(scannerScope).apply { setActivity(this@ScannerActivity) }
        (modePresenter as? ShortcutsApi)?.setActionIntent(Intent(intent))
    }

    override fun onBackPressed() {
        if ((modePresenter as? ModeOnBackPressed)?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        modePresenter?.resume()
    }

    override fun onPause() {
        modePresenter?.pause()
        super.onPause()
    }

    override fun onDestroy() {
        modePresenter?.destroy()
        scope?.close()
        super.onDestroy()
    }

    /** A mode's description as the mode gives it (initialize), nothing more. */
    private class ScannerModeInfo : ModeInfo {
        override var isArLanguageSwitchShow: Boolean = false

        private var modeRectInfo = ModeRectInfo()

        private var backgroundResId = 0

        private var modeName = ""

        private var isNeedShow = false

        override fun initialize(modeRectInfo: ModeRectInfo, backgroundResId: Int, modeName: String, isNeedShow: Boolean) {
            this.modeRectInfo = modeRectInfo
            this.backgroundResId = backgroundResId
            this.modeName = modeName
            this.isNeedShow = isNeedShow
        }

        override fun getScanRect(): Rect = Rect(0, modeRectInfo.marginTop, modeRectInfo.rectWidth,
            modeRectInfo.marginTop + modeRectInfo.rectHeight)

        override fun getModeRectInfo(): ModeRectInfo = modeRectInfo

        override fun getTipsBackgroundResourceId(): Int = backgroundResId

        override fun getModeName(): String = modeName

        override fun updateScanFrameLayout(modeRectInfo: ModeRectInfo) {
            this.modeRectInfo = modeRectInfo
        }

        override fun isNeedShowShutterButton(): Boolean = isNeedShow
    }
}
