package com.huawei.ixbeto.textdetectmodule.di

import app.image.ImageRequest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardActionStoreFactory : Function2<Scope, ParametersHolder, ImageRequest> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ImageRequest {
        // The request is built from a caller-supplied builder at index 0, not from anything in the
        // scope.
        val builder = parameters.elementAt(0, ImageRequest.Builder::class) as ImageRequest.Builder
        return ImageRequest(builder)
    }
}
