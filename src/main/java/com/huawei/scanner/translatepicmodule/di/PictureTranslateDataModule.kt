/*
 * Declares Koin bindings for the picture translation request classes; each factory entry builds a
 * new instance on every lookup.
 */
package com.huawei.scanner.translatepicmodule.di

import com.huawei.scanner.networkmodule.cetificate.HuaweiTrustManagerImpl
import com.huawei.scanner.translatepicmodule.request.PicTranslateCloudRequest
import com.huawei.scanner.translatepicmodule.request.PicTranslateRequestWrapper
import com.huawei.scanner.translatepicmodule.request.PictureTranslateRequestHandler
import org.koin.dsl.module

val pictureTranslateDataModule = module {
    factory {
        PictureTranslateRequestHandler()
    }
    factory {
        HuaweiTrustManagerImpl()
    }
    factory {
        PicTranslateCloudRequest()
    }
    // Only the wrapper is a single, so every injection shares one instance and any state it keeps.
    single {
        PicTranslateRequestWrapper()
    }
}
