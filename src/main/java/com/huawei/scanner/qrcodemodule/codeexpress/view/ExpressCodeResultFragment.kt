package com.huawei.scanner.qrcodemodule.codeexpress.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.express.ExpressPackage
import app.util.JsonUtil
import com.huawei.hag.abilitykit.proguard.ExpressDetailItem
import com.huawei.hag.abilitykit.proguard.ExpressDetailsBean
import com.huawei.ixbeto.appcommon.express.ExpressResultFragment
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.qrcodemodule.R
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Keeps the implicit no-argument constructor, which the framework needs to recreate the fragment.
 * Shows the first parcel of the package that the activity's result_content holds as JSON.
 */
class ExpressCodeResultFragment : ExpressResultFragment() {

    private val headerLayout: LinearLayout by lazy {
        LayoutInflater.from(activity).inflate(R.layout.view_express_detail_header, null) as LinearLayout
    }

    private val expressItem: ExpressPackage.ExpressItem? by lazy {
        IntentExtraUtil.getStringExtra(activity?.intent, "result_content")
            ?.let { JsonUtil.jsonToBean(it, ExpressPackage::class.java) }?.item?.firstOrNull()
    }

    override fun createResultView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.express_detail_layout, container, false)
    }

    override fun getContentLayout(): LinearLayout {
        return headerLayout
    }

    /**
     * Mapped once: the base reads it for the header and [getDetailItems] maps its trace.
     */
    private val parcelBean: ExpressDetailsBean? by lazy {
        expressItem?.let { item ->
            ExpressDetailsBean().apply {
                details = item.details.map { detail ->
                    ExpressDetailsBean.TraceItem().apply {
                        time = detail.time
                        context = detail.context
                    }
                }
                status = item.status
                company = item.company
                number = item.number
                source = item.source
            }
        }
    }

    override fun getDetailsBean(): ExpressDetailsBean? = parcelBean

    /**
     * A time that doesn't match the pattern gives a null date.
     */
    override fun getDetailItems(): List<ExpressDetailItem> {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        return parcelBean?.details.orEmpty().map { item ->
            ExpressDetailItem(item.time?.let { format.parse(it, ParsePosition(0)) }, item.context)
        }
    }
}
