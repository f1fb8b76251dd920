/*
 * Shows a first-use notice screen on e-ink devices: a paged set of introduction pages with an
 * animated dot indicator, two notice texts with tappable links, and agree and cancel buttons.
 * Agreeing stores consent, sets RESULT_CODE_AGREE and notifies ReadLaterPrivacyCallback when
 * launched with start_from_read_later. Back and cancel set their own result codes, report type "0"
 * and send a local auto-exit broadcast, as the Home key receiver also does. onCreate builds the
 * views and registers the receiver. doDestroy, guarded by a flag, unregisters it and releases the
 * pager, and runs from whichever of onPause-while-finishing or onDestroy comes first.
 */
package com.huawei.ixbeto.eink.start

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.huawei.hag.abilitykit.proguard.AssetUtils
import com.huawei.hag.abilitykit.proguard.BusinessModule
import com.huawei.hag.abilitykit.proguard.IntroductionPageProvider
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PrivacyLinkClickListener
import com.huawei.hag.abilitykit.proguard.ReadLaterPrivacyCallback
import com.huawei.ixbeto.hitouchcommon.common.constants.Constants
import com.huawei.ixbeto.hitouchcommon.common.util.HomeKeyRegisterReceiverManager
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.widget.WrapContentHeightViewPager
import com.huawei.scanner.basicmodule.clickable.TextClickableHelper
import com.huawei.scanner.basicmodule.receiver.HomeKeyReceiver
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.ExitAndFusionStatusObserveActivity
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.business.HwSdkResourceUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter
import com.huawei.uikit.hwviewpager.widget.HwViewPager
import com.huawei.uikit.phone.hwbutton.widget.HwButton
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator
import com.huawei.uikit.phone.hwscrollbarview.widget.HwScrollbarView
import com.huawei.uikit.phone.hwtextview.widget.HwTextView
import java.util.Locale
import kotlin.math.min
import org.json.JSONObject
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf

/**
 * 墨水屏设备上的HiTouch隐私声明引导activity
 */
@OptIn(KoinInternalApi::class)
class EinkIxbeToStartActivity : ExitAndFusionStatusObserveActivity(), View.OnClickListener {

    /**
     * Holds the pager's current item, refreshed from viewPager.currentItem on every onPageScrolled
     * callback, with 0 as the fallback.
     */
    private var currentPage = 0
    // 页面是否已销毁
    private var destroyed = false

