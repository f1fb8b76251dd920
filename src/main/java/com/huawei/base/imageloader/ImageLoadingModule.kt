/*
 * Registers a Koin factory that builds a new GlideCacheHelper from an app version and a context
 * each time and exposes it as DiskCache.
 */
package com.huawei.base.imageloader

import android.content.Context
import app.image.DiskCache
import com.huawei.base.imageloader.glideimpl.GlideCacheHelper
import org.koin.dsl.module

val imageLoadingModule = module {
    factory { (appVersion: Int, context: Context) ->
        GlideCacheHelper(appVersion, context) as DiskCache
    }
}
