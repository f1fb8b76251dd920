/*
 * Shows one parcel's tracking trace from the ExpressNativeCardData passed in the fragment
 * arguments under "data", filling the header and list of ExpressResultFragment. getDetailsBean
 * rebuilds an ExpressDetailsBean from those arguments on every call, and getDetailItems turns its
 * trace entries into dated ExpressDetailItem rows. updateSourceLayout picks the header icon, the
 * arrow and the divider from the company string and whether any trace entries exist.
 * initResultView shows the activity's title and back icon. The back icon's tap pops the back stack
 * and hides both views once one entry or none is counted.
 */
package com.huawei.ixbeto.textdetectmodule.cards.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.huawei.base.ui.widget.hwscrollerview.HwScrollerView
import com.huawei.hag.abilitykit.proguard.AppInstallChecker
import com.huawei.hag.abilitykit.proguard.AppStoreLauncher
import com.huawei.hag.abilitykit.proguard.CardUrlResolver
import com.huawei.hag.abilitykit.proguard.ExpressDetailItem
import com.huawei.hag.abilitykit.proguard.ExpressDetailsBean
import com.huawei.hag.abilitykit.proguard.GestureTapListener
import app.image.ImageLoader
import app.log.Logger
import com.huawei.ixbeto.appcommon.express.ExpressResultFragment
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.express.ExpressNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.NativeJumpActivityStrategy
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import org.koin.core.component.get
import java.text.SimpleDateFormat
import java.util.Locale

private const val TAG = "ExpressDetailFragment"

class ExpressDetailFragment : ExpressResultFragment() {
    /**
     * Inflated with no parent on first use and handed to the base class as the content layout, so
     * the header lookups below all search this view.
     */
    private val headerLayout: LinearLayout by lazy {
        LayoutInflater.from(activity).inflate(R.layout.view_express_detail_header, null) as LinearLayout
    }

    private val sourceLayout: ViewGroup by lazy { headerLayout.findViewById(R.id.source_layout) }
    /**
     * The tap listener is installed inside the lazy initializer, so it exists only after the first
     * read of backIcon, which showTitleAndBackIcon performs.
     */
    private val backIcon: ImageView? by lazy {
        val view = activity?.findViewById<ImageView>(R.id.back)
        val fragmentActivity = activity
        if (view != null) {
            view.setOnClickListener(object : GestureTapListener() {
                override fun onSingleTap() {
                    fragmentActivity?.supportFragmentManager?.popBackStack()
                    fragmentActivity?.findViewById<HwScrollerView>(R.id.hwscroller)?.scrollTo(0, 0)
                    // The count is read right after popBackStack is requested. A result of 0 or 1
                    // hides the back icon and the title.
                    val fragmentCount = fragmentActivity?.supportFragmentManager?.backStackEntryCount ?: 0
                    if (fragmentCount <= 1) {
                        view.visibility = View.GONE
                        titleView?.visibility = View.GONE
                    }
                }
            })
        }
        view
    }
    private val titleView: TextView? by lazy { activity?.findViewById(R.id.title) }

    /**
     * Read afresh on every access. It is null when the arguments are missing or hold something
     * other than ExpressNativeCardData.
     */
    private val cardData: ExpressNativeCardData?
        get() = arguments?.get("data") as? ExpressNativeCardData

    override fun getContentLayout(): LinearLayout {
        return headerLayout
    }

    /**
     * Without card data it returns null, which also makes getDetailItems return an empty list.
     */
    override fun getDetailsBean(): ExpressDetailsBean? {
        val data = cardData ?: return null
        val details = data.response.details
        val detailsItems = details.map { expressDetailInfo ->
            ExpressDetailsBean.TraceItem().apply {
                time = expressDetailInfo.time
                context = expressDetailInfo.context
            }
        }
        return ExpressDetailsBean().apply {
            this.details = detailsItems
            // The numeric state becomes display text through the companion's table, for example 3
            // maps to its entry and 7 to the fallback text.
            status = ExpressStatusMapper.getStatusText(data.response.state)
            company = data.company
            number = data.number
            source = data.response.source
        }
    }

    override fun getDetailItems(): List<ExpressDetailItem> {
        val detailsBean = getDetailsBean()
        val details = detailsBean?.details ?: return emptyList()
        return details.map { item ->
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            // An entry with no time yields a null date rather than being dropped.
            val date = item.time?.let { format.parse(it) }
            val itemContext = item.context
            ExpressDetailItem(date, itemContext)
        }
    }

