/*
 * Supplies the action holders for the shopping sheet (mode 3) and forwards close callbacks, pause
 * and resume, and tag lookups to them. One lazily built copy of the common holder list is shared
 * by all methods. Reading item writes mode 3 into each holder before returning the list.
 */
package com.huawei.ixbeto.sheetuikit.action

import android.app.Activity
import app.ixbeto.sheet.contract.LifecycleAware
import com.huawei.hag.abilitykit.proguard.ActionItem
import app.log.Logger
import org.koin.core.component.KoinComponent

class ShoppingSheetContentActionAdapter(
    activity: Activity,
    extraScene: Int?
) : HolderListSheetContentActionAdapter(activity, extraScene), KoinComponent {

    /**
     * Created on first access by copying getCommonHolderList into a new list; later calls return
     * those same holders.
     */
    private val fullHolderList: Lazy<List<ActionItem>> = lazy {
        ArrayList<ActionItem>().apply {
            addAll(getCommonHolderList())
        }
    }

    override fun getAdapterName(): String = "ShoppingSheetContentActionAdapter"

    // 3 is the "shopping" scan mode
    override val displayMode: Int?
        get() = 3

    /**
     * Pushes mode 3 ("shopping" in the reporter) into every holder. Keep it equal to
     * displayMode.
     */
    override val item: List<ActionItem>
        get() {
            getHolderList().forEach {
                it.setPosition(3)
            }
            return getHolderList()
        }

    fun getHolderList(): List<ActionItem> {
        return fullHolderList.value
    }

    /**
     * Every holder gets the same close function, so any of them can close the sheet.
     */
    override fun setOnClickCloseMethod(closeFunction: (String) -> Unit) {
        getHolderList().forEach {
            it.setCloseFunction(closeFunction)
        }
    }

    /**
     * Only LifecycleAware holders get pause here and resume below; other holders are ignored.
     */
    override fun onPause() {
        getHolderList().forEach {
            if (it is LifecycleAware) {
                it.onPause()
            }
        }
    }

    override fun onResume() {
        getHolderList().forEach {
            if (it is LifecycleAware) {
                it.onResume()
            }
        }
    }

    /**
     * Logs the requested tag on every lookup, then returns the first holder's extra action whose
     * tag matches, or null if none does.
     */
    override fun getButtonAction(tag: String): (() -> Unit)? {
        Logger.info("ShoppingSheetContentActionAdapter", "tag: " + tag)
        getHolderList().forEach {
            if (it.getTag() == tag) {
                return it.getExtraAction()
            }
        }
        return null
    }
}
