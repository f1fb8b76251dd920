/*
 * Registers Koin factories, so each injection of these three classes gets a new instance.
 */
package com.huawei.common.fastview

import app.galledex.JsDownloader
import org.koin.dsl.module

val fastViewModule = module {
    factory { FastViewEngineWrapper() }
    factory { JsDownloader() }
    factory { FastViewCreator() }
}
