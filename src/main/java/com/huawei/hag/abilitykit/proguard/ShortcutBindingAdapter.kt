package com.huawei.hag.abilitykit.proguard

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.huawei.ixbeto.R

/**
 * The shortcut bar's binding: one item (icon over title) per prepared shortcut in the bar's row; a
 * tap runs the shortcut's action on the screen. Without shortcuts the bar is hidden.
 */
object ShortcutBindingAdapter {
    @JvmStatic
    fun bindServices(rootLayout: RelativeLayout, services: Pair<FragmentActivity, List<ServiceInfo>>?) {
        val row = rootLayout.findViewById<LinearLayout>(R.id.scrollView) ?: return
        row.removeAllViews()
        val activity = services?.first
        val list = services?.second.orEmpty()
        rootLayout.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        list.forEach { info ->
            val item = TextView(rootLayout.context)
            item.text = info.title
            item.gravity = Gravity.CENTER
            item.setCompoundDrawablesRelativeWithIntrinsicBounds(0, info.iconResId, 0, 0)
            item.setOnClickListener { activity?.let { info.startAction(it) } }
            row.addView(item)
        }
    }
}
