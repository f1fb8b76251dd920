/*
 * Fills one text setting row from a TextSettingDialogItemBean and exposes the row's root view so
 * the adapter can attach a tap listener to it.
 */
package com.huawei.ixbeto.hitouchsupport.setting.dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.ixbeto.hitouchsupport.setting.bean.TextSettingDialogItemBean
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton
import com.huawei.uikit.phone.hwtextview.widget.HwTextView

class TextSettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(dialogItemBean: TextSettingDialogItemBean,i : Int) {
        itemTitleView.text = dialogItemBean.itemTitle
        itemContentView.text = dialogItemBean.itemContent
        // A null isCloseItem counts as unchecked.
        itemRadioButtonView.isChecked = dialogItemBean.isCloseItem == true
        // The second item is the last one and shows no divider line.
        itemLineView.visibility = if (i == 1) View.GONE else View.VISIBLE
    }

    /**
     * This is the same view as itemView, and the adapter sets its click listener on it.
     */
    val rootView: View
        get() = itemView

    /**
     * Each view is looked up once per holder, on first bind, and reused on later rebinds.
     */
    private val itemTitleView: HwTextView by lazy {
        itemView.findViewById(R.id.text_setting_dialog_item_title)
    }

    private val itemContentView: HwTextView by lazy {
        itemView.findViewById(R.id.text_setting_dialog_item_content)
    }

    private val itemRadioButtonView: HwRadioButton by lazy {
        itemView.findViewById(R.id.text_setting_dialog_item_radio)
    }

    private val itemLineView: View by lazy {
        itemView.findViewById(R.id.text_setting_item_line)
    }
}
