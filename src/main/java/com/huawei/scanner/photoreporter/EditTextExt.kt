/*
 * Two EditText extensions. One attaches a TextWatcher that maps each final text through a function
 * and shows the returned string in another TextView. The other keeps drag gestures inside the
 * EditText when its content has more lines than maxLines, by asking the parent not to intercept
 * touches until the finger lifts.
 */
package com.huawei.scanner.photoreporter

import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.widget.EditText
import android.widget.TextView

fun EditText.addWatcher(textView: TextView, watcherBehavior: (String) -> String) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // A null Editable skips the update, leaving the target TextView unchanged.
            if (editable == null) return
            val printInfo = watcherBehavior(editable.toString())
            textView.text = printInfo
        }

        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

fun EditText.setPriorityScroll() {
    setOnTouchListener { view, motionEvent ->
        if (view == this && isContentNeedScroll()) {
            view.parent.requestDisallowInterceptTouchEvent(true)
            // Interception is handed back to the parent on ACTION_UP, so the parent can scroll
            // again after the gesture ends.
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Returning false leaves the touch unconsumed, so the EditText still handles cursor
        // placement and its own scrolling.
        false
    }
}

fun EditText.isContentNeedScroll(): Boolean {
    return lineCount > maxLines
}
