/*
 * Builds the floating toolbar for a link chip with a single open-link action. A click unlocks the
 * keyguard and then opens the chip's text in a browser. The keyguard listener is injected lazily
 * and kept for the holder's lifetime. The click also reports an event and runs the optional
 * onActionClicked callback.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.data.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.huawei.base.R
import com.huawei.base.ui.widget.segmentcardview.CustomChip
import com.huawei.hag.abilitykit.proguard.setOnClickAndInterceptQuickClick
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.reporter.ChipToolbarReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 处理常规链接类型实体识别结果相关的检测手段绑定
 */
class UrlDataSelectionViewHolder(private val onActionClicked: (() -> Unit)?) : BaseDataSelectionViewHolder(), KoinComponent {


    private val unlockListener: KeyguardUnlockListener by inject()

    override fun createToolbar(context: Context, chip: CustomChip): View {
        val rootView = LayoutInflater.from(context).inflate(R.layout.chip_floating_toolbar, null)
        val containerFlipper = rootView.findViewById<LinearLayout>(R.id.chipFloatingToolbarContainer)
        // The container is emptied first so that only the open-link view sits in it;
        // bindOpenUrlAction then finds that view by id.
        containerFlipper?.removeAllViews()
        val selectionView = createSelectionView(R.string.toolbar_selection_url_open, R.id.toolbarSelectionUrlOpen, context)
        containerFlipper?.addView(selectionView)
        bindOpenUrlAction(rootView, chip, context)
        return rootView
    }

    /**
     * 打开推荐链接
     *
     * @param rootView view
     * @param chipInfo chipInfo
     * @param context context
     */
    private fun bindOpenUrlAction(rootView: View, chipInfo: CustomChip, context: Context) {
        rootView.findViewById<View>(R.id.toolbarSelectionUrlOpen)?.apply {
            setOnClickAndInterceptQuickClick {
                unlockListener.unlockScreenKeyguard(object : KeyguardContinueListener {
                    override fun onContinue() {
                        // The chip's displayed text is passed as the link, and the browser opens
                        // only once the unlock continues. The report and callback below run on the
                        // click itself, not from onContinue.
                        BaseAppUtil.goToBrowser(context, chipInfo.text.toString(), true)
                    }
                })
                reporter.reportEvent(350)
                onActionClicked?.invoke()
            }
        }
    }
}
