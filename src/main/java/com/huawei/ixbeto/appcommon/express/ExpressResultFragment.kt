/*
 * Abstract fragment that shows a parcel-tracking result from content its subclasses supply: the
 * root view, a content layout, the details bean and the detail items. onCreateView creates the
 * root view and sets the action bar title. initView then binds the status text view and shows a
 * no-info status, and updateView fills the header, the source line and the detail list when a bean
 * exists. The content layout becomes a header row of the detail ListView. Header and company texts
 * are formatted with the simplified Chinese locale.
 */
package com.huawei.ixbeto.appcommon.express

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.huawei.hag.abilitykit.proguard.ExpressAdapter
import com.huawei.hag.abilitykit.proguard.ExpressDetailItem
import com.huawei.hag.abilitykit.proguard.ExpressDetailsBean
import app.log.Logger
import com.huawei.ixbeto.appcommon.R
import org.koin.core.component.KoinComponent
import java.util.Locale

abstract class ExpressResultFragment : Fragment(), KoinComponent {

    protected lateinit var resultView: View

    private var logisHead: TextView? = null

    private var contentLayout: LinearLayout? = null

    /**
     * Starts empty; initView sets it to the no-info text, and updateHead replaces that with the
     * bean's status when the status is non-null.
     */
    protected var status: String = ""

    protected abstract fun createResultView(inflater: LayoutInflater, container: ViewGroup?): View?

    protected abstract fun getDetailItems(): List<ExpressDetailItem>

    protected abstract fun getDetailsBean(): ExpressDetailsBean?

    protected abstract fun getContentLayout(): LinearLayout

    /**
     * Passed to ExpressAdapter as a callback and does nothing unless a subclass overrides it.
     */
    protected open fun onPhoneNumberClick(phoneNumber: String){
    }

    /**
     * Called last in onCreateView, after the list is filled, so an override sees the populated
     * views.
     */
    protected open fun initResultView(view: View){

    }

    /**
     * 修改物流标题
     */
    private fun updateActionBarTitle() {
        activity?.actionBar?.setTitle(R.string.appbar_package_status)
    }

    /**
     * 更新头部布局
     * @param detailsBean [ExpressDetailsBean]
     */
    protected fun updateHead(detailsBean: ExpressDetailsBean) {
        Logger.info(TAG, "updateHead")
        // 更新快递状态
        status = detailsBean.status ?: ExpressUtil.getSimplifiedChineseText(activity, R.string.txt_package_status_noinfo)
        // Puts the status into the status format string; on the next line the span argument is
        // null when the fragment has no activity.
        logisHead!!.text = String.format(Locale.SIMPLIFIED_CHINESE, ExpressUtil.getSimplifiedChineseText(activity, R.string.txt_package_status), status)
        ExpressUtil.highlightText(this.logisHead!!, status, activity?.let { ExpressUtil.createAccentColorSpan(it) })
        // 更新公司信息
        val logisCmp = this.contentLayout!!.findViewById<TextView>(R.id.express_company)
        val cmpName = detailsBean.company
        // When the company name is null or empty, the company view keeps its layout's visibility
        // and the number is never read.
        if (!TextUtils.isEmpty(cmpName)) {
            val cmpNum = detailsBean.number
            logisCmp.text = String.format(Locale.SIMPLIFIED_CHINESE, ExpressUtil.getSimplifiedChineseText(activity, R.string.txt_concatenate_status), cmpName, cmpNum)
            logisCmp.visibility = View.VISIBLE
        }
    }

    /**
     * 更新列表内容
     * @param detailsBean [ExpressDetailsBean]
     */
    protected fun updateList(detailsBean: ExpressDetailsBean) {
        Logger.info(TAG, "updateList")
        val detailItemList = getDetailItems()
        val expressDetailList = resultView.findViewById<ListView>(R.id.express_detail_list)
        // 添加ContentView到ListView的header位置,需要在adapter之前将content布局添加到header位置
        expressDetailList.addHeaderView(this.contentLayout, null, false)
        expressDetailList.visibility = View.VISIBLE
        // The adapter stays unset when the fragment has no activity; the items come from
        // getDetailItems, not from the detailsBean parameter.
        expressDetailList.adapter = activity?.let { ExpressAdapter(it, detailItemList, ::onPhoneNumberClick ) }
    }

    /**
     * 更新物流单号信息的布局
     * @param detailsBean [ExpressDetailsBean]
     */
    protected open fun updateSourceLayout(detailsBean: ExpressDetailsBean) {
        Logger.info(TAG, "updateSourceLayout cp ${detailsBean.company}")
        val cpName = contentLayout!!.findViewById<TextView>(R.id.cmp_name)
        if (!TextUtils.isEmpty(detailsBean.source)) {
            cpName.text = String.format(Locale.SIMPLIFIED_CHINESE,
                    ExpressUtil.getSimplifiedChineseText(activity, R.string.txt_logistical_source), detailsBean.source)
            cpName.visibility =  View.VISIBLE
        }
        // The divider is shown even when the source is empty.
        contentLayout!!.findViewById<LinearLayout>(R.id.express_data_cmp_divider_layout).visibility = View.VISIBLE
    }

    /**
     * 更新物流信息的布局
     */
    private fun updateView() {
        Logger.info(TAG, "updateView")
        // With no bean, the header keeps the no-info status from initView and the list is never
        // given a header or adapter.
        val detailsBean = getDetailsBean() ?: return
        // 更新布局头部信息
        updateHead(detailsBean)
        // 更新物流单号信息的布局
        updateSourceLayout(detailsBean)
        // 更新物流明细信息
        updateList(detailsBean)
    }

    /**
     * 初始化布局
     */
    private fun initView() {
        Logger.info(TAG, "initView")
        // Must run before updateView, because updateHead and updateSourceLayout dereference
        // contentLayout and logisHead with !!.
        contentLayout = getContentLayout()
        logisHead = contentLayout!!.findViewById(R.id.express_state)
        status = ExpressUtil.getSimplifiedChineseText(activity, R.string.txt_package_status_noinfo)
        logisHead!!.text = String.format(Locale.SIMPLIFIED_CHINESE, ExpressUtil.getSimplifiedChineseText(activity, R.string.txt_package_status), status)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View? {
        Logger.info(TAG, "onCreateView")
        // A null root view ends setup early, so no title, content, list or options menu is set up.
        resultView = createResultView(inflater, container) ?: return null
        // 修改物流标题
        updateActionBarTitle()
        // 初始化布局
        initView()
        // 更新物流信息的布局
        updateView()

        // Opts this fragment into options menu callbacks.
        setHasOptionsMenu(true)

        initResultView(resultView)
        return resultView
    }

    companion object {
        private const val TAG = "ExpressResultFragment"
    }
}
