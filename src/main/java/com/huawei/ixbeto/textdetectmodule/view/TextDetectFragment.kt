/*
 * Shows the text-detection result sheet. It inflates one layout holding four state views
 * (unrecognized, network error, loading and card container), and each show call makes exactly one
 * of them visible. The host sends heights through setPosition, setLayer and setOffset, and these
 * are applied to every state view and to the current card page presenter. Scroll callbacks from
 * HwScrollerView and the card page's intercept callback set flags that isDismissible reads to
 * decide whether the sheet may be dragged away. Card data is forwarded to the NativeCardPresenter
 * created by showNativeCardPage, and a per-instance Koin scope supplies the TextDetectPresenter
 * and is closed in onDestroy.
 */
package com.huawei.ixbeto.textdetectmodule.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import app.activity.listener.ActivityEventListener
import app.ocr.result.Controller
import app.ocr.result.Page

import com.huawei.base.ui.widget.hwscrollerview.HwScrollerView
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NativeCardPresenter
import com.huawei.hag.abilitykit.proguard.NlpResultBean
import com.huawei.hag.abilitykit.proguard.NlpSessionSource
import com.huawei.hag.abilitykit.proguard.TextDetectView
import com.huawei.ixbeto.fafactory.FaCardViewWrapper
import com.huawei.ixbeto.sheetuikit.view.TopImageBottomTextView
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.TextDetectPresenter
import com.huawei.ixbeto.textdetectmodule.cards.NativeCardPageFragment
import com.huawei.ixbeto.textdetectmodule.cards.NativeCardPagePresenter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.appdownload.AppDownloadCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.digest.DigestNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.segment.SegmentNativeCardData
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil

import java.util.UUID

