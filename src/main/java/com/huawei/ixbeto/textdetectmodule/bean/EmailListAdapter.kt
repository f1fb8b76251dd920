/*
 * Binds a list of email entries to rows. Each getView call inflates a row whose layout depends on
 * whether the entry has a non-empty name, stores a ViewHolder in the view's tag, and fills it in.
 * Tapping the row and tapping its send button do the same thing: each first reports a "single"
 * exposure through the Koin-provided NativeCardReporter, then calls sendEmail for that position.
 */
package com.huawei.ixbeto.textdetectmodule.bean

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.huawei.hag.abilitykit.proguard.BaseListAdapter
import com.huawei.hag.abilitykit.proguard.EmailUtil
import app.log.Logger
import com.huawei.ixbeto.cardprocessmodule.R as CardProcessR
import com.huawei.hitouch.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.email.EmailNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.scanner.basicmodule.util.business.HwSdkResourceUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class EmailListAdapter(context: Context, data: List<EmailNativeCardData.Email>) :
    BaseListAdapter<EmailNativeCardData.Email>(context, data), KoinComponent {
    /**
     * name is nullable because the address-only layout may lack text_name, so findViewById gives
     * null and getView skips setting its text.
     */
    data class ViewHolder(val emailAddress: TextView, val name: TextView?, val sendButton: View)

    override fun getView(position: Int, itemView: View?, parent: ViewGroup?): View {
        Logger.info("EmailListAdapter", "getView: position is $position")
        val address = getItem(position)?.address
        val name = getItem(position)?.name
        /**
         * For example, name "Ann" picks the with-name layout, while a null or "" name picks the
         * address-only layout.
         */
        val view = inflateItemView(!name.isNullOrEmpty())
        view.setOnClickListener { onItemClick(position, it) }
        (view.tag as ViewHolder).run {
            emailAddress.text = address ?: ""
            this.name?.text = name ?: ""
            sendButton.setOnClickListener { onSendClick(position, it) }
        }
        return view
    }

    private fun inflateItemView(hasName: Boolean): View {
        val view = if (!hasName) {
            LayoutInflater.from(context).inflate(R.layout.item_email_native_content, null)
        } else {
            LayoutInflater.from(context).inflate(R.layout.item_email_native_content_with_name, null)
        }
        val emailAddress = view.findViewById<TextView>(R.id.text_address)
        // The name view gets the Body2 size only when the layout contains it; the address always
        // gets Body1.
        HwSdkResourceUtil.setTextSize(emailAddress, "androidhwext:attr/textSizeBody1")
        HwSdkResourceUtil.setTextStyle(emailAddress, "androidhwext:attr/textFontFamilyRegular")
        val name = view.findViewById<TextView>(R.id.text_name)
        name?.let {
            HwSdkResourceUtil.setTextSize(it, "androidhwext:attr/textSizeBody2")
            HwSdkResourceUtil.setTextStyle(it, "androidhwext:attr/textFontFamilyRegular")
        }
        // The send view must exist in both layouts, because a null result here would fail the
        // non-null sendButton parameter.
        view.tag = ViewHolder(
            view.findViewById(R.id.text_address),
            view.findViewById(R.id.text_name),
            view.findViewById(R.id.doc_card_email_list_send)
        )
        return view
    }

    private fun onItemClick(position: Int, v: View?) {
        // Reporting comes before sending, so the exposure is recorded even when no app handles the
        // email.
        get<NativeCardReporter>().reportTypeWithPackageExpose("single")
        sendEmail(position)
    }

    /**
     * A missing item or a null address is passed on as an empty string.
     */
    fun sendEmail(position: Int) {
        // Shows a hint when no app could handle the email address
        EmailUtil.sendEmail(getItem(position)?.address ?: "") { isOK ->
            if (!isOK) {
                Toast.makeText(context, CardProcessR.string.ixbeto_missing_app_toast, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun onSendClick(position: Int, view: View?) {
        get<NativeCardReporter>().reportTypeWithPackageExpose("single")
        sendEmail(position)
    }
}
