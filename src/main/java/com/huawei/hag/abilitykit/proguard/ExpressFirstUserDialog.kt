package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.huawei.ixbeto.taokouling.common.dialog.CaBaseDialog
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.taokouling.R
import org.json.JSONObject

/**
 * Asked on the first click of a parcel bubble: open the parcel's tracking (and not ask again), or
 * go to the recommendation settings.
 */
class ExpressFirstUserDialog(private val activity: Activity) : CaBaseDialog(activity) {
    override val logTag: String = "ExpressFirstUserDialog"

    override val dialogTitle: String get() = activity.getString(R.string.express_switch_title)

    override val messageFormat: String get() = activity.getString(R.string.merchandise_suggestion_dialog_content)

    override fun onConfirm() {
        PreferenceUtil.writeBoolean("HAS_USED_EXPRESS", true)
        activity.finish()
        val faParams = JSONObject().apply {
            put("trackingNo", IntentExtraUtil.getStringExtra(activity.intent, "trackingNo", ""))
            put("vendor", IntentExtraUtil.getStringExtra(activity.intent, "vendor", ""))
        }
        val intent = Intent().apply {
            component = ComponentName("com.huawei.hag.fa.logistics", "com.huawei.hag.fa.logistics.ExpressDetailAbility")
            putExtra("faParams", faParams.toString())
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.applicationContext.tryStartIntent(intent, showToast = true)
    }

    override fun openRecommend() {
        ARouter.getInstance().build("/IxbeToSupport/Recommend").navigation()
        activity.finish()
    }

    override fun onBackPressed() {
        activity.finish()
    }
}
