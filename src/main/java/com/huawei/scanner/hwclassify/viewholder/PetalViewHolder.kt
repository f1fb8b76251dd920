/*
 * Renders a fast-app card from a PetalViewBean and handles clicks inside it. bind checks the
 * context, the data type and the installed quick-app version, and on any failure reports null to
 * the render-finish listener. Otherwise it registers a click callback, creates the view in the UI
 * coroutine scope and passes the result to the listener. Each click arrives as JSON, becomes a
 * jump to a web URL or deep link, and is then reported. release destroys the fast view through the
 * injected creator.
 */
package com.huawei.scanner.hwclassify.viewholder

import android.app.Activity
import android.content.Context
import app.log.Logger
import app.util.JsonUtil
import com.huawei.common.bean.petal.PetalJumpBean
import com.huawei.common.fastview.FastViewCreator
import com.huawei.common.jumpstrategy.JumpStrategyBean
import com.huawei.common.jumpstrategy.NormalJumpStrategy
import com.huawei.scanner.basicmodule.util.business.QuickAppVersionUtil
import com.huawei.scanner.hwclassify.bean.BaseViewBean
import com.huawei.scanner.hwclassify.bean.PetalViewBean
import com.huawei.scanner.hwclassify.util.ObjectJumpReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PetalViewHolder(private val context: Context?) : BaseViewHolder(), KoinComponent {
    private var onRenderFinishListener: RenderFinishListener? = null

    /**
     * Injected under the "Coroutine_Scope_Ui" qualifier, and bind launches view creation in it.
     */
    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))

    private val fastViewCreator: FastViewCreator by inject()

    /**
     * Refreshes the stored quick-app version before comparing it, so a recent update is seen. A
     * null context counts as unavailable.
     */
    private fun checkIsFastAppAvailable(): Boolean {
        var isFastAppAvailable = false
        context?.let {
            QuickAppVersionUtil.updateQuickAppVersion(it)
            isFastAppAvailable = !QuickAppVersionUtil.isLowQuickAppVersion(it)
        }
        return isFastAppAvailable
    }

    /**
     * data is the JSON the fast view sends on click. If its deepLink is null, both the deep link
     * URL and the package are passed as null.
     */
    private fun handleClick(data: String) {
        Logger.debug(TAG, "handleClickFunction data:$data")
        val petalJumpBean = JsonUtil.jsonToBean(data, PetalJumpBean::class.java)
        val strategyBean: JumpStrategyBean = JumpStrategyBean.Builder()
            .setUrl(petalJumpBean.webURL)
            .setDeepLinkUrl(petalJumpBean.deepLink?.url)
            .setPackageName(petalJumpBean.deepLink?.appPackage)
            .setVersionCode(PETAL_VERSION_CODE)
            .build()
        // The jump needs an Activity, so with any other context it is skipped, but the click is
        // still reported.
        if (context is Activity) {
            NormalJumpStrategy.jump(strategyBean, context)
        }
        reportJumpEvent(petalJumpBean)
    }

    private fun reportJumpEvent(bean: PetalJumpBean) {
        if (data is PetalViewBean) {
            val viewData = data as PetalViewBean
            // Position 3 is used when the event id equals "petalSearch", otherwise 2, while the
            // source is always "petalSearch".
            val position = if (PETAL_PICTURE == bean.eventId) PETAL_PICTURE_POSITION else VIEW_MORE_POSITION
            ObjectJumpReporter.reportJumpEvent(PETAL_PICTURE, viewData.cardStyle,
                position, viewData.cardType)
        }
    }

    override fun bind(extraData: BaseViewBean?) {
        Logger.logInfo(TAG, "bind")
        if (context == null) {
            Logger.error(TAG, "context is null")
            // Each early exit still calls the listener with null, so the listener learns the
            // outcome on every path.
            onRenderFinishListener?.onRenderFinish(null)
            return
        }
        if (data !is PetalViewBean) {
            Logger.error(TAG, "error data format")
            onRenderFinishListener?.onRenderFinish(null)
            return
        }
        if (!checkIsFastAppAvailable()) {
            Logger.error(TAG, "fastView is not available")
            onRenderFinishListener?.onRenderFinish(null)
            return
        }
        // The callback is registered before the view is created, so clicks from the new view reach
        // handleClick.
        fastViewCreator.setCardMessageCallback(callback = { data: String ->
            handleClick(data)
        })
        uiScope.launch {
            val petalViewBean = data as PetalViewBean
            mView = fastViewCreator.createFastView(
                context, petalViewBean.jsTemplateUrl,
                petalViewBean.jsData
            )
            // A null view is only logged and is still passed to the listener, just like the
            // failure paths.
            if (view == null) {
                Logger.error(TAG, "result is null")
            }
            Logger.logInfo(TAG, "create fast view success")
            onRenderFinishListener?.onRenderFinish(view)
        }
    }

    /**
     * Nothing is built here, because the view comes from bind.
     */
    override fun createView() {
        Logger.logInfo(TAG, "createView")
    }

    override fun release() {
        fastViewCreator.destroyFastView()
    }

    fun setOnRenderSuccessListener(listener: RenderFinishListener?) {
        onRenderFinishListener = listener
    }

    companion object {
        private const val TAG = "PetalViewHolder"

        /**
         * Passed as the version code in every jump strategy that handleClick builds.
         */
        private const val PETAL_VERSION_CODE = 100107309

        private const val PETAL_PICTURE = "petalSearch"

        private const val PETAL_PICTURE_POSITION = 3

        private const val VIEW_MORE_POSITION = 2
    }

    init {
        // Uses TAG as the holder name.
        mHolderName = TAG
    }
}
