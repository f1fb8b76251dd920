package com.huawei.support

import android.content.Context
import android.preference.Preference
import android.util.AttributeSet

/**
 * A settings entry with a title, a summary and an arrow: a click on it goes to the arrow's listener.
 */
class HwTextArrowPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Preference(context, attrs) {
    private var arrowClickListener: ClickListener? = null

    interface ClickListener {
        fun onClick()
    }

    fun setArrowClickListener(listener: ClickListener?) {
        arrowClickListener = listener
    }

    override fun onClick() {
        arrowClickListener?.onClick()
    }
}