import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal class TextDetectFragment : TextDetectView, Page, Fragment() {
    /**
     * A random UUID id gives each fragment instance its own Koin scope, so two fragments never
     * share the scoped objects resolved from it.
     */
    private val scope: Scope = getKoin().createScope(UUID.randomUUID().toString(), named("TextDetectFragment"))
    /**
     * The presenter is resolved from that scope with this fragment as its view, the scope itself
     * and the fragment's lifecycleScope as parameters.
     */
    private val contentPresenter: TextDetectPresenter = scope.get { parametersOf(this, scope, lifecycleScope) }

    /**
     * Assigned in onCreateView; reading rootLayout or any lazy view below before then throws,
     * because this lateinit property is still unset.
     */
    private lateinit var inflater: LayoutInflater
    /**
     * Restored from the saved bundle under "createTime" when a bundle exists; Bundle.getLong
     * yields 0 if that key is absent, and a null bundle falls back to the current time.
     */
    private var createTime: Long = 0L

    //textview-不识别屏幕
    private val noContentView: TopImageBottomTextView by lazy {
        rootLayout.findViewById(R.id.sheet_content_unrecognized_layout)
    }

    //textview-网络异常
    private val netErrorView: TopImageBottomTextView by lazy {
        rootLayout.findViewById(R.id.sheet_content_net_error)
    }

    //loading页面
    private val loadingView: View by lazy {
        rootLayout.findViewById(R.id.sheet_content_loading)
    }

    //绑定组件容器
    private val faCardVideo: LinearLayout by lazy {
        rootLayout.findViewById(R.id.faCardVideo)
    }

    /**
     * The layout is inflated without a parent, so it gets explicit MATCH_PARENT params here; all
     * the lazy views above look themselves up inside this root.
     */
    private val rootLayout: LinearLayout by lazy {
        (inflater.inflate(R.layout.fragment_text_detect, null) as LinearLayout)
                .apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
    }

    //卡片fragment容器
    private val nativeFragmentContainer: LinearLayout by lazy {
        rootLayout.findViewById(R.id.native_card_container)
    }

    //滚动布局
    private val hwScrollerView: HwScrollerView by lazy {
        rootLayout.findViewById(R.id.hwscroller)
    }

    /**
     * Injected lazily by Koin and only cleared in onDestroy.
     */
    private val dependencyService: NlpSessionSource by inject()

    //状态视图集合
    private val viewList by lazy { arrayListOf(noContentView, netErrorView, loadingView, nativeFragmentContainer) }

    //卡片Presenter
    private var cardPresenter: NativeCardPresenter? = null

    /**
     * Returns the root layout, which inflates it on first call, so inflater must already be set.
     */
    @VisibleForTesting
    internal fun getContentView(): View = rootLayout

    /**
     * Set by setPosition and compared in setOffset; it stays 0 until the host reports a center
     * height.
     */
    private var contentCenterHeight: Int = 0

    //不同状态的视图高度(半屏->全屏)
    private var currentHeight: Int = 0

    /**
     * Set by setLayer; the scroll direction listener and isDismissible compare currentHeight with
     * it to tell whether the sheet is at full height.
     */
    private var contentFullHeight: Int = 0

    //是否启用拦截布尔值
    private var isInterceptDisabled = false

    /**
     * Starts true, so a sheet whose content has not scrolled yet counts as at the top.
     */
    private var isAtTop: Boolean = true

    /**
     * Read by isDismissible, and only used there when the sheet is below full height.
     */
    private var isScrollingUp: Boolean = false

    /**
     * Written by the scroll listeners but never read in this class.
     */
    private var isScrollingDown: Boolean = false

    //Fragment生命周期开始
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? {
        createTime = savedInstanceState?.getLong("createTime") ?: System.currentTimeMillis()
        Logger.info(TAG, "onCreateView, $savedInstanceState, $createTime")
        this.inflater = inflater
        // Runs on every onCreateView, and because it touches hwScrollerView it also forces the
        // root layout to inflate before it is returned.
        setupScrollListeners()
        return rootLayout
    }

    //监听hwscrollView的手势
    private fun setupScrollListeners() {
        hwScrollerView.setScrollChangedListener(object : HwScrollerView.ScrollChangedListener {
            override fun onTopReached() {
                isAtTop = true
                isScrollingDown = false
                isScrollingUp = false
            }

            override fun onBottomReached() {
                isAtTop = false
                isScrollingDown = true
                isScrollingUp = true
            }

            // The scroll-up flag is left unchanged here, so the last direction reported by the
            // direction listener still counts.
            override fun onMiddleReached() {
                isAtTop = false
                isScrollingDown = false
            }
        })

        hwScrollerView.setScrollDirectionChangedListener(object : HwScrollerView.ScrollDirectionListener {
            override fun onScrollUp() {
                // At full height the direction is ignored, since isDismissible then looks
                // only at isAtTop.
                if (currentHeight != contentFullHeight) {
                    isScrollingUp = true
                }
            }

            override fun onScrollDown() {
                if (currentHeight != contentFullHeight) {
                    isScrollingUp = false
                }
            }
        })
    }

    //外部Fragment生命周期结束
    override fun onDestroy() {
        Logger.info(TAG, "onDestroy")
        super.onDestroy()
        // Order matters: the presenter is closed before the scope that created it, and the scope
        // is closed last.
        dependencyService.clear()
        contentPresenter.close()
        scope.close()
    }

    //==========================卡片fragment 生命周期===================================
    override fun onResume() {
        Logger.info(TAG, "onResume")
        super.onResume()
        // The card presenter is null until a card page has been shown, so before that only the
        // content presenter resumes.
        contentPresenter.onResume()
        cardPresenter?.resume()
    }

    override fun onPause() {
        Logger.info(TAG, "onPause")
        // Both presenters pause before super.onPause, mirroring onResume, where they resume after
        // super.
        contentPresenter.onPause()
        cardPresenter?.pause()
        super.onPause()
    }

    override fun onStart() {
        Logger.info(TAG, "onStart")
        super.onStart()
    }

    override fun onStop() {
        Logger.info(TAG, "onStop")
        super.onStop()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        Logger.info(TAG, "onHiddenChanged $hidden")
        super.onHiddenChanged(hidden)
        // Hiding the fragment pauses only the card page presenter; the content presenter keeps its
        // state until onPause.
        if (hidden) {
            cardPresenter?.pause()
        } else {
            cardPresenter?.resume()
        }
    }

    //资源记录
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The activity is told about this fragment only if it implements ActivityEventListener,
        // and TAG is passed as the event name.
        super.onViewCreated(view, savedInstanceState)
        (activity as? ActivityEventListener)?.onEvent(activity, TAG)
    }

    //==========================状态UI显示===================================
    //隐藏标题栏
    private fun hideTitleBarViews() {
        // The back arrow and title are hidden by the loading, no-content and card pages, and by
        // onBackPressed when the last back stack entry is popped.
        rootLayout.findViewById<ImageView>(R.id.back).visibility = View.GONE
        rootLayout.findViewById<TextView>(R.id.title).visibility = View.GONE
    }

    //添加FA卡片组件
    override fun addCardByViewList(faCardViewWrapper: FaCardViewWrapper) {
        Logger.info(TAG, "addCardByViewList")
        val faCardViewList = faCardViewWrapper.getCardViews()
        // A null or empty list is only logged, so the container keeps whatever it showed before.
        if (faCardViewList.isNullOrEmpty()) {
            Logger.warn(TAG, "data invalid")
            return
        }
        Logger.info(TAG, "addCardByViewList: faCardViewList size: ${faCardViewList.size}")
        faCardVideo.visibility = View.VISIBLE
        val cardLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        cardLayoutParams.topMargin = resources.getDimension(R.dimen.ui_12_dp).toInt()
        cardLayoutParams.bottomMargin = resources.getDimension(R.dimen.ui_0_dp).toInt()
        // Only the first card view is added, sized to wrap its content, with a 12 dp top margin
        // and a 0 dp bottom margin, and only that view gets the click listener tagged "text".
        faCardViewList[0].layoutParams = cardLayoutParams
        faCardVideo.addView(faCardViewList[0])

        faCardViewWrapper.bindClickListener(faCardViewList[0], "text")
    }

    //【未识别】显示无内容页面
    override fun showNoContentPage(rId: Int) {
        Logger.info(TAG, "showNoContentPage")
        // -1 is treated as "no message", and the visible state is left unchanged; with no attached
        // activity the text becomes an empty string.
        if (rId == -1) {
            return
        }
        noContentView.setBigTextAndVisible(activity?.getString(rId) ?: "")
        noContentView.applyAccessibilityDelegate()
        // Every state view except the no-content view is hidden, so exactly one state is visible
        // afterwards.
        for (item in viewList) {
            if (item == noContentView) {
                item.visibility = View.VISIBLE
            } else {
                item.visibility = View.GONE
            }
        }
        hideTitleBarViews()
    }

    //【网络异常】view点击刷新
    override fun showNetErrorPage() {
        Logger.info(TAG, "showNetErrorPage")
        for (item in viewList) {
            if (item == netErrorView) {
                item.visibility = View.VISIBLE
            } else {
                item.visibility = View.GONE
            }
        }
        // The title bar is not hidden here, and each call sets a new click listener that asks the
        // presenter to retry the request.
        netErrorView.setImageClickListener { contentPresenter.retryRequest() }
    }

    //【加载中】loading视图
    override fun showLoadingPage() {
        Logger.info(TAG, "showLoadingPage")
        for (item in viewList) {
            if (item == loadingView) {
                item.visibility = View.VISIBLE
            } else {
                item.visibility = View.GONE
            }
        }
        hideTitleBarViews()
    }

    //【卡片页】显示卡片页面
    override fun showNativeCardPage() {
        // Popped entries are cleared first, so the new card fragment replaces the container
        // content on a clean back stack.
        clearBackStack()
        showNativeCardFragment()  //显示卡片页面
        for (item in viewList) {
            if (item == nativeFragmentContainer) {
                item.visibility = View.VISIBLE
            } else {
                item.visibility = View.GONE
            }
        }
        // 二级页面不显示toolbar
        hideTitleBarViews()
    }

    private fun clearBackStack() {
        // The entry count is read once, and that many entries are popped immediately, one after
        // another.
        val backStackEntryCount = activity?.supportFragmentManager?.backStackEntryCount ?: 0
        for (i in 0 until backStackEntryCount) {
            activity?.supportFragmentManager?.popBackStackImmediate()
        }
    }

    private fun showNativeCardFragment() {
        // Each call builds a new card fragment and presenter and replaces cardPresenter; card data
        // sent while cardPresenter is still null is dropped by the null-safe calls below.
        val cardPageFragment = NativeCardPageFragment()
        val cardPagePresenter = NativeCardPagePresenter(cardPageFragment, context, cardPageFragment.lifecycleScope)
        cardPageFragment.setPresenter(cardPagePresenter)
        cardPagePresenter.setTextDetectPresenter(contentPresenter)
        // The new card page starts with the sheet's current height, so it matches the state views
        // sized by applyHeightToViews.
        cardPagePresenter.setHeight(currentHeight)
        val trans = activity?.supportFragmentManager?.beginTransaction()
        trans?.replace(R.id.native_card_container,
            cardPageFragment,
            "NativeCardPageFragment"
        )
        // commit schedules the transaction, yet the presenter is wired and stored at once, so
        // height and card calls can reach it before the fragment is attached.
        trans?.commit()
        // The card page reports through this callback whether its own content is scrolling, which
        // switches the scroller's event interception.
        cardPagePresenter.setResultCallback(::isScrollCardContent)
        cardPresenter = cardPagePresenter
    }

    //==========================高度监听===================================
    //设置不同的视图高度
    private fun applyHeightToViews(height: Int) {
        // Hidden state views are resized too, so switching state later does not show a view with a
        // stale height.
        for (item in viewList) {
            val layoutParams = item.layoutParams
            layoutParams.height = height
            item.layoutParams = layoutParams
        }
        cardPresenter?.setHeight(height)
    }

    //当前高度设置
    override fun setOffset(currentHeight: Int) {
        Logger.info(TAG, "setCurrentHeight: $currentHeight")
        // Reaching the center height marks the presenter visible; other heights never set it back
        // to false here.
        if (currentHeight == contentCenterHeight) {
            contentPresenter.setVisible(true)
        }
        this.currentHeight = currentHeight
        applyHeightToViews(currentHeight)
    }

    //设置中间高度(半屏)
    override fun setPosition(contentCenterHeight: Int) {
        Logger.info(TAG, "onContentCenterHeightChanged: $contentCenterHeight")
        this.contentCenterHeight = contentCenterHeight
        applyHeightToViews(contentCenterHeight)
    }

    //设置全屏高度
    override fun setLayer(contentFullHeight: Int) {
        Logger.info(TAG, "onContentFullHeightChanged: $contentFullHeight")
        // If the sheet was or now is at full height, the card page gets the new full height.
        // Example: current 2000, old full 2000, new full 2100 gives the card page 2100, while the
        // state views keep 2000 until setOffset is called.
        if (this.contentFullHeight == currentHeight
                || contentFullHeight == currentHeight) {
            cardPresenter?.setHeight(contentFullHeight)
        }
        // Stored only after the check above, which compares against the previous full height.
        this.contentFullHeight = contentFullHeight
    }

    //根据卡片内容是否滚动设置滚动布局是否拦截事件
    private fun isScrollCardContent(intercept: Boolean) {
        this.isInterceptDisabled = intercept
        // True means the card content scrolls by itself, so the outer scroller stops intercepting
        // touches and isDismissible returns false.
        if (intercept) {
            hwScrollerView.setIsShouldInterceptEvent(false)
        } else {
            hwScrollerView.setIsShouldInterceptEvent(true)
        }
    }

    override fun isDismissible(): Boolean {
        // While this preference reads true, including when it was never written, the sheet can
        // never be dismissed.
        if (PreferenceUtil.readBoolean("flag_first_enter_text_detect", true)) {
            return false
        }
        // The loading, error and no-content states are always dismissible once the first-enter
        // flag is false.
        if (nativeFragmentContainer.visibility != View.VISIBLE) {
            return true
        }
        if (isInterceptDisabled) {
            return false
        }
        // Example: at full height 2000 only isAtTop counts; at half height 1200, content that is
        // mid-list but last scrolled up still allows dismissal.
        return if (currentHeight == contentFullHeight) {
            isAtTop
        } else {
            isAtTop || isScrollingUp
        }
    }

    //==========================上报返回的数据===================================
    //手机云服务
    override fun showCloudServiceCard(cardDataList: List<BaseNativeCardData>) {
        Logger.info(TAG, "showCloudServiceCard size: ${cardDataList.size}")
        // Lists are copied into arrays for the card presenter; without one the data is lost after
        // logging.
        cardPresenter?.addCloudServiceCards(cardDataList.toTypedArray())
    }

    override fun showTklServiceCard(cardDataList: List<BaseNativeCardData>) {
        Logger.info(TAG, "showTklServiceCard size: ${cardDataList.size}")
        cardPresenter?.addTklServiceCards(cardDataList.toTypedArray())
    }

    //手机本地服务
    override fun showLocalServiceCard(cardDataList: List<BaseNativeCardData>) {
        Logger.info(TAG, "showLocalServiceCard size: ${cardDataList.size}")
        cardPresenter?.addLocalServiceCards(cardDataList.toTypedArray())
    }

    //统一热门检索
    override fun showHotWordsCard(cardDataList: List<BaseNativeCardData>) {
        Logger.info(TAG, "showHotWordsCard size: ${cardDataList.size}")
        cardPresenter?.addHotWordsCards(cardDataList.toTypedArray())
    }

    // App下载
    override fun showAppDownloadCard(cardCardData: AppDownloadCardData) {
        // Like the other card calls, this does nothing while no card page presenter exists.
        cardPresenter?.addAppDownloadCard(cardCardData)
    }

    override fun showSegmentCard(segmentData: SegmentNativeCardData, nlpResultBean: NlpResultBean) {
        cardPresenter?.addSegmentCard(segmentData, nlpResultBean)
    }

    override fun showDigestCard(digestCardData: DigestNativeCardData) {
        Logger.info(TAG, "showDigestCard")
        cardPresenter?.addDigestCard(digestCardData)
    }

    // 相关搜索
    override fun showRelatedSearchCard(cardDataList: List<BaseNativeCardData>) {
        Logger.info(TAG, "showRelatedSearchCard size: ${cardDataList.size}")
        cardPresenter?.addRelatedSearchCards(cardDataList.toTypedArray())
    }

    /**
     * The content presenter serves as this page's Controller.
     */
    override fun getController(): Controller = contentPresenter

    override fun getFragment(): Fragment = this

    override fun onBackPressed(): Boolean {
        val backStackEntryCount = activity?.supportFragmentManager?.backStackEntryCount ?: 0
        Logger.info(TAG, "onBackPressed $backStackEntryCount")
        // One entry is popped per back press and the scroller returns to the top; true tells the
        // caller the press was handled.
        if (backStackEntryCount > 0) {
            activity?.supportFragmentManager?.popBackStackImmediate()
            hwScrollerView.scrollTo(0, 0)
            // When the popped entry was the last one, the title bar views are hidden again.
            if (backStackEntryCount <= 1) {
                hideTitleBarViews()
            }
            return true
        }
        // An empty back stack leaves the back press to the caller.
        return false
    }

    /**
     * Always true for this fragment.
     */
    fun isCardPageSupported() = true

    /**
     * Always 0 for this page.
     */
    override fun getDepth(): Int = 0

    companion object {
        private const val TAG = "TextDetectFragment"
    }
}
