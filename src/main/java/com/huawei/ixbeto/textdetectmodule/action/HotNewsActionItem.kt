/*
 * Builds a clickable action view that shows one hot-news topic taken from a server result, and
 * routes a tap on it to the topic's detail page. getView inflates the layout, adds a close sign if
 * the shared preference says the action was never clicked, and sets up the shadow, the title,
 * accessibility and the tap listener. It hides the view when the converted result has no display
 * text. The source extra in the hosting Activity's intent controls both whether the action is
 * supported and what the click report says. Exposure, use and click events go out through the
 * promotion reporter, and onVisibleChanged drives the exposure calculator's timing.
 */
package com.huawei.ixbeto.textdetectmodule.action

import android.app.Activity
import android.content.Context
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.ImageView
import com.huawei.common.microblog.RoutingHelper
import com.huawei.common.microblog.bean.DeepLink
import com.huawei.common.microblog.bean.DetailUrl
import com.huawei.common.microblog.bean.MicroBlogServerResult
import com.huawei.common.microblog.hagreporter.HagPromotionReporter
import com.huawei.hag.abilitykit.proguard.ActionItem
import com.huawei.hag.abilitykit.proguard.BigDataReporter
import com.huawei.hag.abilitykit.proguard.CardStateStore
import com.huawei.hag.abilitykit.proguard.GestureTapListener
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MaskStatus
import app.source.ScanSourceMode
import com.huawei.hag.abilitykit.proguard.CardTextUtils
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.common.hagreport.business.BusinessExposureCalculator
import com.huawei.uikit.phone.hwtextview.widget.HwTextView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

private const val TAG = "HotNewsActionItem"
private const val NORMAL_SEARCH = "NORMAL"
private const val PHOTO = "PHOTO"
private const val SCREENSHOT_TEXT = "SCREENSHOT_TEXT"
private const val SCREENSHOT_SHOPPING = "SCREENSHOT_SHOPPING"
private const val LONG_SCREEN_SHOT = "LONG_SCREEN_SHOT"
/**
 * The preference key is global, so once any instance records a click, no later view gets the close
 * sign.
 */
private const val IS_HOT_NEWS_ACTION_CLICKED = "is_hot_news_action_clicked"

