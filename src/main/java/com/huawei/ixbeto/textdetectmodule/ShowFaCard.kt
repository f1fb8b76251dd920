package com.huawei.ixbeto.textdetectmodule

import com.huawei.hag.abilitykit.proguard.NlpResultBean
import com.huawei.hag.abilitykit.proguard.PackageInstallChecker
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 检查条件后加载并展示FA卡片
 */
private fun ServiceCardSubPresenter.showFaCard(nlpResultBean: NlpResultBean) {
    Logger.info("ServiceCardSubPresenter", "showFaCard")
    // An empty result returns before the install check and logging of the name.
    if (nlpResultBean.isEmpty()) {
        return
    }
    // Only loads a card when the com.huawei.ixbeto package is installed.
    if (PackageInstallChecker.isInstalled(BaseAppUtil.getContext(), "com.huawei.ixbeto")) {
        val videoName = nlpDataConverter.getVideoName(nlpResultBean)
        Logger.info("ServiceCardSubPresenter", "showFaCard name :$videoName")
        if (videoName == "") {
            return
        }
        // Loading runs on the main dispatcher because it ends by updating the view.
        coroutineScope.launch(Dispatchers.Main) {
            showFaCardLoad(videoName)
        }
    }
}
