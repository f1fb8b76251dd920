package com.huawei.scanner.basicmodule.di

import com.huawei.scanner.basicmodule.util.basic.ThreadPoolUtil
import org.koin.dsl.module

/**
 * 注入线程池工具类
 *
 */
val threadPoolUtilModule = module {
    // 注入线程池工具类
    single { ThreadPoolUtil() }
}