class HotNewsActionItem(
        val context: Context,
        val serverResult: MicroBlogServerResult,
        private val availableWidth: Int
) : ActionItem, KoinComponent {

    /**
     * Set through setPosition and used only in the click report; it stays 0 if setPosition is
     * never called.
     */
    private var position = 0

    /**
     * A pixel value that setupTitleText subtracts from availableWidth to get the title's maximum
     * width.
     */
    private val textContentMaxWidthOffset by lazy {
        context.resources.getDimension(R.dimen.ui_48_dp)
    }

    private val bigDataReporter by inject<BigDataReporter>()

    private var closeView: ImageView? = null

    private val resultConverter by inject<CardStateStore>()

    /**
     * The result is converted on first use, and that single bean serves the title, accessibility
     * text, exposure and click reports.
     */
    private val hotNewsResultBean by lazy {
        resultConverter.convert(serverResult)
    }

    val routingHelper by inject<RoutingHelper> { parametersOf(context) }

    private val hagPromotionReporter by inject<HagPromotionReporter>()

    private val exposureCalculator by inject<BusinessExposureCalculator>()

    override fun getTag(): String = TAG

    override fun getView(): View {
        val actionView = LayoutInflater.from(context).inflate(R.layout.hot_news_action_layout, null)
        // The extra view is shown only until the action has been clicked once
        if (!PreferenceUtil.readBoolean(IS_HOT_NEWS_ACTION_CLICKED, false)) {
            closeView = createCloseView(context)
            (actionView as? ViewGroup)?.addView(closeView)
        }
        setupOutline(actionView)
        setupTitleText(actionView)
        setupAccessibility(actionView)
        setupClick(actionView)
        // When the text is blank the view is still returned, but as GONE, and no exposure event is
        // sent for it.
        if (!hasDisplayContent()) {
            actionView.visibility = View.GONE
        } else {
            hagPromotionReporter.sendExposureEvent(hotNewsResultBean.reportInfo(), true)
        }
        return actionView
    }

    /**
     * The tap listener keeps a reference to the item and, as a nested class, reads its private
     * members. A single tap hides the close sign, reports the click with the mapped source and the
     * stored position, and then jumps.
     */
    private class HotNewsClickListener(private val item : HotNewsActionItem) : GestureTapListener(400L) {

        override fun onSingleTap() {
            item.hideCloseView()
            // Outside an Activity there is no intent to read, so the source falls back to the
            // normal search value.
            val source = if (item.context is Activity) {
                IntentExtraUtil.getStringExtra((item.context as Activity).intent, "source_key", "NORMAL")
            } else NORMAL_SEARCH
            Logger.info(TAG, "action clicked")
            item.bigDataReporter.reportActionClick("entertainment", item.position, ScanSourceMode.mapSourceType(source))
            item.jumpToDetail()
        }
    }

    // The mark that the action is new: a small close sign at the view's end.
    private fun createCloseView(context: Context): ImageView = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
    }

    private fun setupClick(actionView: View?) {
        actionView?.setOnClickListener(HotNewsClickListener(this))
    }

    private fun setupOutline(actionView: View?) {
        actionView?.let {
            it.elevation = 35f
            it.outlineSpotShadowColor = context.getColor(R.color.shadowColor)
            it.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    if (view != null && outline != null) {
                        // The outline is computed from the view's current size every time it is
                        // asked for, so the rounded shadow follows later layout changes.
                        outline.setRoundRect(0, 0, view.width, view.height, context.resources.getDimension(R.dimen.ui_16_dp))
                    }
                }
            }
        }
    }

    private fun setupTitleText(actionView: View?) {
        val hotNewsText = actionView?.findViewById<HwTextView>(R.id.hot_news)
            ?.apply {
            // Example: with availableWidth 600 px and an offset of 144 px, the title's maxWidth
            // becomes 456. A negative rest, for example 100 − 144, falls back to the default
            // action width.
            val availableWidthRest = availableWidth - textContentMaxWidthOffset
            if (availableWidthRest >= 0) {
                maxWidth = availableWidthRest.toInt()
            } else {
                maxWidth = this@HotNewsActionItem.context.resources.getDimensionPixelSize(R.dimen.action_default_width)
            }
        }
        // The topic is framed with hash signs, so "Topic" is shown as "#Topic#".
        hotNewsText?.text = "#" + hotNewsResultBean.displayContent() + "#"
        ScreenUtil.setTextViewSize(hotNewsText, 14.0f, 2.0f)
        hotNewsText?.isSelected = true
    }

    private fun setupAccessibility(actionView: View?) {
        // Screen readers announce the whole view as a clickable button, and they read the plain
        // topic text without the hash signs.
        actionView?.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View?, info: AccessibilityNodeInfo?) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info?.isClickable = true
                info?.className = Button::class.java.name
                info?.addAction(AccessibilityNodeInfo.ACTION_CLICK)
                info?.contentDescription = hotNewsResultBean.displayContent()
            }
        }
    }

    // Hot news is not offered for photo, screenshot and browser sources
    override fun isSupported(): Boolean {
        var source: String? = NORMAL_SEARCH
        if (context is Activity) {
            source = IntentExtraUtil.getStringExtra((context as Activity).intent, "source_key", NORMAL_SEARCH)
        }
        Logger.info(TAG, "source is:" + source)
        // A null source differs from every constant below, so it counts as supported.
        return (source != PHOTO
                && source != SCREENSHOT_TEXT
                && source != SCREENSHOT_SHOPPING
                && source != LONG_SCREEN_SHOT
                && source != "browser")
    }

    private fun hasDisplayContent(): Boolean {
        if (CardTextUtils.isBlank(hotNewsResultBean.displayContent())) {
            Logger.warn(TAG, "display content is empty")
            return false
        }
        return true
    }

    override fun setPosition(position: Int) {
        this.position = position
    }

    private fun hideCloseView() {
        // The preference is written only while this view still has its close sign. Later taps, or
        // views built after the first click, leave it alone.
        closeView?.let {
            it.visibility = View.GONE
            PreferenceUtil.writeBoolean(IS_HOT_NEWS_ACTION_CLICKED, true)
        }
    }

    private fun jumpToDetail() {
        // Each guard logs a warning and returns without jumping or reporting, so a failed lookup
        // sends no use or click event.
        if (!serverResult.isResultValid(TAG)) {
            Logger.warn(TAG, "serverResult is empty")
            return
        }
        val fullSearchResults = serverResult.results?.fullSearchResults
        if (fullSearchResults.isNullOrEmpty()) {
            Logger.warn(TAG , "fullSearchResults is empty")
            return
        }
        val fullSearchResult = fullSearchResults.firstOrNull()
        if (fullSearchResult == null) {
            Logger.warn(TAG, "fullSearchResult is empty")
            return
        }
        val moreInfo = fullSearchResult.moreInfo
        // This is true when moreInfo is null as well as when it is empty, so both cases stop here.
        if (moreInfo?.isEmpty() != false) {
            Logger.warn(TAG, "moreInfo is empty")
            return
        }
        // Only the deep-link URL and the web URL are taken from the first full search result. The
        // other deep-link fields are blank or zero.
        val detailUrl = DetailUrl(DeepLink("", "", "", "", 0, moreInfo?.deepLink?.url), null, moreInfo?.webUrl)
        routingHelper.jump(detailUrl)
        // jumpSource is read only after jump has run, so both reports carry whatever value the
        // jump left.
        hagPromotionReporter.sendUseEvent(hotNewsResultBean.reportInfo(), routingHelper.jumpSource)
        hagPromotionReporter.reportClick(hotNewsResultBean.reportInfo(), exposureCalculator, routingHelper.jumpSource)
    }

    /**
     * A true call starts the exposure timing and a false call reports it, so the calls are
     * expected to alternate, starting with true.
     */
    fun onVisibleChanged(visible: Boolean) {
        Logger.info(TAG, "onVisibleChanged $visible")
        if (visible) {
            exposureCalculator.startExposure()
        } else {
            hagPromotionReporter.reportExposure(hotNewsResultBean.reportInfo(), exposureCalculator)
        }
    }

    override fun setCloseFunction(closeFunction: (String) -> Unit) {

    }

    override fun onMaskStatusChanged(maskStatus: MaskStatus, value: Int?) {

    }

    override fun getExtraAction(): (() -> Unit)? {
        return null
    }
}
