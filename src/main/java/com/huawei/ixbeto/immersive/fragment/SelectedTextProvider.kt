package com.huawei.ixbeto.immersive.fragment

/**
 * 返回当前选中文本的委托
 * Delegate that returns the currently selected text.
 */
class SelectedTextProvider internal constructor(
    private val fragment: ContentSelectionFragment
) : () -> String {
    /**
     * Reads the selection on each call rather than capturing it at construction.
     */
    override fun invoke(): String = fragment.getSelectedText()
}
