/*
 * Declares a layout id, display texts, dialog show and dismiss, and view binding for a privacy
 * page.
 */
package app.privacy.ui

import android.app.Activity

/**
 * 隐私布局规范接口
 */
interface PrivacyLayoutSpec {
    fun getLayoutId(): Int
    fun getTitle(): String
    fun getSubtitle(): String
    fun getContentText(): String
    fun showDialog(activity: Activity)
    fun dismissDialog(activity: Activity)
    fun getButtonText(): String
    fun onBindView(activity: Activity)
    fun getFooterText(): String
}
