/*
 * Builds the action bar for a digest card from a shared layout that has a main action text and an
 * extra text. The views are created lazily, and the main text gets its default label on first
 * access. The show methods swap the main label and set its state: enabled means clickable at full
 * opacity, and disabled means not clickable at half opacity. The extra text stays as the layout
 * defines it until showExtraView makes it visible. Click handlers for both texts come from the
 * caller.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.action

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.huawei.hag.abilitykit.proguard.CardActionItem
import com.huawei.ixbeto.textdetectmodule.R

class DigestCardActionItem(private val context: Context) : CardActionItem {
    /**
     * Inflated with no parent, so the root gets no layout params here, and the host that shows it
     * must lay it out.
     */
    private val actionView by lazy {
        LayoutInflater.from(context).inflate(R.layout.card_action_layout, null)
    }

    val actionTextView by lazy {
        actionView.findViewById<TextView?>(R.id.native_card_action).also {
            it?.text = it?.context?.getText(R.string.digest_btn_save_for_later)
        }
    }

    private val extraTextView by lazy {
        actionView.findViewById<TextView>(R.id.extra_card_action).also {
            // The extra text is forced to wrap its content when it is first looked up.
            it.layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
            it.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            it.text = it.context.getText(R.string.digest_go_notepad)
        }
    }

    override fun getView(): View {
        return actionView
    }

    private fun enableAction() {
        actionTextView?.isClickable = true
        actionTextView?.alpha = 1f
    }

    private fun disableAction() {
        actionTextView?.isClickable = false
        actionTextView?.alpha = 0.5f
    }

    fun showSaveForLater() {
        actionTextView?.text = context.getText(R.string.digest_save_for_later)
        enableAction()
    }

    /**
     * Any string resource passed here leaves the action disabled, the same as the save-success
     * state.
     */
    fun showText(textResId: Int) {
        actionTextView?.text = context.getText(textResId)
        disableAction()
    }

    fun showSaveSuccess() {
        actionTextView?.text = context.getText(R.string.digest_save_success)
        disableAction()
    }

    fun showExtraView() {
        // Visibility is only written when it differs, so repeated calls change nothing.
        if (extraTextView?.visibility != View.VISIBLE) {
            extraTextView?.visibility = View.VISIBLE
        }
    }

    fun showGoSee() {
        actionTextView?.text = context.getText(R.string.digest_go_see)
        enableAction()
    }

    fun setExtraOnClickListener(listener: View.OnClickListener) {
        extraTextView?.setOnClickListener(listener)
    }

    fun setOnClickListener(listener: View.OnClickListener) {
        actionTextView?.setOnClickListener(listener)
    }
}
