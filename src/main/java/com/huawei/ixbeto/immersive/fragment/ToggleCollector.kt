/*
 * Hides the fragment's content view whenever the collected flow emits true; emissions of false do
 * nothing.
 */
package com.huawei.ixbeto.immersive.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class ToggleCollector(
    private val fragment: ContentSelectionFragmentRefactor,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onToggleChanged(value)
    }

    private fun onToggleChanged(value: Boolean) {
        if (value) {
            fragment.hideContentView()
        }
    }
}
