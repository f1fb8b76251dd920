package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.widget.ImageView
import app.ixbeto.sheet.contract.LifecycleAware
import com.huawei.ixbeto.sheetuikit.R

/**
 * An action of the sheet's action bar that may wear a "new" badge until it is first tapped. It is
 * an [ActionItem] under the names its items use: shown while displayed, its tap's work, its tab.
 */
abstract class SheetActionItem : ActionItem, LifecycleAware {
    abstract fun isDisplayed(): Boolean

    abstract fun getFinalWorkAfterExtraWorkExecute(): (() -> Unit)?

    abstract fun updateTabIndex(position: Int)

    open fun isDismissible(): Boolean = false

    override fun isSupported(): Boolean = isDisplayed()

    override fun getExtraAction(): (() -> Unit)? = getFinalWorkAfterExtraWorkExecute()

    override fun setPosition(position: Int) = updateTabIndex(position)

    /** The "new" badge: a dot that the item adds to its view. */
    fun createImageView(context: Context): ImageView = ImageView(context).apply {
        setImageResource(R.drawable.ic_message_point)
    }
}
