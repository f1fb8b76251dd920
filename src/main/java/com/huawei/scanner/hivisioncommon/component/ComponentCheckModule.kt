/*
 * Registers a Koin factory that builds a new ComponentChecker on each request.
 */
package com.huawei.scanner.hivisioncommon.component

import org.koin.dsl.module

val componentCheckModule = module {
    factory {
        ComponentChecker()
    }
}
