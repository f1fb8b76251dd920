/*
 * Wraps the fragment as a (MenuOperation) -> Unit value so a menu can report each operation to
 * onMenuOperated.
 */
package com.huawei.ixbeto.immersive.fragment

import com.huawei.ixbeto.immersive.tool.MenuOperation

internal class MenuOperationCallback(
    private val refactor: ContentSelectionFragmentRefactor,
) : (MenuOperation) -> Unit {
    override fun invoke(operation: MenuOperation) {
        refactor.onMenuOperated(operation)
    }
}
