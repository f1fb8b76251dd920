/*
 * Turns one server result into the list of card beans to show: a search card built from the result
 * fields and a petal card built from a nested template payload. The search card is always added
 * first. The petal card follows only when it has both a template URL and data.
 */
package com.huawei.scanner.hwclassify.convert

import app.log.Logger
import app.util.JsonUtil
import com.huawei.scanner.hwclassify.bean.BaseViewBean
import com.huawei.scanner.hwclassify.bean.HwServerResultBean
import com.huawei.scanner.hwclassify.bean.PetalViewBean
import com.huawei.scanner.hwclassify.bean.SearchViewBean
import kotlin.jvm.JvmStatic

/**
 * 小艺搜索结果解析类
 *
 */
object HwServerResultBeanConvert {
    private const val TAG = "HwServerResultBeanConvert"

    /**
     * 将微软接口中对象转化为卡片类
     *
     * @param hwServerResultBean 微软接口结果
     * @return SearchViewBean SearchViewBean类
     */
    private fun convertMicroSoftResult(hwServerResultBean: HwServerResultBean): SearchViewBean? {
        val searchViewBean = SearchViewBean()
        searchViewBean.title = hwServerResultBean.result.title
        // thumbnail feeds url, and detailUrl feeds searchUrl.
        searchViewBean.url = hwServerResultBean.result.thumbnail
        searchViewBean.searchUrl = hwServerResultBean.result.detailUrl
        searchViewBean.detailHtml = hwServerResultBean.result.detailHtml
        return searchViewBean
    }

    /**
     * 将petalResult转成卡片类
     *
     * @param hwServerResultBean 小艺搜索结果类
     * @return PetalViewBean PetalViewBean类
     */
    private fun convertPetalResult(hwServerResultBean: HwServerResultBean): PetalViewBean? {
        val petalViewBean = PetalViewBean()
        // Only the first ability and its first command are read. The ?. chain stops on a null link
        // but not on an empty list, so any list that is present is expected to hold at least one
        // element.
        val petalBody = hwServerResultBean.petalResult?.similarPictureHagResult?.abilities?.get(0)
                ?.commands?.get(0)?.body
        petalViewBean.jsTemplateUrl = petalBody?.card?.url ?: ""
        // jsData is the whole templateContent serialized to JSON. Style, type and title come from
        // the first item's first image info entry and default to empty.
        petalViewBean.jsData = petalBody?.templateContent?.let { JsonUtil.beanToJson(it) } ?: ""
        petalViewBean.cardStyle = petalBody?.templateContent?.items?.get(0)?.imageInfoItems?.get(0)?.bot_name ?: ""
        petalViewBean.cardType = petalBody?.templateContent?.items?.get(0)?.imageInfoItems?.get(0)
                ?.data?.get(0)?.scene ?: ""
        petalViewBean.title = petalBody?.templateContent?.items?.get(0)?.imageInfoItems?.get(0)
                ?.data?.get(0)?.entity ?: ""
        // An empty style, type or title is accepted. Only a missing template URL or missing data
        // drops the card.
        if (petalViewBean.jsTemplateUrl.isEmpty() || petalViewBean.jsData.isEmpty()) {
            Logger.error(TAG, "jsTemplateUrl is null or jsData is null")
            return null
        }
        return petalViewBean
    }

    /**
     * 将小艺搜索结果转换为卡片类集合
     *
     * @param hwServerResultBean 小艺搜索结果
     * @return 不同类型卡片的集合
     */
    @JvmStatic
    fun convertViewBean(hwServerResultBean: HwServerResultBean): ArrayList<BaseViewBean> {
        val result = ArrayList<BaseViewBean>()
        val searchViewBean = convertMicroSoftResult(hwServerResultBean)
        if (searchViewBean != null) {
            Logger.logInfo(TAG, "add search view")
            result.add(searchViewBean)
        }
        val petalViewBean = convertPetalResult(hwServerResultBean)
        if (petalViewBean != null) {
            Logger.logInfo(TAG, "add petal view")
            result.add(petalViewBean)
        }
        return result
    }
}
