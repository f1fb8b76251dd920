package com.huawei.ixbeto.immersive.fragment

/**
 * 全选文本的委托
 * Delegate that selects all text.
 */
class SelectAllTextAction internal constructor(
    private val fragment: ContentSelectionFragment
) : () -> Unit {
    override fun invoke() {
        // Forwards each call; repeated calls run the fragment's select-all again.
        fragment.selectAllText()
    }
}
