/*
 * Shows native cards in a fixed set of LinearLayout slots inside an inflated ConstraintLayout,
 * acting as the view that a NativeCardPresenter drives once setPresenter has been called. Service
 * cards are routed by type: types keyed in priorityCardContainerMap go to their own slot with
 * per-type margins, and every other type goes to the hot-words or default slot after notifying the
 * presenter. Slot views are looked up lazily from rootView, so they resolve only after
 * onCreateView has inflated it. The fragment observer captured from an app-download card receives
 * this fragment's shown, hidden and destroy events.
 */
package com.huawei.ixbeto.textdetectmodule.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.huawei.hag.abilitykit.proguard.CardViewHolder
import com.huawei.hag.abilitykit.proguard.FragmentObserverView
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NativeCardDependency
import com.huawei.hag.abilitykit.proguard.NativeCardPresenter
import com.huawei.hag.abilitykit.proguard.NativeCardView
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.BaseSubFragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 负责显示原生卡片
 */
class NativeCardPageFragment : BaseSubFragment(), NativeCardView, KoinComponent {
    /**
     * Stays null until setPresenter runs; until then the create-view, normal-card and show-more
     * notifications are skipped and getPresenterContentHeight returns 0.
     */
    private var presenter: NativeCardPresenter? = null
    /**
     * The key set decides routing in addServiceCard, isNormalCard and clearServiceCard, so adding
     * a type here changes all three.
     */
    @VisibleForTesting
    internal val priorityCardContainerMap: Map<String, LinearLayout?> by lazy {
        mapOf(
            "taobao" to nativeCardTaoBao,
            "related_search" to nativeCardRelatedSearch,
            "express" to nativeCardExpress,
            "phoneNum" to nativeCardPhoneNum,
            "url" to nativeCardUrl
        )
    }
    /**
     * Only "taobao" has no top margin; every other priority slot is spaced defaultCardInterval
     * from what sits above it.
     */
    @VisibleForTesting
    internal val priorityCardTopMarginMap: Map<String, Int> by lazy {
        mapOf(
            "taobao" to 0,
            "related_search" to defaultCardInterval,
            "express" to defaultCardInterval,
            "phoneNum" to defaultCardInterval,
            "url" to defaultCardInterval
        )
    }
    /**
     * These mirror the top margins: only "taobao" gets defaultCardInterval below it, and the
     * others get none.
     */
    @VisibleForTesting
    internal val priorityCardBottomMarginMap: Map<String, Int> by lazy {
        mapOf(
            "taobao" to defaultCardInterval,
            "related_search" to 0,
            "express" to 0,
            "phoneNum" to 0,
            "url" to 0
        )
    }
    private val injectedDependency: NativeCardDependency by inject()
    /**
     * Captured in addAppDownloadCard from the view tagged "fragmentObserverView"; it is null if no
     * such card was added or the tagged view has another type.
     */
    private var fragmentObserver: FragmentObserverView? = null
    /**
     * Every slot delegate caches its first result, null included, so reading a slot before
     * rootView exists leaves it null for good.
     */
    private val noticeNewContainer: LinearLayout? by lazy {
        rootView?.findViewById(R.id.nativeNoticeNew)
    }
    private val nativeCardTaoBao: LinearLayout? by lazy {
        rootView?.findViewById(R.id.nativeCardTaoBao)
    }
    private val nativeCardHotWords: LinearLayout? by lazy {
        rootView?.findViewById(R.id.nativeCardHotWords)
    }

    private val nativeCardRelatedSearch: LinearLayout? by lazy {
        rootView?.findViewById(R.id.nativeCardRelatedSearch)
    }
    private val nativeCardDigest: LinearLayout? by lazy {
        rootView?.findViewById(R.id.nativeCardDigest)
    }
    private val nativeCardAppDownload: LinearLayout? by lazy {
        rootView?.findViewById(R.id.nativeCardAppDownload)
    }

    private val nativeCardPhoneNum: LinearLayout? by lazy {
        rootView?.findViewById(R.id.nativeCardPhoneNum)
    }

    private val nativeCardSegment: LinearLayout? by lazy {
        rootView?.findViewById(R.id.nativeCardSegment)
    }

    private val nativeCardUrl: LinearLayout? by lazy {
        rootView?.findViewById(R.id.nativeCardUrl)
    }

    private val nativeCardExpress: LinearLayout? by lazy {
        rootView?.findViewById(R.id.nativeCardExpress)
    }

