package com.huawei.ixbeto.immersive.fragment

/**
 * 显示默认页面的委托
 * Delegate that shows the default page of the fragment.
 */
class ShowDefaultPageCallback internal constructor(
    private val fragment: ContentSelectionFragment
) : () -> Unit {
    override fun invoke() {
        // Same effect as ShowDefaultPageReference; both forward to showDefaultPage.
        fragment.showDefaultPage()
    }
}
