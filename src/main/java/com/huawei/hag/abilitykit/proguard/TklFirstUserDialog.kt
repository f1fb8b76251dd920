package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.huawei.ixbeto.taokouling.applicationstart.AppJumper
import com.huawei.ixbeto.taokouling.common.dialog.CaBaseDialog
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.taokouling.R
import org.koin.core.parameter.parametersOf

/**
 * Asked on the first click of a share-code bubble: open the product in the shop app (and not ask
 * again), or go to the recommendation settings.
 */
class TklFirstUserDialog(private val activity: Activity) : CaBaseDialog(activity) {
    override val logTag: String = "TklFirstUserDialog"

    override val dialogTitle: String get() = activity.getString(R.string.command_switch_title)

    override val messageFormat: String get() = activity.getString(R.string.merchandise_suggestion_dialog_content)

    override fun onConfirm() {
        PreferenceUtil.writeBoolean("HAS_USED_TAOKOULING", true)
        activity.finish()
        val item = ShoppingItem(
            deepLink = IntentExtraUtil.getStringExtra(activity.intent, "taokouling_deep_link", ""),
            url = IntentExtraUtil.getStringExtra(activity.intent, "taokouling_web_url", "")
        )
        getKoin().get<AppJumper> { parametersOf(SHOP_APP_PACKAGE) }.jump(item)
    }

    override fun openRecommend() {
        ARouter.getInstance().build("/IxbeToSupport/Recommend").navigation()
        activity.finish()
    }

    override fun onBackPressed() {
        activity.finish()
    }

    private companion object {
        const val SHOP_APP_PACKAGE = "com.taobao.taobao"
    }
}
