package com.huawei.ixbeto.immersive.fragment

/**
 * 显示默认页面的委托
 * Delegate that displays the default page in the fragment.
 */
class ShowDefaultPageReference internal constructor(
    private val fragment: ContentSelectionFragment
) : () -> Unit {
    /**
     * 显示默认页面。
     * Shows the fragment default page.
     * @return Unit
     */
    override fun invoke() {
        // Holds the fragment strongly, so it stays reachable while this delegate is.
        fragment.showDefaultPage()
    }
}
