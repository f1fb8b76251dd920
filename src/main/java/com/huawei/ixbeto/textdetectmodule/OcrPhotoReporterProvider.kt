/*
 * Defers resolving OcrPhotoReporter until invoked, and passes the stored qualifier and parameter
 * factory straight to Koin on each call.
 */
package com.huawei.ixbeto.textdetectmodule

import com.huawei.scanner.photoreporter.ocr.OcrPhotoReporter
import org.koin.core.annotation.KoinInternalApi

/**
 * Resolves the OcrPhotoReporter from the component's own scope, or from the root scope.
 */
@OptIn(KoinInternalApi::class)
internal class OcrPhotoReporterProvider(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> OcrPhotoReporter {
    override fun invoke(): OcrPhotoReporter {
        val scope = if (component is org.koin.core.component.KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // Whether repeated calls return one shared instance or new ones depends on how
        // OcrPhotoReporter is registered, not on this class.
        return scope.get(OcrPhotoReporter::class,
                qualifier,
                parameters)
    }
}
