/*
 * Supplies the rows of the text setting list, one per entry in titleResIds, and checks the row
 * whose index equals selectedIndex. Rows are rebuilt from string resources on every bind and every
 * count query. A tap hands the row title and position to the registered OnItemClickListener.
 */
package com.huawei.ixbeto.hitouchsupport.setting.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.huawei.hag.abilitykit.proguard.GestureTapListener
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.ixbeto.hitouchsupport.setting.bean.TextSettingDialogItemBean

class TextSettingListAdapter(private val context: Context, private val selectedIndex: Int)
    : RecyclerView.Adapter<TextSettingViewHolder>() {
    /**
     * Titles and contents are paired by index, so both arrays must stay the same length, and the
     * row count follows titleResIds.
     */
    private val titleResIds = intArrayOf(R.string.full_screen_extraction_text, R.string.regional_selection_text)
    private val contentResIds =
        intArrayOf(R.string.full_screen_extraction_text_content, R.string.regional_selection_content_text)
    private var onClickListener: OnItemClickListener? = null

    /**
     * Example: selected 1 gives row 0 unchecked and row 1 checked, while a value outside 0..1
     * leaves both rows unchecked.
     */
    private fun buildItems(selected: Int): List<TextSettingDialogItemBean> {
        var dialogItems = mutableListOf<TextSettingDialogItemBean>()
        for (i in titleResIds.indices) {
            if (i == selected) {
                dialogItems.add(i, TextSettingDialogItemBean(context.getString(titleResIds[i]),
                    context.getString(contentResIds[i]),true))
            } else {
                dialogItems.add(i, TextSettingDialogItemBean(context.getString(titleResIds[i]),
                    context.getString(contentResIds[i]),false))
            }
        }
        return dialogItems
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): TextSettingViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.text_setting_dailog_item, viewGroup, false)
        return TextSettingViewHolder(itemView)
    }

    override fun onBindViewHolder(textSettingViewHolder: TextSettingViewHolder, position: Int) {
        textSettingViewHolder.bind(buildItems(selectedIndex)[position], position)
        // The listener captures the bound position, so the callback sends that row's title and
        // index.
        textSettingViewHolder.rootView.setOnClickListener(object : GestureTapListener() {
            override fun onSingleTap() {
                onClickListener?.onItemSelected(context.getString(titleResIds[position]),position)
                notifyDataSetChanged()
            }
        })
    }

    /**
     * Builds the full list only to count it, which gives two rows from the two title resources.
     */
    override fun getItemCount(): Int = buildItems(selectedIndex).size

    interface OnItemClickListener {
        fun onItemSelected(text: String?,index : Int)
    }

    fun setOnClickListener(listener: OnItemClickListener) {
        onClickListener = listener
    }
}
