package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/**
 * An item of the full-screen translation's shortcut bar: a titled view that runs [onClick] when
 * tapped. Subclasses give the title and lay out the item and its text.
 */
abstract class BaseShortcutItem(val activity: Activity) {

    abstract fun getTitle(): String

    abstract fun onClick()

    abstract fun setupItemView(itemView: View)

    abstract fun setupTextView(textView: TextView)

    abstract fun onItemViewRecycled(itemView: View)

    abstract fun onTextViewRecycled(textView: TextView)

    /**
     * Makes the item's view: a frame holding the title, which calls [onClick] when tapped.
     */
    fun createView(): View {
        val textView = TextView(activity).apply {
            text = getTitle()
            gravity = Gravity.CENTER
        }
        setupTextView(textView)
        val itemView = FrameLayout(activity).apply {
            addView(textView)
            contentDescription = textView.text
            setOnClickListener { onClick() }
        }
        setupItemView(itemView)
        return itemView
    }
}