    override fun createResultView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.express_detail_layout, container, false)
    }

    override fun onPhoneNumberClick(phoneNumber: String) {
        get<NativeCardReporter>().reportContentClick("express_detail")
    }

    override fun initResultView(view: View) {
        showTitleAndBackIcon("快递详情")
    }

    /**
     * The icon is chosen before the base class fills the source layout.
     */
    override fun updateSourceLayout(detailsBean: ExpressDetailsBean) {
        updateIcon(detailsBean)
        super.updateSourceLayout(detailsBean)
        val arrowLayout = headerLayout.findViewById<View>(R.id.view_image_right_arrow)
        // Both the arrow and the divider depend on whether the trace has at least one entry.
        val hasDetails = (detailsBean.details?.size ?: 0) > 0
        // The arrow is only made visible here, never hidden, so it keeps whatever visibility the
        // layout gives it for other companies.
        if (hasDetails && detailsBean.company == "菜鸟裹裹") {
            arrowLayout.visibility = View.VISIBLE
        }
        if (!hasDetails) {
            headerLayout.findViewById<View>(R.id.express_data_cmp_divider_layout).visibility = View.GONE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.findViewById<ScrollView>(R.id.hwscroller)?.scrollTo(0, 0)
    }

    /**
     * The when takes the first matching branch. A non-null badge wins over every company rule, and
     * an unmatched company with no trace leaves the icon untouched.
     */
    private fun updateIcon(detailsBean: ExpressDetailsBean) {
        val iconView = headerLayout.findViewById<View>(com.huawei.ixbeto.appcommon.R.id.icon) as ImageView
        val isUnknownCompany = isUnknownCompany(detailsBean)
        val hasDetail = (detailsBean.details?.size ?: 0) > 0
        when {
            detailsBean.badge != null -> {
                detailsBean.badge!!.load()
            }

            hasDetail && detailsBean.company == "菜鸟裹裹" -> {
                context?.let {
                    val builder = ImageLoader.newRequest(it)
                    builder.loadResource(R.drawable.ic_hiboard_express_date_cainiaoguoguo)
                    builder.roundedCorners(BaseAppUtil.dpToPixel(4f))
                    builder.into(iconView)
                }
                iconView.visibility = View.VISIBLE
                // Only this company branch makes the source row clickable and routes the tap to
                // onLogisticsClick.
                sourceLayout.setOnClickListener { view -> onLogisticsClick(view) }
            }

            hasDetail && detailsBean.company == "京东" -> {
                context?.let {
                    val builder = ImageLoader.newRequest(it)
                    builder.loadResource(R.drawable.ic_logo_express_jingdong)
                    builder.roundedCorners(BaseAppUtil.dpToPixel(4f))
                    builder.into(iconView)
                }
                iconView.visibility = View.VISIBLE
            }

            // This is reached only for companies outside the fixed list that have trace entries.
            // It reuses the same drawable as the first company branch but sets no click handler.
            isUnknownCompany -> {
                context?.let {
                    val builder = ImageLoader.newRequest(it)
                    builder.loadResource(R.drawable.ic_hiboard_express_date_cainiaoguoguo)
                    builder.roundedCorners(BaseAppUtil.dpToPixel(4f))
                    builder.into(iconView)
                }
                iconView.visibility = View.VISIBLE
            }

            else -> {}
        }
    }

    private fun onLogisticsClick(view: View) {
        // Nothing happens when the card data is absent.
        val extras = cardData?.response?.extras ?: return
        openCainiaoApp(extras.logisticsLink, extras.pkgName)
    }

    /**
     * A company counts as unknown only when the trace is non-empty and the name matches none of
     * the listed strings. A null company also falls to else, so with three entries and a null
     * company the result is true.
     */
    private fun isUnknownCompany(detailsBean: ExpressDetailsBean): Boolean {
        if ((detailsBean.details?.size ?: 0) == 0) {
            return false
        }
        return when (detailsBean.company) {
            "中通快递" -> false
            "圆通速递", "顺丰速运" -> false
            "韵达快递" -> false
            "申通快递" -> false
            "菜鸟裹裹" -> false
            "京东", "" -> false
            else -> true
        }
    }

    /**
     * There are three outcomes. With no package name it opens the link directly. With the package
     * installed it launches it with the link. Otherwise it opens the app store page for the
     * package.
     */
    private fun openCainiaoApp(logisticsLink: String, pkgName: String?) {
        val context = context
        if (context == null) {
            Logger.error(TAG, "openCainiaoApp, context is null")
            return
        }
        Logger.error(TAG, "openCainiaoApp, context is null")
        if (pkgName.isNullOrEmpty()) {
            Logger.warn(TAG, "check app is install error")
            get<CardUrlResolver>().jumpToUrl(context, logisticsLink)
            return
        }
        if (get<AppInstallChecker>().isInstalled(pkgName)) {
            Logger.info(TAG, "installed packageName=$pkgName")
            // The link is URI-encoded so its own query characters stay inside the url parameter of
            // the hiaction launch URI.
            val url = "hiaction://com.huawei.hiaction/launchapp?pkg=" + pkgName + "&url=" +
                NetworkUtil.encodeUriComponent(logisticsLink)
            get<NativeJumpActivityStrategy>().jumpWithAction(context, url)
        } else {
            Logger.info(TAG, "not installed packageName=$pkgName")
            get<AppStoreLauncher>().openAppStore(context, pkgName)
        }
    }

    /**
     * Reading backIcon here triggers its lazy setup, so the click behaviour is attached at the
     * same moment the icon becomes visible.
     */
    private fun showTitleAndBackIcon(titleString: String) {
        titleView?.text = titleString
        backIcon?.visibility = View.VISIBLE
        titleView?.visibility = View.VISIBLE
    }

    /**
     * Codes 0 to 6, 10 and 100 to 103 have fixed texts. Any other code, including negatives, gets
     * the fallback text.
     */
    companion object ExpressStatusMapper {
        private fun getStatusText(state: Int): String = when (state) {
            0 -> "运输中"
            1 -> "已揽收"
            2 -> "疑难件"
            3 -> "已签收"
            4 -> "已拒签"
            5 -> "派送中"
            6 -> "已退回"
            10 -> "已超时"
            100 -> "待取件"
            101 -> "已取件"
            102 -> "超时未取"
            103 -> "快递员取出"
            else -> "暂无"
        }
    }
}
