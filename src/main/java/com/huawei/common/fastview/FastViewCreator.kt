/*
 * Downloads a JavaScript card template and turns it into a FastView with a fixed width of 360 dp,
 * forwarding script messages to one settable callback. createFastView checks that the engine is
 * present, fetches the template on the IO dispatcher, and releases the view it built last. It then
 * wraps a new FastView in a FastViewInstanceWrapper and has FastViewInstanceManager render it.
 * Only the latest view is tracked, so destroyFastView releases just that one.
 */
package com.huawei.common.fastview

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.galledex.JsDownloader
import app.log.Logger
import com.huawei.fastengine.fastview.FastSDKEngine
import com.huawei.fastengine.fastview.FastView
import com.huawei.fastengine.fastview.FastViewInstance
import com.huawei.fastengine.fastview.ICardMessage
import com.huawei.fastengine.fastview.JSBundleLoader
import com.huawei.fastengine.fastview.RenderListener
import com.huawei.fastengine.fastview.WidgetInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * FastViewCreator
 *
 */
class FastViewCreator : KoinComponent {
    companion object {
        const val TAG = "FastViewCreator"

        /**
         * Width in dp, multiplied by screen density to get the pixel width handed to the instance;
         * for example, 360 at density 3.0 gives 1080 px.
         */
        const val BASE_WIDTH = 360
    }

    private var cardMessageCallback: ((String) -> Unit)? = null

    /**
     * Version value that isFastAppInstalled treats as meaning the engine is absent.
     */
    private val unavailableVersion = -1

    /**
     * Holds the last FastView created and is replaced on each createFastView after the previous
     * one is released, so this creator holds at most one view.
     */
    private var fastView: FastView? = null

    /**
     * FastView 和 js 交互
     *
     * @param jsData js传递过来的数据
     */
    fun dispatchCardMessage(jsData: String) {
        Logger.debug(TAG, "onCardMessage jsData:$jsData")
        // Does nothing when no callback is set, so messages arriving then are dropped.
        cardMessageCallback?.invoke(jsData)
    }

    /**
     * 创建fastview
     *
     * @param context 上下文
     * @param jsTemplateUrl 模板地址
     * @param jsParameters js渲染数据
     * @return fastview视图
     */
    suspend fun createFastView(
        context: Context,
        jsTemplateUrl: String,
        jsParameters: String
    ): View? {
        if (!isFastAppInstalled(context)) {
            Logger.error(TAG, "fastapp not installed!")
            return null
        }
        // A null download aborts creation before anything is released, so the previously built
        // view stays bound.
        val template = fetchTemplate(jsTemplateUrl) ?: run {
            Logger.error(TAG, "can not get js template!")
            return null
        }

        Logger.debug(TAG, "createFastView jsParameters:$jsParameters")

        // 构造fastview
        val dm = context.resources.displayMetrics
        Logger.debug(TAG, "dm.density:${dm.density}")
        val widthPx = (BASE_WIDTH * dm.density).toInt()
        Logger.debug(TAG, "viewWidth:{$widthPx}")

        // release the previous fastview
        FastViewInstanceManager.release(fastView)

        // create wrapper
        val wrapper = FastViewInstanceWrapper(
            fastView = FastView(context).also { fastView = it },
            context = context,
            lifecycleOwner = context as? LifecycleOwner,
            bundleLoader = TemplateBundleLoader(context, template),
            renderListener = LoggingRenderListener(),
            cardMessage = ICardMessage { _, jsData ->
                dispatchCardMessage(jsData)
            },
            viewWidth = widthPx,
        )

        // bind wrapper with fastview
        FastViewInstanceManager.render(wrapper.fastView, jsParameters, wrapper)
        return fastView
    }

    private suspend fun fetchTemplate(jsTemplateUrl: String): String? {
        // Runs the download on the IO dispatcher so the suspending caller's thread is not blocked;
        // JsDownloader is resolved from Koin.
        return withContext(Dispatchers.IO) { get<JsDownloader>().download(jsTemplateUrl) }
    }

    fun isFastAppInstalled(context: Context): Boolean {
        return FastSDKEngine.getVersion(context) != unavailableVersion
    }

    fun destroyFastView() {
        FastViewInstanceManager.release(fastView)
    }

    fun setCardMessageCallback(callback: ((String) -> Unit)?) {
        cardMessageCallback = callback
    }

    /**
     * bundle loader
     * @param context 上下文
     * @param template 模板字符串
     */
    class TemplateBundleLoader(
        private val context: Context,
        private val template: String
    ) : JSBundleLoader("") {
        /**
         * Uses the host package name as both widget id and name, so the widget identity does not
         * depend on the template URL.
         */
        override fun loadWidget(): WidgetInfo {
            return WidgetInfo().also {
                it.id = context.packageName
                it.name = context.packageName
            }
        }

        /**
         * Ignores widgetInfo and always returns the downloaded template, so each loader serves
         * exactly one script.
         */
        override fun getScript(widgetInfo: WidgetInfo?): String {
            return template
        }
    }

    class LoggingRenderListener : RenderListener {
        override fun onRenderSuccess(fastViewInstance: FastViewInstance) {
            Logger.logInfo(TAG, "onRenderSuccess")
        }

        override fun onException(
            fastViewInstance: FastViewInstance,
            value: String,
            text: String
        ) {
            Logger.debug(TAG, "onException value=$value, text=$text")
        }

        override fun onRoute(fastViewInstance: FastViewInstance, text: String) {
            Logger.debug(TAG, "onRoute, text = $text")
        }

        override fun onViewCreated(fastViewInstance: FastViewInstance, view: View) {
            Logger.logInfo(TAG, "onViewCreated, view = {$view}")
        }

        override fun onRefreshSuccess(fastViewInstance: FastViewInstance) {
            Logger.logInfo(TAG, "onRefreshSuccess")
        }
    }
}