    private val nativeCardDefault: LinearLayout? by lazy {
        rootView?.findViewById(R.id.nativeCardDefault)
    }
    /**
     * Kept across onCreateView calls so the layout is inflated only once; onDestroy clears it.
     */
    var rootView: ConstraintLayout? = null
    /**
     * The 12dp dimension converted to pixels and truncated to Int; with no context at first access
     * this is 0, and that 0 stays cached.
     */
    private val defaultCardInterval: Int by lazy {
        (context?.resources?.getDimension(R.dimen.ui_12_dp) ?: return@lazy 0).toInt()
    }
    private val nativeCardSeparatorShowMore: ConstraintLayout? by lazy {
        rootView?.findViewById(R.id.nativeCardSeparatorShowMore)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.info("NativeCardPageFragment", "onCreateView, $this")
        if (rootView == null) {
            // Inflated with no parent, so layout attributes on the layout's root element are not
            // applied.
            rootView = (inflater.inflate(R.layout.native_card_fragment, null) as ConstraintLayout)
        }
        // Runs after rootView is set so slot lookups reached from the presenter resolve to real
        // views.
        presenter?.onCreateView()
        bindClickListener()
        return rootView
    }

    override fun addDigestCard(card: CardViewHolder) {
        Logger.info("NativeCardPageFragment", "addDigestCard, $this")
        // The digest slot holds only the newest card, so earlier content is removed first.
        nativeCardDigest?.removeAllViews()
        // This local shadows the slot field, which is why the next lines reach the slot through
        // this.
        val nativeCardDigest = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).also { layoutParams ->
            layoutParams.topMargin = defaultCardInterval
        }
        this.nativeCardDigest?.addView(card.getView(), nativeCardDigest)
        this.nativeCardDigest?.visibility = View.VISIBLE
    }

    override fun addAppDownloadCard(card: CardViewHolder) {
        Logger.info("NativeCardPageFragment", "addAppDownloadCard, $this")
        nativeCardAppDownload?.removeAllViews()
        // If the card has no view, the slot stays emptied and nothing is added.
        card.getView()?.let { view ->
            fragmentObserver = view.findViewWithTag<View>("fragmentObserverView") as? FragmentObserverView
            val nativeCardAppDownload = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also { layoutParams ->
                layoutParams.topMargin = defaultCardInterval
            }
            this.nativeCardAppDownload?.addView(card.getView(), nativeCardAppDownload)
            this.nativeCardAppDownload?.visibility = View.VISIBLE
        }
    }
    override fun addNoticeCard(card: View) {
        // Fragment.resources throws when the fragment has no host, so detached calls do nothing.
        if (isAdded) {
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also { layoutParams ->
                layoutParams.bottomMargin = resources.getDimension(R.dimen.ui_16_dp).toInt()
            }
            card.layoutParams = layoutParams
            // Unlike the digest and segment slots, notice cards pile up because nothing is removed
            // first.
            noticeNewContainer?.addView(card)
            noticeNewContainer?.visibility = View.VISIBLE
        }
    }

    override fun addServiceCard(card: CardViewHolder) {
        Logger.info("NativeCardPageFragment", "addServiceCard ${card.getCardType()}, $this")
        // Example: "express" goes to addPriorityCard, while "hotwords" is not a key and ends up in
        // the hot-words slot through addNormalCard.
        if (priorityCardContainerMap.keys.contains(card.getCardType())) {
            addPriorityCard(card)
        } else {
            addNormalCard(card)
        }
    }

    override fun addSegmentCard(card: CardViewHolder) {
        Logger.info("NativeCardPageFragment", "addSegmentCard, $this")
        nativeCardSegment?.removeAllViews()
        nativeCardSegment?.addView(card.getView())
        nativeCardSegment?.visibility = View.VISIBLE
    }

    override fun isShowMoreSeparatorVisible(): Boolean {
        return nativeCardSeparatorShowMore?.visibility == View.VISIBLE
    }

    override fun isFragmentAdded(): Boolean {
        return isAdded
    }

    override fun showNormalCards() {
        nativeCardDefault?.visibility = View.VISIBLE
        nativeCardHotWords?.visibility = View.VISIBLE
    }

    override fun isNormalCard(card: CardViewHolder) = !priorityCardContainerMap.keys.contains(card.getCardType())

    override fun hideNormalCards() {
        nativeCardDefault?.visibility = View.GONE
        nativeCardHotWords?.visibility = View.GONE
    }

    /**
     * The separator shown here calls the presenter's onShowMoreClick when tapped, as bound in
     * bindClickListener.
     */
    override fun foldNormalCards() {
        nativeCardSeparatorShowMore?.visibility = View.VISIBLE
        nativeCardDefault?.visibility = View.GONE
        nativeCardHotWords?.visibility = View.GONE
    }

    override fun hideShowMoreSeparator() {
        nativeCardSeparatorShowMore?.visibility = View.GONE
    }

    override fun updateSubFragmentsHeight(height: Int) {
        // Every BaseSubFragment in the activity's manager is resized, this one included; when
        // there is no activity the list is empty and nothing happens.
        val fragments: List<Fragment> = activity?.supportFragmentManager?.fragments ?: ArrayList()
        fragments.forEach {
            if (it is BaseSubFragment) {
                it.updateFragmentHeight(height)
            }
        }
    }

    override fun clearServiceCard(type: String) {
        Logger.info("NativeCardPageFragment", "clearServiceCard type: $type")
        // "hotwords" is not a priority key, so it is cleared through its own slot; an unknown type
        // finds no container and nothing is cleared. Emptied slots keep their visibility.
        val card = priorityCardContainerMap[type]
        if (type == "hotwords") {
            nativeCardHotWords?.removeAllViews()
        } else {
            card?.removeAllViews()
        }
    }

    override fun reserveBottomPadding() {
        rootView?.apply {
            val startPadding = paddingLeft
            val topPadding = paddingTop
            val endPadding = paddingRight
            // 最后一张卡片下方预留36dp
            val bottomPadding =
                this@NativeCardPageFragment.context?.resources?.getDimension(R.dimen.ui_36_dp)?.toInt() ?: 0
            // Left, top and right padding are applied again unchanged; the bottom becomes 0 when
            // there is no context.
            setPadding(startPadding, topPadding, endPadding, bottomPadding)
        }
    }

    private fun addNormalCard(card: CardViewHolder) {
        Logger.info("NativeCardPageFragment", "addNormalCard")
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).also { layoutParams ->
            layoutParams.topMargin = defaultCardInterval
        }
        // The presenter is told before the view is added.
        presenter?.onAddNormalCard()
        // Normal slots are never cleared here, so repeated cards stack in order of arrival.
        when (card.getCardType()) {
            "hotwords" -> nativeCardHotWords?.addView(card.getView(), layoutParams)
            else -> nativeCardDefault?.addView(card.getView(), layoutParams)
        }
    }

    private fun addPriorityCard(card: CardViewHolder) {
        // Returns without adding when the type has no slot or the slot view is null.
        val container = priorityCardContainerMap[card.getCardType()] ?: return
        // 淘宝卡片容器只保留最新添加的卡片
        if (container == nativeCardTaoBao) {
            container.removeAllViews()
        }
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).also { layoutParams ->
            layoutParams.topMargin = priorityCardTopMarginMap[card.getCardType()] ?: 0
            layoutParams.bottomMargin = priorityCardBottomMarginMap[card.getCardType()] ?: 0
        }
        container.addView(card.getView(), layoutParams)
        container.visibility = View.VISIBLE
    }

    override fun onPause() {
        Logger.info("NativeCardPageFragment", "onPause")
        super.onPause()
        // This class never makes the head action container visible again after hiding it here.
        hideHeadActionContainer()
    }

    override fun setPresenter(presenter: NativeCardPresenter) {
        this.presenter = presenter
    }

    /**
     * Must run after rootView exists, otherwise the separator lookup caches null and no click
     * listener is ever bound.
     */
    fun bindClickListener() {
        // 点击显示更多事件
        nativeCardSeparatorShowMore?.setOnClickListener { presenter?.onShowMoreClick() }
    }

    fun hideHeadActionContainer() {
        val headActionContainer = nativeCardSegment?.findViewById<View>(R.id.head_action_container)
        headActionContainer?.visibility = View.GONE
    }

    fun getPresenterContentHeight(): Int = presenter?.getContentHeight() ?: 0

    override fun onDestroy() {
        Logger.info("NativeCardPageFragment", "onDestroy $this")
        super.onDestroy()
        // The observer is destroyed before the root is emptied; with rootView null, the next
        // onCreateView inflates a new layout.
        fragmentObserver?.onDestroy()
        rootView?.removeAllViews()
        rootView = null
    }

    override fun onViewVisible() {
        Logger.info("NativeCardPageFragment", "onViewVisible")
        // Does nothing when no app-download card supplied an observer.
        fragmentObserver?.onShown()
    }

    override fun onViewInVisible() {
        Logger.info("NativeCardPageFragment", "onViewInVisible")
        // Paired with onViewVisible, so the observer sees matching hidden and shown events.
        fragmentObserver?.onHidden()
    }

}
