package com.huawei.hag.abilitykit.proguard

import android.view.View
import android.widget.TextView

/**
 * Shows the text, or hides the view when there is none.
 */
fun TextView.bindText(text: String?) {
    if (text.isNullOrBlank()) {
        visibility = View.GONE
    } else {
        this.text = text
        visibility = View.VISIBLE
    }
}

/**
 * Shows the label before the value, or hides the view when there is no value.
 */
fun TextView.bindLabeledText(label: String, value: String?) {
    bindText(if (value.isNullOrBlank()) null else label + value)
}

fun bindText(view: TextView, label: String, value: String?) {
    view.bindLabeledText(label, value)
}
