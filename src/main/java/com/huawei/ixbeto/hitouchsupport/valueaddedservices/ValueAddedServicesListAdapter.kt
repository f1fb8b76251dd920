/*
 * Shows one checkbox row per item and writes each checkbox change straight into that item. As a
 * result the backing list holds the user's choices when the dialog reads it back through getItems.
 */
package com.huawei.ixbeto.hitouchsupport.valueaddedservices

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.huawei.hag.abilitykit.proguard.ValueAddedServiceItem
import com.huawei.ixbeto.hitouchsupport.R

class ValueAddedServicesListAdapter(val context: Context, private val itemBeanList: List<ValueAddedServiceItem>) : RecyclerView.Adapter<ValueAddedServicesViewHolder>() {

    fun getItems(): List<ValueAddedServiceItem> {
        return itemBeanList
    }

    override fun onBindViewHolder(viewHolder: ValueAddedServicesViewHolder, position: Int) {
        // The old listener is cleared before binding, so a checkbox change during binding cannot
        // write into the item from the recycled row's previous position.
        viewHolder.itemCheckBox.setOnCheckedChangeListener(null)
        viewHolder.bind(itemBeanList[position])
        viewHolder.itemCheckBox.setOnCheckedChangeListener { _, isChecked -> itemBeanList[position].setStatus(isChecked) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ValueAddedServicesViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.value_add_service_dailog_item, parent, false)
        return ValueAddedServicesViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemBeanList.size
    }
}
