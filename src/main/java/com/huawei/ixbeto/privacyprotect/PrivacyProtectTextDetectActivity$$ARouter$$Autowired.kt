/*
 * Copies the launching intent's "routeIntent" extra into the activity's activityIntent field
 * whenever ARouter injects this activity, so the activity can adopt a wrapped intent.
 */
package com.huawei.ixbeto.privacyprotect

import android.content.Intent
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PrivacyProtectTextDetectActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // Throws ClassCastException if handed anything other than this activity.
        val substitute = `object` as PrivacyProtectTextDetectActivity
        // Leaves activityIntent null when the extra is absent, which setArouterIntent treats as
        // "keep the current intent".
        substitute.activityIntent = substitute.intent.getParcelableExtra<Intent>("routeIntent")
    }
}
