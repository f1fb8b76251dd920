/*
 * Declares a privacy page's title, content, background and view, and its binding to an Activity.
 */
package app.privacy.ui

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View

/**
 * 隐私页面提供者接口
 */
interface PrivacyPageProvider {
    fun getTitle(): String
    fun getContent(): String
    /**
     * Nullable, so an implementation may supply no background.
     */
    fun getBackground(): Drawable?
    fun createView(activity: Activity): View
    fun bindActivity(activity: Activity)
    fun unbindActivity(activity: Activity)
}
