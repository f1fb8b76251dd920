package com.huawei.scanner.qrcodemodule.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each definition hands off to a factory object that owns the constructor call and the positional
 * parameters it reads.
 */
val qrcodeModule: Module = module {

    factory { AppRouterFactory.invoke(this, it) }
    factory { TextResultViewFactory.invoke(this, it) }
    factory { TextResultPresenterFactory.invoke(this, it) }
    factory { UrlResultViewFactory.invoke(this, it) }
    factory { UrlResultPresenterFactory.invoke(this, it) }
    factory { CodeExpressInfoQueryFactory.invoke(this, it) }
    factory { WifiResultViewFactory.invoke(this, it) }
    factory { WifiResultPresenterFactory.invoke(this, it) }
    factory { WifiTimeCountFactory.invoke(this, it) }
    factory { CodeShoppingResultModeFactory.invoke(this, it) }
    factory { CodeShoppingResultPresenterFactory.invoke(this, it) }

    // This is the only single here, so one CodeServerClient is shared. Every other entry builds a
    // new instance per request.
    single { CodeServerClientFactory.invoke(this, it) }
    factory { CodeHttpRequestsFactory.invoke(this, it) }
    factory { CodeShoppingResultViewFactory.invoke(this, it) }
    factory { JumpAssistantFactory.invoke(this, it) }


    factory {
        CodeDownloadDialogFactory.invoke(this, it)
    }
    factory {
        CodeThirdPartyDialogFactory.invoke(this, it)
    }
    factory {
        CodeHwToastFactory.invoke(this, it)
    }
}
