/*
 * Koin module that registers the pay-code selectors and the three scan handlers as factories, so
 * each injection builds a new instance; ScanMethodSelector gets its handlers from here.
 */
package com.huawei.scanner.qrcodemodule.paycode.di

import com.huawei.scanner.qrcodemodule.paycode.PayMethodSelector
import com.huawei.scanner.qrcodemodule.paycode.ScanMethodSelector
import com.huawei.scanner.qrcodemodule.paycode.handler.AliPayHandler
import com.huawei.scanner.qrcodemodule.paycode.handler.HiVisionHandler
import com.huawei.scanner.qrcodemodule.paycode.handler.WechatHandler
import org.koin.dsl.module

val payCodeModule = module {
    factory { PayMethodSelector() }
    factory { AliPayHandler() }
    factory { WechatHandler() }
    factory { HiVisionHandler() }
    factory { ScanMethodSelector() }
}
