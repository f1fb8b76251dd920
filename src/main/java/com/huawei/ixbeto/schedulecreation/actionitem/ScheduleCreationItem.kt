/*
 * Provides a calendar action entry for a sheet of action items. It decides from the intent's
 * source_key and the injected support checker whether to show, builds a clickable title view with
 * a one-time badge, and reports show and click events. The host should call updateMaskStatus
 * before the user taps, because a tap only reaches the click handler once a mask status is stored;
 * that call also starts order-info analysis on the mask's text. Whether the badge appears is kept
 * across instances in a stored preference flag.
 */
package com.huawei.ixbeto.schedulecreation.actionitem

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.huawei.hag.abilitykit.proguard.ActionItem
import com.huawei.hag.abilitykit.proguard.ActionItemListener
import com.huawei.hag.abilitykit.proguard.BigDataReporter
import com.huawei.hag.abilitykit.proguard.FinalWorkRunner
import com.huawei.hag.abilitykit.proguard.GestureTapListener
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MaskStatus
import com.huawei.hag.abilitykit.proguard.ScheduleCreationItemBean
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.hag.abilitykit.proguard.SupportChecker
import com.huawei.hitouch.schedulecreation.R
import com.huawei.ixbeto.schedulecreation.handler.ScheduleCreationClickHandler
import com.huawei.ixbeto.schedulecreation.helper.OrderInfoAnalysisRequestHelper
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.uikit.phone.hwtextview.widget.HwTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Schedule Creation Item
 */
