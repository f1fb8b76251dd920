package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.huawei.ixbeto.appcommon.R
import com.huawei.ixbeto.appcommon.express.ExpressUtil
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The rows of a parcel's trace in the express detail list: the step's time and its text, in which
 * each phone number can be tapped (it opens the dialer and tells [onPhoneNumberClick]).
 */
class ExpressAdapter(
    private val context: Context,
    private val items: List<ExpressDetailItem>,
    private val onPhoneNumberClick: (String) -> Unit
) : BaseAdapter() {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): ExpressDetailItem = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.express_detail_item, parent, false)
        val item = getItem(position)
        view.findViewById<TextView>(R.id.express_item_time).text =
            item.date?.let { SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH).format(it) } ?: ""
        view.findViewById<TextView>(R.id.express_item_context).apply {
            text = ExpressUtil.setItemPhoneNumberStyle(context, item.context ?: "", true, true, onPhoneNumberClick)
            movementMethod = LinkMovementMethod.getInstance()
        }
        return view
    }

    private companion object {
        const val TIME_FORMAT = "yyyy-MM-dd HH:mm"
    }
}
