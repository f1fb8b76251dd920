package com.huawei.ixbeto.textdetectmodule

import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class SubBottomSheetCreatorParametersLambda(
    val activity: FragmentActivity,
    val presenter: TextDetectPresenter
) : Lambda<ParametersHolder>(0), () -> ParametersHolder {

    /**
     * The presenter's subBottomSheetData is read at resolution time, not at construction.
     */
    override fun invoke(): ParametersHolder {
        return parametersOf(activity, presenter.subBottomSheetData)
    }
}
