package com.huawei.ixbeto.sheetuikit.action

import android.app.Activity
import com.huawei.hag.abilitykit.proguard.LifecycleHolder
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ScanModeAwareHolder
import com.huawei.hag.abilitykit.proguard.ScanModeHolder
import com.huawei.hag.abilitykit.proguard.SheetActionHolder
import org.koin.core.component.KoinComponent

class ShoppingSheetContentActionAdapter(
    activity: Activity,
    extraScene: Int?
) : HolderListSheetContentActionAdapter(activity, extraScene), KoinComponent {

    /**
     * Built on first use and then reused, so scan mode, lifecycle and close calls always reach the
     * same holder instances.
     */
    private val fullHolderList: Lazy<List<SheetActionHolder>> = lazy {
        ArrayList<SheetActionHolder>().apply {
            addAll(buildHolderList())
        }
    }

    override val adapterName: String
        get() = "ShoppingSheetContentActionAdapter"

    override fun getScanMode(): Int? {
        // 3 is the "shopping" scan mode
        return 3
    }

    /**
     * Pushes mode 3 ("shopping" in the reporter) into every holder, setting it twice on a holder
     * of both kinds. Keep it equal to getScanMode.
     */
    override fun prepareHolders(): List<SheetActionHolder> {
        getHolderList().forEach {
            if (it is ScanModeHolder) {
                it.setScanMode(3)
            }
            if (it is ScanModeAwareHolder) {
                it.setScanMode(3)
            }
        }
        return getHolderList()
    }

    fun getHolderList(): List<SheetActionHolder> {
        return fullHolderList.value
    }

    override fun closeActive(closeFunction: (tag: String?) -> Unit) {
        getHolderList()?.forEach {
            if (it.isClosable()) {
                it.close(closeFunction)
            }
        }
    }

    override fun onPause() {
        getHolderList()?.forEach {
            if (it is LifecycleHolder) {
                it.onPause()
            }
        }
    }

    override fun onResume() {
        getHolderList()?.forEach {
            if (it is LifecycleHolder) {
                it.onResume()
            }
        }
    }

    /**
     * Logs the requested tag, then returns the callback of the first holder with an equal tag.
     * Returns null when none matches.
     */
    override fun getCallbackForTag(tag: String): (() -> Unit)? {
        Logger.info("ShoppingSheetContentActionAdapter", "tag: " + tag)
        getHolderList()?.forEach {
            if (it.tag == tag) {
                return it.getCallback()
            }
        }
        return null
    }
}
