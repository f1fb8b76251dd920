/*
 * Registers Koin bindings so injecting either cloud-delete interface yields its implementation
 * from this package.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.ixbeto.hitouchsupport.base.CloudDeleteImpl
import com.huawei.ixbeto.hitouchsupport.base.CloudDeleteRetryImpl
import com.huawei.scanner.basicmodule.clouddelete.CloudDeleteInterface
import com.huawei.scanner.basicmodule.clouddelete.CloudDeleteRetryInterface
import org.koin.core.module.Module
import org.koin.dsl.module

val cloudDeleteModule: Module =
    module {
        // Declared as single, so every injection of the retry interface shares one instance.
        single<CloudDeleteRetryInterface> { CloudDeleteRetryImpl() }
        // Declared as factory, so each injection builds a new instance.
        factory<CloudDeleteInterface> { CloudDeleteImpl() }
    }
