/*
 * Aligns a TextView by its lineCount. Single-line text is centered. Multi-line text is
 * start-aligned, its parent gets full width with wrap-content height, and RTL direction is forced
 * for RTL languages.
 */
package com.huawei.scanner.qrcodemodule.util

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.log.Logger
import com.huawei.scanner.basicmodule.util.language.LanguageUtil

class TextViewRunnable(private val textView: TextView) : Runnable {
    /**
     * getParentView fills this only when the TextView's parent is a View; otherwise it stays null.
     */
    private var parent: View? = null

    private fun getParentView() {
        if (textView.parent is View) {
            parent = textView.parent as View
        }
    }

    private fun setParentViewParams() {
        if (parent == null) {
            Logger.error(TAG, "parent is null")
            return
        }
        parent!!.apply {
            // Reassigning layoutParams, not just mutating them, makes the parent request a new
            // layout.
            layoutParams = layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    private fun setTextView() {
        textView.let {
            // A detached TextView is left as it is.
            if (it.parent != null) {
                getParentView()
                setParentViewParams()
                setTextViewDirection()
                it.gravity = Gravity.START
            }
        }
    }

    private fun setTextViewDirection() {
        if (LanguageUtil.checkRtlLanguage()) {
            textView.textDirection = View.TEXT_DIRECTION_RTL
        }
    }

    override fun run() {
        when {
            // lineCount is 0 before the text is laid out, so running too early only logs an error.
            textView.lineCount == 1 -> textView.gravity = Gravity.CENTER_HORIZONTAL
            textView.lineCount > 1 -> setTextView()
            else -> Logger.error(TAG, "text Line is error")
        }
    }

    companion object {
        private const val TAG = "TextViewRunnable"
    }
}
