package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.picturesextraction.R
import com.huawei.plugin.BaseActivityPluginEntry
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * The pictures extraction screen, started as a plug-in's activity.
 */
class PicturesExtractionPluginEntry : BaseActivityPluginEntry() {
    override fun getPluginClassName(): String =
        "com.huawei.ixbeto.picturesextractionhandler.base.PicturesExtractionActivity"

    override fun getNotInstalledTip(): String =
        BaseAppUtil.getContext().getString(R.string.pictures_extraction_not_installed)

    override fun getLogTag(): String = "PicturesExtractionPluginEntry"
}
