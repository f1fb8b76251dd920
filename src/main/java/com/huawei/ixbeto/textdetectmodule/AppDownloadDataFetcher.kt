package com.huawei.ixbeto.textdetectmodule

import com.alibaba.android.arouter.launcher.ARouter
import com.huawei.hag.abilitykit.proguard.FaCardFetcher

/**
 * App下载数据
 */
private val appDownloadDataFetcher: () -> FaCardFetcher? = {
    ARouter.getInstance().build("/PpsDownload/AppDownload/Data").navigation()
        as? FaCardFetcher
}
