/*
 * Wraps the fragment as a no-argument function that calls handleNlpMenuClock.
 */
package com.huawei.ixbeto.immersive.fragment

internal class NlpMenuClickCallback(
    private val refactor: ContentSelectionFragmentRefactor,
) : () -> Unit {
    override fun invoke() {
        refactor.handleNlpMenuClock()
    }
}
