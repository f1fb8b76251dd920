/*
 * Binds one dialog item to a recycler row: the checkbox is looked up on first access, then shows
 * the item's title and checked state.
 */
package com.huawei.ixbeto.hitouchsupport.valueaddedservices

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.huawei.hag.abilitykit.proguard.DialogItemBean
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox

class ValueAddedServicesViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    val itemCheckBox: HwCheckBox by lazy {
        view.findViewById<HwCheckBox>(R.id.value_add_service_dialog_item_checkbox)
    }

    fun bind(dialogItemBean: DialogItemBean) {
        itemCheckBox.text = dialogItemBean.title
        // A null checked value leaves the box unchecked.
        itemCheckBox.isChecked = dialogItemBean.checked == true
    }
}
