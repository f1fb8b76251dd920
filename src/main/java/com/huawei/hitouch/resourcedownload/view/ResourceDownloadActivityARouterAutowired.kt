/*
 * Injects a ResourceDownloadActivity's routeIntent field from the "routeIntent" parcelable extra
 * of that activity's current intent.
 */
package com.huawei.hitouch.resourcedownload.view

import android.content.Intent

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ResourceDownloadActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * The cast throws for any other target type, and a missing extra leaves routeIntent null.
     */
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target as ResourceDownloadActivity
        target.routeIntent = target.intent.getParcelableExtra<Intent>("routeIntent")
    }
}
