package com.huawei.scanner.hwclassify.viewholder

import android.app.Activity
import java.lang.ref.WeakReference
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * 洞察引擎fetch实例
 *
 */
object HwCloudViewHolderFetcher: KoinComponent {

    /**
     * 传入布局类别和根Activity弱引用，获取相应的HwCloudViewHolder.CardMessageImpl
     *
     * @param category 布局类别
     * @param activityReference 根Activity弱引用
     * @return HwCloudViewHolder.CardMessageImpl
     */
    @JvmStatic
    fun getCardMessageImpl(category: String, activityReference: WeakReference<Activity>): HwCloudViewHolder.CardMessageImpl =
        get { parametersOf(category, activityReference) }
}
