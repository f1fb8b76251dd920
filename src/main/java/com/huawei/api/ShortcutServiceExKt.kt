/*
 * Builds a launcher for a NetCheckedService that, given an activity, either starts the service or,
 * when offline and a check is required, shows a network-error toast instead.
 */
@file:JvmName("ShortcutServiceExKt")

package com.huawei.api

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NetCheckedService
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import com.huawei.scanner.common.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun NetCheckedService.startServiceWithNetCheck(): (FragmentActivity) -> Unit {
    return {
        Logger.info(getServiceName(), "startServiceWithNetCheck")
        // The service is blocked only when both conditions hold, so a service whose
        // isNeedCheckNetwork returns false still starts while offline.
        if (!NetworkUtil.isNetworkConnected() && isNeedCheckNetwork()) {
            // The toast runs in the activity's lifecycle scope on Main, so it is skipped if that
            // scope is already cancelled.
            it.lifecycleScope.launch(Dispatchers.Main) {
                Logger.info(getServiceName(), "startServiceWithNetCheck, network is not connected")
                HwToast(it).showTipDefault(R.string.network_error_check_setting, 0)
            }
        } else {
            startService().invoke(it)
        }
    }
}
