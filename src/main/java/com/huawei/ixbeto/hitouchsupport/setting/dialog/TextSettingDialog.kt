/*
 * Shows a dialog listing the text setting options, saves the chosen option and reports each way
 * the dialog closes. createDialog reads the saved index, builds a RecyclerView backed by
 * TextSettingListAdapter, gets an AlertDialog.Builder from Koin and shows the dialog. Picking a
 * row saves its index, reports, passes the row title to the ItemClickTitleListener and dismisses
 * the dialog. The cancel button reports "cancel", and a cancel by other means reports "other".
 */
package com.huawei.ixbeto.hitouchsupport.setting.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.Logger
import com.huawei.ixbeto.hitouchcommon.common.bigdatareporter.IxbeToCommonReportToBigData
import com.huawei.ixbeto.hitouchcommon.common.sharepreference.DefaultSharedPreferencesManager
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class TextSettingDialog(private val activity: Activity) : KoinComponent {
    /**
     * Set by createDialog and null before it runs, so getDialog returns null until then.
     */
    private var dialog: AlertDialog? = null

    private val cancelClickListener = DialogInterface.OnClickListener { dialogInterface, position ->
        onCancelClick(dialogInterface, position)
    }

    /**
     * Captured when the dialog is created and sent as status_before in every report, so it holds
     * the setting from before any pick made in this dialog.
     */
    private var textSettingType: String? = null

    private var itemClickListener : ItemClickTitleListener? = null

    interface ItemClickTitleListener{
        fun onItemClick(title : String?)
    }

    fun setItemClickTitleListener(listener : ItemClickTitleListener){
        itemClickListener = listener
    }

    private fun onCancelClick(dialogInterface: DialogInterface, position: Int) {
        Logger.info(TAG, "cancel")
        report("cancel")
    }

    fun getDialog(): AlertDialog? {
        return dialog
    }

    @SuppressLint("InflateParams")
    fun createDialog(): AlertDialog? {
        textSettingType = IxbeToCommonReportToBigData.getTextSettingType()
        val recyclerView =
            LayoutInflater.from(activity).inflate(R.layout.text_setting_recycler_layout, null, false) as RecyclerView
        recyclerView.setHasFixedSize(true)

        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        // Reads the saved index, or 0 when none is stored, so the first row is shown checked by
        // default.
        val selectedIndex =
            DefaultSharedPreferencesManager.getInstance(activity).getPrefInt(TEXT_ADVANCED_SETTING, OPTION_UNSELECTED)
        val textSettingAdapter = TextSettingListAdapter(activity,selectedIndex)
        recyclerView.adapter = textSettingAdapter

        textSettingAdapter.setOnClickListener(object : TextSettingListAdapter.OnItemClickListener {
            override fun onItemSelected(text: String?, index : Int) {
                // The index is saved before reporting and dismissing, so the next createDialog
                // starts from this row.
                DefaultSharedPreferencesManager.getInstance(activity).storePrefInt(TEXT_ADVANCED_SETTING, index)
                report(IxbeToCommonReportToBigData.getTextSettingType())
                itemClickListener?.onItemClick(text)
                getDialog()?.dismiss()
            }
        })

        // The builder comes from Koin with the activity as its parameter, so how it is built is
        // decided by the Koin definition.
        val alertDialogBuilder = get<AlertDialog.Builder> { parametersOf(activity) }
        dialog = alertDialogBuilder
            .setTitle(R.string.text_advance_setting)
            .setView(recyclerView)
            .setPositiveButton(null, null)
            .setNegativeButton(R.string.btn_cancel, cancelClickListener)
            .create()
        dialog?.show()
        // A cancel by back key or outside touch reports "other". The negative button dismisses
        // without cancelling, so it reports only through cancelClickListener.
        dialog?.setOnCancelListener(CancelListener())

        return dialog
    }

    private inner class CancelListener : DialogInterface.OnCancelListener {
        override fun onCancel(dialogInterface: DialogInterface) {
            report("other")
        }
    }

    /**
     * A null type or motion is sent as the text "null", so both keys are always present.
     */
    private fun report(motion: String?) {
        val jsonObject = JSONObject()
        jsonObject.put("status_before", textSettingType ?: "null")
        jsonObject.put("motion", motion ?: "null")
        BasicReporterUtil.report(BaseAppUtil.getContext(), 512, jsonObject)
    }

    companion object {
        private const val TAG = "TextSettingDialog"
        private const val TEXT_ADVANCED_SETTING = "text_advance_setting"
        private const val OPTION_UNSELECTED = 0
    }
}
