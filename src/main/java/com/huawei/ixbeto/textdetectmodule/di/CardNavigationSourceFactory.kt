package com.huawei.ixbeto.textdetectmodule.di

import app.segment.button.SegmentButtonReporter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardNavigationSourceFactory : Function2<Scope, ParametersHolder, SegmentButtonReporter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SegmentButtonReporter {
        // Scope and parameters are unused; every invoke builds a new SegmentButtonReporter.
        return SegmentButtonReporter()
    }
}
