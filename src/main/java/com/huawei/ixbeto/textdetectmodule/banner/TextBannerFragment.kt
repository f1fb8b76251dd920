/*
 * Shows one marketing banner image at the top of the text-detection screen, chosen by the entrance
 * the activity was started from. After the view is created, a main-thread coroutine fetches the
 * marketing data and keeps the first content whose link type matches the trigger source. If that
 * content's date window and action are valid, it loads the image and starts an exposure
 * calculator. Two maps keyed by the banner view hold the content and its calculator, and hiding,
 * pausing, resuming and tapping all look the banner up through them. A tap passes through keyguard
 * unlock before the jump, and exposure and use reports run on the IO dispatcher.
 */
package com.huawei.ixbeto.textdetectmodule.banner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.huawei.common.jumpstrategy.JumpListener
import com.huawei.common.jumpstrategy.JumpStrategyBean
import com.huawei.common.jumpstrategy.NormalJumpStrategy
import com.huawei.hag.abilitykit.proguard.BannerResponse.Content
import app.image.ImageLoader
import app.log.Logger
import app.ixbeto.sheet.fragment.FragmentHost
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.common.hagreport.business.BusinessBasicReporter
import com.huawei.scanner.common.hagreport.business.BusinessExposureCalculator
import com.huawei.scanner.common.hagreport.business.BusinessReportData
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class TextBannerFragment : Fragment(), FragmentHost, KoinComponent {

    private var rootView: View? = null
    private var topBannerView: ImageView? = null
    /**
     * Both offsets are read only in onViewCreated, so the host must call setOffset and setHeight
     * before the view is created for them to affect the layout.
     */
    private var topOffset = 0
    private var importOffset = 0
    private val marketingFetcher: TextMarketingFetcher by inject()
    private val reporter: TextBannerReporter by inject { parametersOf(context, lifecycleScope) }
    private val basicReporter: BusinessBasicReporter by inject()
    /**
     * Set when a banner is shown or re-shown; the click report sends the milliseconds elapsed
     * since this moment.
     */
    private var showTime = 0L

    private val topBannerSize by lazy {
        BaseAppUtil.dpToPixel(56.0f)
    }
    private val topBannerBottomOffset by lazy {
        BaseAppUtil.dpToPixel(8.0f)
    }
    private val topBannerMarginEnd by lazy {
        BaseAppUtil.dpToPixel(96.0f)
    }
    /**
     * Read once from the activity intent's "source_key" extra and then cached; it falls back to
     * "NORMAL" when the extra or the activity is missing.
     */
    private val triggerSource: String by lazy {
        IntentExtraUtil.getStringExtra(activity?.intent, "source_key") ?: "NORMAL"
    }

    /**
     * Maps each trigger source to the link type a banner content must carry to be shown; sources
     * not listed here resolve to an empty string.
     */
    private val linkTypeMap = mapOf(
        "NORMAL" to "DOUBLE_FINGER_ENTRANCE",
        "PHOTO" to "GALLERY_ENTRANCE",
        "SCREENSHOT" to "SCREEN_SHOT_ENTRANCE",
        "SCREENSHOT_TEXT" to "SCREEN_SHOT_ENTRANCE",
        "SCREENSHOT_MOSAIC" to "SCREEN_SHOT_ENTRANCE",
        "SCREENSHOT_SHOPPING" to "SCREEN_SHOT_ENTRANCE",
        "DEEP_LINK_SHOPPING" to "DOUBLE_FINGER_ENTRANCE",
        "DEEP_LINK_TEXT" to "DOUBLE_FINGER_ENTRANCE",
        "DEEP_LINK_QR_CODE" to "DOUBLE_FINGER_ENTRANCE",
        "DEEP_LINK_NORMAL" to "DOUBLE_FINGER_ENTRANCE",
        "DEEP_LINK_AR_TRANSLATOR" to "DOUBLE_FINGER_ENTRANCE",
        "DEEP_LINK_TEXT_TRANSLATOR" to "DOUBLE_FINGER_ENTRANCE",
        "DEEP_FULL_SCREEN_TRANSLATOR" to "DOUBLE_FINGER_ENTRANCE",
        "DEEP_LINK_SCREEN_PROCESS" to "DOUBLE_FINGER_ENTRANCE"
    )

    /**
     * Only showTopBanner adds entries to these two maps. They share keys, so a view with content
     * normally also has a calculator.
     */
    private val bannerContents = mutableMapOf<View, Content>()
    private val exposureCalculators = mutableMapOf<View, BusinessExposureCalculator>()

    override fun setOffset(offset: Int) {
        topOffset = offset
    }

    override fun setHeight(margin: Int) {
        importOffset = margin
    }

    override fun getFragment(): Fragment = this

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.info(TAG, "onCreateView $id")
        rootView = inflater.inflate(R.layout.fragment_text_banner, container, false)
        topBannerView = rootView?.findViewById(R.id.topBanner)
        return rootView
    }

    override fun onHiddenChanged(hidden: Boolean) {
        Logger.info(TAG, "onHiddenChanged $hidden, $id")
        super.onHiddenChanged(hidden)
        if (!hidden) {
            showAllValidBanners()
        } else {
            hideAllBanners()
        }
    }

    override fun onPause() {
        super.onPause()
        Logger.info(TAG, "onPause $id, $isVisible")
        // Only a visible fragment reports, and only for banners still shown; banners hidden
        // earlier were already reported by hideAllBanners.
        if (isVisible) {
            bannerContents.forEach { (view, content) ->
                if (view.visibility != View.VISIBLE) {
                    Logger.info(TAG, "hideAllBanner banner not visible")
                    return@forEach
                }
                exposureCalculators[view]?.let {
                    reportExposure(content, it)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.info(TAG, "onResume $id, $isVisible")
        // Restarts exposure timing for every tracked banner, whether or not its view is currently
        // visible.
        if (isVisible) {
            bannerContents.forEach { (view, _) ->
                exposureCalculators[view]?.startExposure()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.info(TAG, "onViewCreated $id")
        super.onViewCreated(view, savedInstanceState)
        val topBannerLayoutParams = topBannerView?.layoutParams
        if (topBannerLayoutParams is RelativeLayout.LayoutParams) {
            // The banner sits above the host offset and left of the import offset. For example, at
            // density 3, 56, 8 and 96 dp become 168, 24 and 288 px, so topOffset 600 gives
            // topMargin 600 + 24 - 168 = 456 and importOffset 1080 gives marginStart 1080 - 168 -
            // 288 = 624.
            topBannerLayoutParams.topMargin = topOffset + topBannerBottomOffset - topBannerSize
            topBannerLayoutParams.marginStart = importOffset - topBannerSize - topBannerMarginEnd
            Logger.info(
                TAG,
                "topBanner topMargin ${topBannerLayoutParams.topMargin}, " +
                    "marginStart ${topBannerLayoutParams.marginStart}"
            )
        }
        // Drops entries keyed by views from an earlier view creation before a new banner is
        // fetched.
        bannerContents.clear()
        exposureCalculators.clear()
        showTopBanner()
    }

    /**
     * Returns without showing anything when there is no data, no content matches the link type,
     * the first match is invalid, or the banner view is gone. Later matches are never tried.
     */
    private fun showTopBanner() = lifecycleScope.launch(Dispatchers.Main) {
        Logger.info(TAG, "showTopBanner enter")
        val data = marketingFetcher.getData() ?: return@launch
        val linkType = resolveTriggerLinkType()
        val result = data.contents().filter { it.linkType() == linkType }
        if (result.isEmpty()) {
            Logger.info(TAG, "showTopBanner $linkType result is empty")
            return@launch
        }
        val content = result[0]
        if (!isBannerValid(content)) return@launch
        val view = topBannerView ?: return@launch
        context?.let {
            ImageLoader.newRequest(it)
                .loadUrl(content.imageUrl())
                .noCache()
                .into(view)
        }
        // The show time and a fresh calculator are set before the content is registered, so clicks
        // and exposure reports measure from this show.
        showTime = System.currentTimeMillis()
        val calculator = get<BusinessExposureCalculator>()
        calculator.startExposure()
        exposureCalculators[view] = calculator
        reporter.reportShowBanner(triggerSource, content.result())
        bannerContents[view] = content
        // The listener is attached last, after bannerContents holds the content that
        // jumpToBannerPage looks up.
        view.setOnClickListener(TopBannerTapListener(this@TextBannerFragment, view))
        Logger.info(TAG, "showTopBanner end")
    }

    /**
     * 判断Banner数据是否合法
     */
    private fun isBannerValid(content: Content): Boolean {
        // The date window is checked before the action, and both must pass.
        if (!isWithinDateRange(content.startDate(), content.endDate())) {
            Logger.info(TAG, "showTopBanner banner data expired")
            return false
        }
        if (!content.action().isValid()) {
            Logger.warn(TAG, "showTopBanner action invalid")
            return false
        }
        return true
    }

    private fun showAllValidBanners() {
        // Every calculator restarts, even for expired banners. Only banners still within their
        // date window become visible and are reported as shown; expired ones keep their current
        // visibility.
        showTime = System.currentTimeMillis()
        Logger.info(TAG, "showAllValidBanner banner size: ${bannerContents.size}")
        bannerContents.forEach {
            val content = it.value
            val view = it.key
            exposureCalculators[view]?.startExposure()
            if (isWithinDateRange(content.startDate(), content.endDate())) {
                view.visibility = View.VISIBLE
                reporter.reportShowBanner(triggerSource, content.result())
            } else {
                Logger.info(TAG, "showAllValidBanner banner data expired")
            }
        }
    }

    private fun hideAllBanners() {
        bannerContents.forEach {
            val view = it.key
            // Skipping banners that are not visible keeps their exposure from being reported a
            // second time.
            if (view.visibility != View.VISIBLE) {
                Logger.info(TAG, "hideAllBanner banner not visible")
                return@forEach
            }
            view.visibility = View.GONE
            val content = it.value
            exposureCalculators[view]?.let { calculator ->
                reportExposure(content, calculator)
            }
        }
    }

    /**
     * Runs in lifecycleScope on the IO dispatcher, so the report is cancelled if the fragment's
     * lifecycle is destroyed first.
     */
    private fun reportExposure(content: Content, calculator: BusinessExposureCalculator) {
        lifecycleScope.launch(Dispatchers.IO) {
            basicReporter.reportExposure(content.toReportData(), calculator)
        }
    }

    private fun reportUse(content: Content, linkType: String, calculator: BusinessExposureCalculator) {
        lifecycleScope.launch(Dispatchers.IO) {
            basicReporter.reportUse(content.toReportData(), linkType, calculator)
        }
    }

    /**
     * Copies the content's tracking fields into BusinessReportData in the constructor's positional
     * order.
     */
    private fun Content.toReportData(): BusinessReportData = BusinessReportData(
        this.activityId(),
        this.actionId(),
        this.abilityId(),
        this.needReceipt(),
        this.promotionTraceId(),
        this.exposureMonitorLink(),
        this.clickMonitorLink(),
        this.monitorType()
    )

    /**
     * Both strings are parsed with DATE_FORMAT under Locale.ROOT in the default time zone. The
     * bounds are exclusive, so a time equal to either end counts as outside. A string that fails
     * to parse throws ParseException and returns false.
     */
    private fun isWithinDateRange(startDate: String, endDate: String): Boolean {
        try {
            val simpleDateFormat = SimpleDateFormat(DATE_FORMAT, Locale.ROOT)
            val startDateFormat: Date? = simpleDateFormat.parse(startDate)
            val endDateFormat: Date? = simpleDateFormat.parse(endDate)
            Logger.debug(TAG, "startDate: $startDateFormat endDate: $endDateFormat")
            if (startDateFormat != null && endDateFormat != null &&
                System.currentTimeMillis() > startDateFormat.time &&
                System.currentTimeMillis() < endDateFormat.time
            ) {
                return true
            }
        } catch (e: ParseException) {
            Logger.error(TAG, "resolve json data error!")
        }
        return false
    }

    private fun resolveTriggerLinkType(): String {
        Logger.info(TAG, "getTriggerSource source: $triggerSource")
        // A source missing from linkTypeMap yields an empty string, so its banners can match only
        // content with that link type.
        return if (linkTypeMap.containsKey(triggerSource)) {
            linkTypeMap[triggerSource] ?: ""
        } else {
            ""
        }
    }

    /**
     * Called by TopBannerTapListener. With no activity attached nothing happens; otherwise the
     * jump runs only when the unlock service calls onContinue.
     */
    internal fun unlockThenClick(view: View) {
        val act = activity
        if (act != null) {
            val unlockService = get<KeyguardUnlockListener>()
            unlockService.unlockScreenKeyguard(act, object : KeyguardContinueListener {
                override fun onContinue() {
                    jumpToBannerPage(view)
                }
            })
        }
    }

    private fun jumpToBannerPage(view: View) {
        // A view that is no longer in bannerContents, for example after the map was cleared,
        // produces no jump.
        val content = bannerContents[view] ?: return
        val jumpListener = object : JumpListener {
            override fun onJump(type: String) {
                Logger.info(TAG, "jumpToBannerPage type: $type")
                // The duration is sent as a string. For example, a banner shown at 10000 ms and
                // clicked at 12500 ms reports "2500".
                reporter.reportClickBanner(
                    type,
                    triggerSource,
                    (System.currentTimeMillis() - showTime).toString(),
                    content.result()
                )
                exposureCalculators[view]?.let {
                    reportUse(content, type, it)
                }
            }
        }
        val url = content.action().url()
        val deepLinkUrl = content.action().deepLink().url()
        val packageName = content.action().deepLink().packageName()
        // The web URL, deep-link URL and package name all go to NormalJumpStrategy, which calls
        // jumpListener.onJump with the jump type it used.
        val jumpStrategyBean: JumpStrategyBean =
            JumpStrategyBean.Builder().setUrl(url).setDeepLinkUrl(deepLinkUrl).setPackageName(packageName).
            setJumpListener(jumpListener).build()
        activity?.let {
            NormalJumpStrategy.jump(jumpStrategyBean, it)
        }
    }

    companion object {
        private const val TAG = "TextBannerFragment"
        /**
         * Pattern that isWithinDateRange uses to parse a content's start and end dates.
         */
        private const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
    }
}
