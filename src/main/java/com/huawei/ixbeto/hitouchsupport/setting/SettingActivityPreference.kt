/*
 * A switch preference that restyles two card containers in its bound row view. On each bind, it
 * gets SkillDistribution from Hilt through an entry point. When that reports client info as
 * supported, the row keeps its default look. Otherwise the upper card gets card_view_bg, but only
 * when the installed "com.huawei.hiaction" is higher than Constants.hiAiResourcePathVersion. The
 * middle card always gets card_view_bg_bottom. Each step is skipped when its container id is
 * missing from the layout.
 */
package com.huawei.ixbeto.hitouchsupport.setting

import android.content.Context
import android.preference.SwitchPreference
import android.util.AttributeSet
import android.view.View
import app.log.Logger
import com.huawei.ixbeto.casedeviceprojection.cases.SkillDistribution
import com.huawei.ixbeto.hitouchcommon.common.constants.Constants
import com.huawei.ixbeto.hitouchcommon.common.util.VersionUtils
import com.huawei.scanner.basicmodule.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.uikit.phone.hwcolumnlayout.widget.HwColumnLinearLayout
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

class SettingActivityPreference : SwitchPreference {
    /**
     * All four platform constructors are passed through unchanged, so the preference can be
     * inflated from preference XML.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?) : super(context)

    private fun updateIxbeToSwitchBackground(view: View) {
        // A row layout without this container leaves the view untouched.
        val layout: HwColumnLinearLayout = view.findViewById(R.id.layout_card_up) ?: return

        // Equal or lower versions keep the layout's own background.
        if (!VersionUtils.isHigherVersion(
                context,
                "com.huawei.hiaction",
                Constants.hiAiResourcePathVersion
            )
        ) {
            return
        }
        Logger.info("SettingActivityPreference", "updateIxbeToSwitchBackground")
        layout.background = context.getDrawable(R.drawable.card_view_bg)
    }

    private fun updateResourceSwitchBackground(view: View) {
        // Unlike the upper card, this one has no version condition.
        val layout: HwColumnLinearLayout = view.findViewById(R.id.layout_card_middle) ?: return

        Logger.info("SettingActivityPreference", "updateResourceSwitchBackground")
        layout.background = context.getDrawable(R.drawable.card_view_bg_bottom)
    }

    /**
     * Lets this preference, which Hilt does not inject, fetch the singleton SkillDistribution from
     * the application component.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface SkillDistributionEntryPoint {
        fun getSkillDistribution(): SkillDistribution
    }

    override fun onBindView(view: View) {
        super.onBindView(view)

        val context = BaseAppUtil.getContext()
        val entryPoint = EntryPointAccessors.fromApplication(context, SkillDistributionEntryPoint::class.java)
        // Queried again on every bind rather than cached.
        val isCaseDeviceProjectionSupport = entryPoint.getSkillDistribution().isHwClientInfoSupported()
        // When supported, both restyling steps are skipped for this bind.
        if (isCaseDeviceProjectionSupport) {
            return
        }
        // The two updates are independent: a missing upper container does not stop the middle one.
        updateIxbeToSwitchBackground(view)
        updateResourceSwitchBackground(view)
    }
}
