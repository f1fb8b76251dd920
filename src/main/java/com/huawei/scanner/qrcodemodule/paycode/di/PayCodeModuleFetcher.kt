/*
 * Publishes payCodeModule under an ARouter path so it can be looked up by that path and loaded as
 * a Koin module list; init only calls the default.
 */
package com.huawei.scanner.qrcodemodule.paycode.di

import android.content.Context
import app.koin.KoinModuleProvider
import com.alibaba.android.arouter.facade.annotation.Route
import org.koin.core.module.Module

/**
 * 支付码模块获取对象
 */

@Route(path = "/CodeBusiness/PayCodeModuleFetcher")
class PayCodeModuleFetcher : KoinModuleProvider {
    override val module: List<Module> get() {
        return listOf(payCodeModule)
    }

    override fun init(context: Context?) {
        super.init(context)
    }
}
