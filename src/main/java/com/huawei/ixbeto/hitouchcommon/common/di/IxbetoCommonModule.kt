/*
 * Registers common helpers with Koin: CloseOperationRecorder is one shared instance, while the
 * other three are built anew on each request.
 */
package com.huawei.ixbeto.hitouchcommon.common.di

import android.content.Context
import com.huawei.ixbeto.hitouchcommon.common.bigdatareporter.IxbeToLifecycleReporter
import com.huawei.ixbeto.hitouchcommon.common.ids.IdsDataFetcher
import com.huawei.ixbeto.hitouchcommon.common.util.CloseOperationRecorder
import com.huawei.ixbeto.util.WhiteBackgroundDrawer
import org.koin.core.module.Module
import org.koin.dsl.module

val ixbetoCommonModule: Module = module {
    single {
        CloseOperationRecorder()
    }
    factory {
        IxbeToLifecycleReporter()
    }
    // Callers must pass a Context as a parameter when resolving this.
    factory { (context: Context) ->
        IdsDataFetcher(context)
    }
    factory {
        WhiteBackgroundDrawer()
    }
}
