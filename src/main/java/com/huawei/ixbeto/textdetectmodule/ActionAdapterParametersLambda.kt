/*
 * Supplies Koin injection parameters on demand: each call packs the activity and the presenter's
 * current action adapter position into a new ParametersHolder.
 */
package com.huawei.ixbeto.textdetectmodule

import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class ActionAdapterParametersLambda(
    val activity: FragmentActivity,
    val presenter: TextDetectPresenter
) : Lambda<ParametersHolder>(0), () -> ParametersHolder {

    override fun invoke(): ParametersHolder {
        val actionAdapter = presenter.actionAdapter
        // The position is null whenever the presenter has no action adapter.
        return parametersOf(activity, actionAdapter?.getPosition())
    }
}
