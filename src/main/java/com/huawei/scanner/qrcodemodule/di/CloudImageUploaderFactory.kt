/*
 * Koin factory function that returns a new CloudImageUploader on each invocation, reading neither
 * the scope nor the parameters it receives.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.cloudserver.CloudImageUploader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Cloud Image Uploader Factory
 */
object CloudImageUploaderFactory : Function2<Scope, ParametersHolder, CloudImageUploader> {
    override fun invoke(scope: Scope, params: ParametersHolder): CloudImageUploader {
        return CloudImageUploader()
    }
}
