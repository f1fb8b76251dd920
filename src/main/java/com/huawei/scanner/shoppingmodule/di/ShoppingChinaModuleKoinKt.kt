/*
 * Koin module for the shopping feature. It creates a new ShoppingTransformUrlModel on each
 * injection, while a single JdUrlTransServerClient typed to BasicResultBean is shared by all
 * injections.
 */
package com.huawei.scanner.shoppingmodule.di

import com.huawei.scanner.networkmodule.bean.BasicResultBean
import com.huawei.scanner.shoppingmodule.httpconnect.JdUrlTransServerClient
import com.huawei.scanner.shoppingmodule.manager.ShoppingTransformUrlModel
import org.koin.core.module.Module
import org.koin.dsl.module

val shopChinaModule: Module = module {
    factory {
        ShoppingTransformUrlModel()
    }
    single {
        JdUrlTransServerClient<BasicResultBean>()
    }
}