    /**
     * Resolved from the Koin scope on first use in onCreate, and the same instance unregisters the
     * receiver later.
     */
    private val homeKeyManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<HomeKeyRegisterReceiverManager>()
    }

    /**
     * Built once with the activity, so the register and unregister calls pass the same receiver
     * object.
     */
    private val homeKeyReceiver = HomeKeyReceiver(object :
        HomeKeyReceiver.OnSystemKeyPressedListener {
        override fun onHomeOrRecentPressed() {
            Logger.info(TAG, "onHomeOrRecentPressed")
            // Pressing Home or Recents asks the rest of IxbeTo to exit, as the back and cancel
            // paths do.
            sendAutoExitBroadcast()
        }
    })

    // 页面逻辑耗时统计
    private var startTime: Long = 0L

    /**
     * Inflated once with no parent and used as the content view. Every lazy view lookup below
     * searches inside it, so they resolve only after this inflation.
     */
    private val guideView by lazy { LayoutInflater.from(this).inflate(R.layout.eink_ixbeto_guide, null) }
    private val noticeStatementText by lazy { guideView.findViewById<TextView>(R.id.china_shot_notice_statement_text) }
    private val noticeAgreementText by lazy { guideView.findViewById<TextView>(R.id.china_shot_notice_agreement_text) }
    private val startButton by lazy { guideView.findViewById<HwButton>(R.id.btn_login) }
    private val cancelButton by lazy { guideView.findViewById<HwButton>(R.id.btn_cancel_exit) }
    private val indicator by lazy { guideView.findViewById<HwDotsPageIndicator>(R.id.navigate_indicator) }
    private val viewPager by lazy { guideView.findViewById<WrapContentHeightViewPager>(R.id.image_view_pager) }
    /**
     * Gives the page count and the image, title and content resource ids for each index. The count
     * is read again for the list, the offscreen limit and the adapter count, so they are expected
     * to agree.
     */
    private val pageProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<IntroductionPageProvider>() }
    /**
     * One inflated page per provider index, filled once before the adapter is attached;
     * instantiateItem reads it by position.
     */
    private val adapterViews = mutableListOf<View>()

    /**
     * requestWindowFeature must run before setContentView, or Android throws. initView needs the
     * content view set, because it uses the activity's findViewById. startTime is taken last, so
     * reported residence time counts from the end of setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.info(TAG, "onCreate, " + hashCode())
        super.onCreate(savedInstanceState)
        BusinessModule.setCurrent("ixbeto")
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(guideView)
        initView()
        registerHomeKeyReceiver()
        startTime = System.currentTimeMillis()
    }

    /**
     * If onPause already ran doDestroy while finishing, the destroyed flag makes this second call
     * a no-op.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.info(TAG, "onDestroy")
        doDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        Logger.info(TAG, "onNewIntent")
        super.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        Logger.info(TAG, "onResume")
    }

    /**
     * When the activity is finishing, the receiver and pager are released here rather than waiting
     * for onDestroy.
     */
    override fun onPause() {
        super.onPause()
        Logger.info(TAG, "onPause")
        if (isFinishing) {
            Logger.info(TAG, "is finishing on pause")
            doDestroy()
        }
    }

    /**
     * Back reports type "0" like the cancel button but sets RESULT_CODE_BACK, and
     * super.onBackPressed then finishes the activity.
     */
    override fun onBackPressed() {
        Logger.info(TAG, "onBackPressed")
        setResult(Constants.RESULT_CODE_BACK)
        if (isStartFromReadLater()) {
            getKoinScope().get<ReadLaterPrivacyCallback>{ parametersOf(this) }.onCancel()
        }
        reportAction("0")
        sendAutoExitBroadcast()
        super.onBackPressed()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_login -> {
                enterSearchTranslate()
                reportAction("1")
            }

            // Cancel follows the back path with RESULT_CODE_CANCEL and an explicit finish().
            R.id.btn_cancel_exit -> {
                setResult(Constants.RESULT_CODE_CANCEL)
                reportAction("0")
                if (isStartFromReadLater()) {
                    getKoinScope().get<ReadLaterPrivacyCallback>{ parametersOf(this) }.onCancel()
                }
                sendAutoExitBroadcast()
                finish()
            }

            else -> {
                Logger.info(TAG, "other case")
            }
        }
    }

    // 同意权利声明并进入搜索翻译
    private fun enterSearchTranslate() {
        Logger.info(TAG, "Click Enter SearchTranslateActivity")
        PreferenceUtil.confirmEinkCopyRight()
        markPrivacyAgreed()
        AssetUtils.onCopyRightConfirmed()
        setResult(Constants.RESULT_CODE_AGREE)
        if (isStartFromReadLater()) {
            getKoinScope().get<ReadLaterPrivacyCallback>{ parametersOf(this) }.onAgree()
        }
        finish()
    }

    private fun markPrivacyAgreed() {
        // Stores true under a fixed key; nothing here ever writes it back to false.
        PreferenceUtil.writeBoolean("ixbeto_first_personal_information_protection_version", true)
    }

    private fun bindScrollbar(scrollView: ScrollView) {
        // Looked up through the activity, so it works only after setContentView.
        val scrollbarview = findViewById<HwScrollbarView>(R.id.scrollbarview)
        HwScrollbarHelper.bindScrollView(scrollView, scrollbarview)
    }

    fun doDestroy() {
        // Keeps release and unregister to a single run, even though both onPause and onDestroy
        // call this.
        if (destroyed) {
            return
        }
        Logger.info(TAG, "doDestroy, " + hashCode())
        destroyed = true
        releaseViewPager()
        unregisterHomeKeyReceiver()
    }

    /**
     * Appends one page per index from 0 until the count, so a count of 0 leaves the list empty.
     * Calling it twice would duplicate pages, and it is called only from initViewPager.
     */
    private fun initAdapterViewList() {
        Logger.info(TAG, "initAdapterViewList")
        val len = pageProvider.getPageCount()
        for (index in 0 until len) {
            val inflate = LayoutInflater.from(this)
                .inflate(R.layout.picture_page_adapter_item_settings, null)
            val itemPicture = inflate.findViewById<ImageView>(R.id.item_picture)
            itemPicture.setImageResource(pageProvider.getImageRes(index))
            setImageSize(itemPicture)
            val itemTitle = inflate.findViewById<HwTextView>(R.id.item_introduction_title)
            itemTitle.setText(pageProvider.getTitleRes(index))
            val itemContent = inflate.findViewById<HwTextView>(R.id.item_introduction_content)
            itemContent.setText(pageProvider.getContentRes(index))
            setTextViewParams(itemContent)
            adapterViews.add(inflate)
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun initView() {
        bindScrollbar(findViewById(R.id.about_root))
        initNoticeTexts()
        startButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)
        initViewPager()
        ProductUtils.setRefreshModeToBrowserModeForEink(window)
    }

    private fun initViewPager() {
        initAdapterViewList()
        // Setting the limit to the page count keeps all pages attached. With 3 pages, moving to
        // any page leaves the other two in the pager.
        viewPager.offscreenPageLimit = pageProvider.getPageCount()
        viewPager.adapter = object : HwPagerAdapter() {
            override fun getCount(): Int {
                return pageProvider.getPageCount()
            }

            override fun isViewFromObject(view: View, item: Any): Boolean {
                return view == item
            }

            // Positions past the list get a blank View that is not added to the container.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // preventing no data to show in edge condition
                if (position >= adapterViews.size) {
                    return View(baseContext)
                }
                val view = adapterViews[position]
                // A view can have only one parent, and addView throws if it still has one, so a
                // page still inside a WrapContentHeightViewPager is removed first.
                if (view.parent != null && view.parent is WrapContentHeightViewPager) {
                    val parent = view.parent as WrapContentHeightViewPager
                    parent.removeView(view)
                }
                container.addView(view)
                return view
            }
        }
        viewPager.addOnPageChangeListener(object : HwViewPager.OnPageChangeListener {
            // Auto-play stops while the scroll state is 1 and restarts at 0; any other value, such
            // as 2, is only logged.
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    1 -> stopIndicatorAutoPlay()
                    0 -> startIndicatorAutoPlay()
                    else -> Logger.warn(TAG, "unknown state for pager")
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                currentPage = viewPager?.currentItem ?: 0
            }

            // The content-description text for accessibility follows the selected page's content
            // string.
            override fun onPageSelected(position: Int) {
                viewPager.contentDescription = resources.getString(pageProvider.getContentRes(position))
            }
        })
        // The pager does not save or restore its own state, so a recreated activity starts again
        // from its first page.
        viewPager.isSaveEnabled = false
        indicator.setViewPager(viewPager)
    }

    private fun isStartFromReadLater(): Boolean {
        // Read from the launching intent on each call, defaulting to false when the extra is
        // absent.
        return IntentExtraUtil.getBooleanExtra(getIntent(), "start_from_read_later", false)
    }

    private fun registerHomeKeyReceiver() {
        homeKeyManager.registerHomeKeyBroadcast(this, homeKeyReceiver)
    }

    private fun releaseViewPager() {
        // Detaching the adapter and unbinding the indicator stops pager and indicator callbacks
        // after destruction.
        Logger.info(TAG, "onDestroy, release anim")
        viewPager?.adapter = null
        indicator?.setViewPager(null)
    }

    private fun reportAction(type: String) {
        // Elapsed time since onCreate finished; for example, startTime 1000 and now 4500 report
        // "3500". The source extra defaults to an empty string.
        val time = System.currentTimeMillis() - startTime
        val source = IntentExtraUtil.getStringExtra(getIntent(), "source", "")
        BasicReporterUtil.report(
            BaseAppUtil.getContext(), 5008,
            JSONObject().apply {
                put("source", source)
                put("residencetime", time.toString())
                put("type", type)
                put("page_content", "trans")
            }
        )
    }

    private fun sendAutoExitBroadcast() {
        // Sent through LocalBroadcastManager, so only receivers registered in this process with
        // this action receive it.
        val intent = Intent()
        intent.action = "com.huawei.ixbeto.auto.exit"
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun setImageSize(imageView: ImageView?) {
        Logger.info(TAG, "setImageSize")
        if (imageView == null) {
            Logger.error(TAG, "imageView is null!")
            return
        }
        // The image is a square whose side is 0.8 of the smaller of the screen width and half the
        // screen height. For 1080x1920, half height is 960, min is 960, and the side is 768.
        val screenWidth = ScreenUtil.getScreenWidth(BaseAppUtil.getContext())
        val screenHeight = ScreenUtil.getScreenHeight(BaseAppUtil.getContext())
        val length = min(screenWidth, screenHeight / 2)
        val imageSize = (length * 0.8).toInt()
        imageView.layoutParams.height = imageSize
        imageView.layoutParams.width = imageSize
    }

    private fun setTextViewParams(textView: TextView?) {
        if (textView == null) {
            Logger.error(TAG, "setTextViewParams: textView is null")
            return
        }
        HwSdkResourceUtil.setTextSize(textView, "androidhwext:attr/textSizeBody2")
        // lineCount is only valid after layout, so the centering check is posted to run after the
        // view is measured.
        textView.post(TextCenterRunnable(textView))
    }

    private fun initNoticeTexts() {
        // 短暂网络权利声明 - 隐私协议
        initStatementText()
        // 使用条款和隐私声明
        initAgreementText()
    }

    private fun initStatementText() {
        // 拼接短暂网络和权利声明
        val statementString = String.format(
            Locale.ROOT, getResources().getString(R.string.translate_privacy_short_description_gbf_statement),
            getResources().getString(R.string.ixbeto_notice_short_term_internet),
            getResources().getString(R.string.ixbeto_about_privacy_title))
        // The text is set before the span helpers run, since they locate their substrings within
        // the displayed text.
        this.noticeStatementText.text = statementString
        // 绑定“权利声明”跳转链接
        TextClickableHelper.setOneClickableSpan(noticeStatementText,
            getResources().getString(R.string.ixbeto_about_privacy_title),
            PrivacyLinkClickListener(this, 2, "Introduction"))
        // 设置“短暂网络和权利声明”加重
        TextClickableHelper.setStringMedium(this, noticeStatementText, statementString,
            arrayOf(getResources().getString(R.string.ixbeto_notice_short_term_internet),
            getResources().getString(R.string.ixbeto_about_privacy_title)))
    }

    private fun initAgreementText() {
        // 拼接同意&使用条款和隐私声明
        val agreementString = String.format(
            Locale.ROOT, getResources().getString(R.string.translate_privacy_short_description_gbf_agreement),
            getResources().getString(R.string.btn_agree),
            getResources().getString(R.string.ixbeto_user_agreement))
        // The agreement text is set before its span helpers run, for the same reason as the
        // statement text.
        this.noticeAgreementText.text = agreementString
        // 绑定“使用条款和隐私声明”跳转链接
        TextClickableHelper.setOneClickableSpan(noticeAgreementText,
            getResources().getString(R.string.ixbeto_user_agreement),
            PrivacyLinkClickListener(this, 4, "Introduction"))
        // 设置“使用条款和隐私声明”加重
        TextClickableHelper.setStringMedium(this, noticeAgreementText, agreementString,
            arrayOf(getResources().getString(R.string.ixbeto_user_agreement)))
    }

    private fun startIndicatorAutoPlay() {
        indicator?.startAutoPlay()
    }

    private fun stopIndicatorAutoPlay() {
        indicator?.stopAutoPlay()
    }

    private fun unregisterHomeKeyReceiver() {
        homeKeyManager.unregisterHomeKeyBroadcast(this, homeKeyReceiver)
    }

    companion object {
        private const val TAG = "EinkIxbeToStartActivity"
    }

    class TextCenterRunnable(private val textView: TextView) : Runnable {
        override fun run() {
            // Only LinearLayout parameters carry gravity here. Single-line text is centered
            // horizontally, while multi-line text keeps its layout gravity. Reassigning
            // layoutParams requests a new layout so the change takes effect.
            if (textView.layoutParams is LinearLayout.LayoutParams) {
                val linearLayoutParams = textView.layoutParams as LinearLayout.LayoutParams
                if (textView.lineCount == 1) {
                    Logger.info(TAG, "line: 1")
                    linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
                }
                textView.layoutParams = linearLayoutParams
            }
        }
    }
}
