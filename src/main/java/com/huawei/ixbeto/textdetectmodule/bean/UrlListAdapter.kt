/*
 * Shows a list of URL strings as rows, each with the URL text and a browse button. A row is
 * inflated once and then reused, holding its views in a ViewHolder kept as the view's tag. A tap
 * on either the row or the button sends a package report through NativeCardReporter and then asks
 * the injected KeyguardUnlockListener to unlock the screen. The browser opens with that row's URL
 * only when the unlock flow calls back through KeyguardContinueListener.
 */
package com.huawei.ixbeto.textdetectmodule.bean

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.huawei.hag.abilitykit.proguard.BaseListAdapter
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.HwSdkResourceUtil
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class UrlListAdapter(context: Context, data: MutableList<String>) :
    BaseListAdapter<String>(context, data), KoinComponent {

    /**
     * Saves the row's views so a reused row skips the findViewById lookups; createView stores it
     * in the row's tag.
     */
    private data class ViewHolder(val url: TextView, val browseButton: View)

    private val unlockListener: KeyguardUnlockListener by inject()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        Logger.info(TAG, "getView: position is $position")
        /**
         * A reused convertView is kept as it is, and only a new row goes through createView. Both
         * click listeners are set again on every call, so a reused row opens the URL at its new
         * position and not the one it showed before.
         */
        return (convertView ?: createView()).apply {
            setOnClickListener {
                get<NativeCardReporter>().reportPackage()
                openUrlAfterUnlock(position)
            }
            // The cast throws ClassCastException if a reused view has no ViewHolder tag, so every
            // row must come from createView.
            val holder = tag as ViewHolder
            holder.url.text = getItem(position)
            holder.browseButton.setOnClickListener {
                get<NativeCardReporter>().reportPackage()
                openUrlAfterUnlock(position)
            }
        }
    }

    private fun openUrlAfterUnlock(position: Int) {
        unlockListener.unlockScreenKeyguard(object : KeyguardContinueListener {
            override fun onContinue() {
                // The URL is looked up by position only when unlocking continues, so it is
                // whatever item sits at that position at that moment.
                BaseAppUtil.goToBrowser(context, getItem(position), true)
            }
        })
    }

    private fun createView(): View {
        // Sets the URL text size and font through SDK attributes before the holder is attached as
        // the tag.
        return LayoutInflater.from(context).inflate(R.layout.url_list_item, null).apply {
            val url: TextView = findViewById(R.id.doc_card_url_list_url)
            HwSdkResourceUtil.setTextSize(url, "androidhwext:attr/textSizeBody1")
            HwSdkResourceUtil.setTextStyle(url, "androidhwext:attr/textFontFamilyRegular")
            val browseButton: View = findViewById(R.id.doc_card_url_list_browse)
            tag = ViewHolder(url, browseButton)
        }
    }

    companion object {
        private const val TAG = "EmailListAdapter"
    }
}
