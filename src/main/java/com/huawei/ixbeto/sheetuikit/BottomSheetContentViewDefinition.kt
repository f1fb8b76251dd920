/*
 * Creates a BottomSheetContentView from the injection parameters: a FragmentActivity first and a
 * Scope second, both looked up by position and type.
 */
package com.huawei.ixbeto.sheetuikit

import androidx.fragment.app.FragmentActivity
import com.huawei.ixbeto.sheetuikit.content.BottomSheetContentView
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BottomSheetContentViewDefinition : Function2<Scope, ParametersHolder, BottomSheetContentView> {
    /**
     * The resolving scope is ignored, so the view receives only the Scope the caller supplied.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        BottomSheetContentView(parameters.elementAt(0, FragmentActivity::class), parameters.elementAt(1, Scope::class))
}