class ScheduleCreationItem(val activity: Activity,
        val scheduleCreationItemBean: ScheduleCreationItemBean) : ActionItem(), ActionItemListener, KoinComponent {

    /**
     * Scope resolved from Koin by its qualifier name; getView launches the final-work runner in it
     * rather than calling the runner directly.
     */
    private val coroutineScope: CoroutineScope by inject(named("Coroutine_Scope_Work"))

    private val clickHandler: ScheduleCreationClickHandler by inject()

    private val supportChecker: SupportChecker by inject()

    /**
     * Resolved on first use rather than at construction; reportForShow and reportCalendarClick
     * both use it.
     */
    private val sheetActionBigDataReporter: BigDataReporter by lazy {
        get<BigDataReporter>()
    }

    private val finalWorkRunner: FinalWorkRunner by inject()

    /**
     * Null until updateMaskStatus is called; while it is null, a tap still hides the badge and
     * reports the click but skips the click handler.
     */
    private var maskStatus: MaskStatus? = null

    /**
     * Inflated once on first access with no parent, then reused, so each getView call configures
     * and returns the same view instance.
     */
    private val rootView: View by lazy {
        LayoutInflater.from(activity).inflate(R.layout.schedule_creation_action_layout, null)
    }

    /**
     * Read only by click reports; it stays 0 until setTabIndex is called.
     */
    private var tabIndex = 0
    /**
     * Set only when setupBadge creates a badge, so it stays null if the stored clicked flag was
     * already true.
     */
    private var badgeView: ImageView? = null
    private var badgeAdded = false // 标记角标是否已经被添加到视图树

    /**
     * Get the action item tag.
     *
     * @return the action item tag.
     */
    override fun getTag(): String {
        return TAG
    }

    /**
     * Decide weather the action item should be shown or not.
     *
     * @return weather the action item should be shown or not.
     */
    override fun isAllowedToShow(): Boolean {
        Logger.info("ScheduleCreationItem", "isAllowedToShow")
        return isScheduleCreationSupported()
    }
    /**
     * Stores the mask status and requests order info analysis for its text.
     */
    override fun updateMaskStatus(maskStatus: MaskStatus) {
        // Kept so the tap listener built in getView can pass it to the click handler.
        this.maskStatus = maskStatus
        OrderInfoAnalysisRequestHelper.requestOrderInfoAnalysis(maskStatus.allText)
    }

    /**
     * Get the action item view object.
     *
     * @return the action item view.
     */
    override fun getView(): View {
        Logger.info("ScheduleCreationItem", "getView")
        val titleView = rootView.findViewById<HwTextView>(R.id.schedule_creation_action_title)
        val width = scheduleCreationItemBean.width()
        // A non-negative width from the bean caps the title, zero included; for example, -1 falls
        // back to the dimension resource, while 0 sets maxWidth to 0.
        if (width >= 0) {
            titleView.maxWidth = width.toInt()
        } else {
            titleView.maxWidth = activity.resources.getDimensionPixelSize(R.dimen.schedule_creation_action_item_max_width)
        }
        // 设置角标
        setupBadge(rootView)
        ScreenUtil.setTextViewSize(titleView, 14.0f, 2.0f)
        titleView?.isSelected = true
        // Each getView call replaces the listener on the shared root view, so only one tap handler
        // is active at a time.
        rootView.setOnClickListener(object : GestureTapListener() {
            override fun onSingleTap() {
                maskStatus?.let {
                    clickHandler.onClickForActionItem(activity, it)
                }
                // 点击后隐藏角标
                hideBadgeAndMarkClicked()
                reportCalendarClick()
            }
        })
        // Launched on every getView call, not once per item.
        coroutineScope.launch {
            finalWorkRunner.runFinalWork()
        }
        return rootView
    }

    /**
     * Report the exposure of the action item.
     */
    override fun reportForShow(maskStatus: MaskStatus, tabIndex: Int?) {
        Logger.info("ScheduleCreationItem", "reportForShow")
        val sourceKey = IntentExtraUtil.getStringExtra(activity.intent, "source_key", "NORMAL")
        // Exposure reports use the tabIndex argument rather than the stored field, and nothing is
        // reported when it is null.
        if (tabIndex != null) {
            sheetActionBigDataReporter.reportShow("calendar", tabIndex, SourceTypeUtils.getSourceType(sourceKey),
                scheduleCreationItemBean.sceneType())
        } else {
            Logger.warning("ScheduleCreationItem", "tab index is null")
        }
    }

    /**
     * 判断日程识别能力是否可用
     */
    private fun isScheduleCreationSupported(): Boolean {
        val sourceKey = IntentExtraUtil.getStringExtra(activity.intent, "source_key", "NORMAL")
        // Only NORMAL and PHOTO qualify; any other source key hides the item whatever the support
        // checker says.
        val isSourceValid = sourceKey == "NORMAL" || sourceKey == "PHOTO"
        val sceneType = scheduleCreationItemBean.sceneType()
        val isSupportScheduleCreationFlag = supportChecker.isSupported(activity, scheduleCreationItemBean.contentType(),
            scheduleCreationItemBean.contentValue(), scheduleCreationItemBean.supportFlag(), sceneType)
        Logger.info(
            "ScheduleCreationItem",
            "isSupportScheduleCreation, isSourceValid: $isSourceValid, " +
                    "isSupportScheduleCreation: $isSupportScheduleCreationFlag, sceneType: $sceneType"
        )
        // Scene types -1 and 0 are excluded even when the checker approves; for example, source
        // PHOTO with checker true and sceneType 0 gives false.
        return isSourceValid && isSupportScheduleCreationFlag && sceneType != -1
                && sceneType != 0
    }

    override fun getFinalWorkAfterExtraWorkExecute(): (() -> Unit)? {
        return { }
    }

    override fun setCloseFunction(closeFunction: (String) -> Unit) {}

    override fun isEnabled(): Boolean {
        return true
    }

    /**
     * Stores the index that reportCalendarClick sends.
     */
    override fun setTabIndex(tabIndex: Int) {
        this.tabIndex = tabIndex
    }

    /**
     * 上报点击的大数据
     */
    private fun reportCalendarClick() {
        val sourceKey = IntentExtraUtil.getStringExtra(activity.intent, "source_key", "NORMAL")
        sheetActionBigDataReporter.reportClick("calendar", tabIndex, SourceTypeUtils.getSourceType(sourceKey),
            scheduleCreationItemBean.sceneType())
    }

    private fun setupBadge(parentView: View) {
        // The flag outlives this instance, so once a click is recorded, later instances never
        // create a badge.
        val isClicked = PreferenceUtil.readBoolean("is_schedule_creation_action_clicked", false)
        // 只有在未点击且角标未添加时才创建
        if (!isClicked && !badgeAdded) {
            // Guarded by badgeAdded so that repeated getView calls on the same root view add only
            // one badge.
            badgeView = createBadgeView(activity)
            (parentView as? ViewGroup)?.addView(badgeView)
            badgeAdded = true
        } else if (isClicked) {
            // Hides a badge this instance added earlier once the stored flag has become true.
            badgeView?.visibility = View.GONE
        }
    }

    private fun hideBadgeAndMarkClicked() {
        // The flag is written only inside this block, so a tap when no badge was created leaves
        // the preference unchanged.
        badgeView?.apply {
            visibility = View.GONE
            PreferenceUtil.writeBoolean("is_schedule_creation_action_clicked", true)
        }
    }

    companion object {
        /**
         * Action item tag.
         */
        private const val TAG = "/ScheduleCreation/ActionItem/Tag"
    }
}
