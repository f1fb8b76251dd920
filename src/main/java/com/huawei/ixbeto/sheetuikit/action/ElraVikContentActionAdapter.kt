/*
 * Supplies the action holders for the mode-4 sheet and forwards close callbacks, pause and resume,
 * and tag lookups to them. The one shared state is a lazily built copy of the common holder list.
 * Reading item stamps mode 4 into each holder before returning that same list.
 */
package com.huawei.ixbeto.sheetuikit.action

import android.app.Activity
import app.ixbeto.sheet.contract.LifecycleAware
import com.huawei.hag.abilitykit.proguard.ActionItem
import org.koin.core.component.KoinComponent

class ElraVikContentActionAdapter(
    activity: Activity,
    extraScene: Int?
) : HolderListSheetContentActionAdapter(activity, extraScene), KoinComponent {

    /**
     * Built once on first access by copying getCommonHolderList into a new list, so every later
     * call works on the same holder instances.
     */
    private val holderList: Lazy<List<ActionItem>> = lazy {
        ArrayList<ActionItem>().apply {
            addAll(getCommonHolderList())
        }
    }

    override fun getAdapterName(): String = "ElraVikContentActionAdapter"

    // 4 is the "normal" scan mode
    override val displayMode: Int?
        get() = 4

    /**
     * Pushes this adapter's mode, 4 ("normal" in the reporter), into every holder. Keep it equal
     * to displayMode.
     */
    override val item: List<ActionItem>
        get() {
            getHolderList().forEach {
                it.setPosition(4)
            }
            return getHolderList()
        }

    fun getHolderList(): List<ActionItem> {
        return holderList.value
    }

    override fun setOnClickCloseMethod(closeFunction: (String) -> Unit) {
        getHolderList()?.forEach {
            it.setCloseFunction(closeFunction)
        }
    }

    override fun onPause() {
        getHolderList()?.forEach {
            // Only holders that implement LifecycleAware receive pause and resume; the rest are
            // skipped.
            if (it is LifecycleAware) {
                it.onPause()
            }
        }
    }

    override fun onResume() {
        getHolderList()?.forEach {
            if (it is LifecycleAware) {
                it.onResume()
            }
        }
    }

    /**
     * Returns the extra action of the first holder whose tag matches; later holders with the same
     * tag are never reached, and null comes back when no tag matches.
     */
    override fun getButtonAction(tag: String): (() -> Unit)? {
        getHolderList()?.forEach {
            if (it.getTag() == tag) {
                return it.getExtraAction()
            }
        }
        return null
    }
}
