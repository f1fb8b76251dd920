/*
 * Shows the switch list in an alert dialog and saves the choices. createDialog loads the items
 * through the switch manager and builds a text header. It then builds a vertical RecyclerView
 * whose adapter edits those same items in place. Confirm writes the edited list, has the manager
 * apply preferences and cloud deletions, reports the flags and finishes the activity. Cancel only
 * finishes it.
 */
package com.huawei.ixbeto.hitouchsupport.valueaddedservices

import android.app.Activity
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.huawei.hag.abilitykit.proguard.AppAlertDialog
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ValueAddedServiceItem
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.uikit.phone.hwtextview.widget.HwTextView
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ValueAddedServicesDialog(val activity: Activity) : KoinComponent {

    private var listAdapter: ValueAddedServicesListAdapter? = null

    private var alertDialog: AppAlertDialog? = null

    /**
     * The manager's statusData object itself, later handed to the adapter.
     */
    var serviceItems: List<ValueAddedServiceItem> = ArrayList()

    private val valueAddedServiceListSwitchManager: ValueAddedServiceListSwitchManager by inject { parametersOf() }

    /**
     * Closing the dialog by cancelling also closes the host activity.
     */
    inner class CancelListener : DialogInterface.OnCancelListener {
        override fun onCancel(dialog: DialogInterface) {
            this@ValueAddedServicesDialog.activity.finish()
        }
    }

    fun createDialog(): AppAlertDialog? {
        // Trims the personalize entry first, so the list has 4 or 5 items.
        serviceItems = getSwitchManager().loadServiceItems()

        val dialogView = LayoutInflater.from(activity).inflate(R.layout.value_add_service_dialog_layout, null, false)
        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.value_add_service_dialog_recyclerView)
        val linearLayout = dialogView.findViewById<LinearLayout>(R.id.value_add_service_dialog_content)
        val content = HwTextView(activity)
        content.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        content.textDirection = View.TEXT_DIRECTION_LOCALE
        content.setTextAppearance(activity, R.style.value_add_service_service_dialog_content_text_style)
        content.text = activity.getString(R.string.value_add_service_dialog_content)
        BaseAppUtil.setAgeLargeFontText(content, 14)

        linearLayout.addView(content)
        // The item count does not change while the dialog is open.
        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        listAdapter = ValueAddedServicesListAdapter(activity, serviceItems)
        recyclerView.adapter = listAdapter
        recyclerView.isNestedScrollingEnabled = false

        alertDialog = AppAlertDialog(activity)
        alertDialog?.setTitle(R.string.value_add_service_dialog_title)
        alertDialog?.setView(dialogView)
        alertDialog?.setButton(activity.getString(R.string.accessibility_thirty_confirm), confirmListener)
        // The cancel listener is attached only after show(), from which point a cancel finishes
        // the activity.
        alertDialog?.setOnCancelListener(null)
        alertDialog?.create()
        alertDialog?.show()
        alertDialog?.setOnCancelListener(CancelListener())
        alertDialog?.window?.setWindowAnimations(R.style.NoAnimationDialog)
        return alertDialog
    }

    val confirmListener = DialogInterface.OnClickListener { _, _ ->
        Logger.info("ValueAddedServicesDialog", "sure")
        // If createDialog never ran, the adapter is null; nothing is written, the report is
        // skipped and the activity still finishes.
        val statusList = listAdapter?.getItems()
        if (statusList?.isNotEmpty() == true) {
            // This write must come first, because applySwitchStates reloads and clears statusData,
            // the same list as statusList, before refilling it from the store. Writing first keeps
            // the user's edits.
            PreferenceUtil.writeDataList("value_added_service_list_status", statusList)
            getSwitchManager().applySwitchStates()
        }
        reportSwitchStates(statusList)
        activity.finish()
    }

    fun getAlertDialog(): AppAlertDialog? {
        return alertDialog
    }

    fun getSwitchManager(): ValueAddedServiceListSwitchManager {
        return valueAddedServiceListSwitchManager
    }

    /**
     * Flags are mapped by position. With 4 items, index 2 is notification, index 3 is optional,
     * and experience stays "0". With 5 items, index 2 is experience, 3 is notification and 4 is
     * optional. Each flag is sent as "1" or "0".
     */
    private fun reportSwitchStates(statusList: List<ValueAddedServiceItem>?) {
        if (statusList?.isNotEmpty() == true) {
            val isRecommendationChecked: Boolean = statusList[0].getStatus() == true
            val isAdChecked: Boolean = statusList[1].getStatus() == true
            var isExperienceChecked = false
            var isNotifcationChecked: Boolean = statusList[2].getStatus() == true
            var isOptionalChecked: Boolean = statusList[3].getStatus() == true
            // With five entries, index 2 is the personalized-experience switch.
            if (statusList.size == 5) {
                isExperienceChecked = statusList[2].getStatus() == true
                isNotifcationChecked = statusList[3].getStatus() == true
                isOptionalChecked = statusList[4].getStatus() == true
            }
            val reportData = JSONObject()
            reportData.put("recommendation", if (isRecommendationChecked) "1" else "0")
            reportData.put("advertisement", if (isAdChecked) "1" else "0")
            reportData.put("experience", if (isExperienceChecked) "1" else "0")
            reportData.put("notification", if (isNotifcationChecked) "1" else "0")
            reportData.put("optional", if (isOptionalChecked) "1" else "0")
            BasicReporterUtil.report(BaseAppUtil.getContext(), 503, reportData)
        }
    }
}
