/*
 * Hosts the value-added services dialog. On creation it sets the layout and shows the agreement
 * unless it was opened from the privacy update screen. It then builds the dialog, which finishes
 * this activity on confirm or cancel. On destroy it dismisses the dialog if it is still showing.
 */
package com.huawei.ixbeto.hitouchsupport.valueaddedservices

import android.os.Bundle
import app.util.ActivityLayoutUtil as LayoutUtil
import com.huawei.hag.abilitykit.proguard.AgreementHelper
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToIntentExtraUtil
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.scanner.basicmodule.util.activity.ExitAndFusionStatusObserveActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ValueAddedServicesActivity : ExitAndFusionStatusObserveActivity(), KoinComponent {

    /**
     * Injected lazily with this activity as its parameter, so the dialog is created on first
     * access, after the layout is set.
     */
    private val valueAddedServicesDialog: ValueAddedServicesDialog by inject { parametersOf(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LayoutUtil.setContentViewSafely(this, R.layout.activity_dialog_value_add_service)
        showAgreementIfNeeded()
        valueAddedServicesDialog.createDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        val dialog = valueAddedServicesDialog.getAlertDialog()
        if (!(dialog?.isShowing == true)) {
            return
        }
        valueAddedServicesDialog.getAlertDialog()?.dismiss()
    }

    private fun showAgreementIfNeeded() {
        val from = IxbeToIntentExtraUtil.getStringExtra(intent, "fromActivity")
        // Any other source, or a missing extra, shows the agreement.
        if (from == null || from != "PrivacyAndAgreementUpdate") {
            AgreementHelper.showAgreement(this)
        }
    }
}
