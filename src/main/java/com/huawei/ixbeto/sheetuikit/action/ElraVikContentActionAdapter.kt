package com.huawei.ixbeto.sheetuikit.action

import android.app.Activity
import com.huawei.hag.abilitykit.proguard.LifecycleHolder
import com.huawei.hag.abilitykit.proguard.ScanModeAwareHolder
import com.huawei.hag.abilitykit.proguard.ScanModeHolder
import com.huawei.hag.abilitykit.proguard.SheetActionHolder
import org.koin.core.component.KoinComponent

class ElraVikContentActionAdapter(
    activity: Activity,
    extraScene: Int?
) : HolderListSheetContentActionAdapter(activity, extraScene), KoinComponent {

    /**
     * Built on first use and then reused, so scan mode, lifecycle and close calls always reach the
     * same holder instances.
     */
    private val holderList: Lazy<List<SheetActionHolder>> = lazy {
        ArrayList<SheetActionHolder>().apply {
            addAll(buildHolderList())
        }
    }

    override val adapterName: String
        get() = "ElraVikContentActionAdapter"

    override fun getScanMode(): Int? {
        // 4 is the "normal" scan mode
        return 4
    }

    /**
     * Pushes this adapter's mode, 4 ("normal" in the reporter), into every holder. A holder that
     * is both kinds gets it twice. Keep it equal to getScanMode.
     */
    override fun prepareHolders(): List<SheetActionHolder> {
        getHolderList().forEach {
            if (it is ScanModeHolder) {
                it.setScanMode(4)
            }
            if (it is ScanModeAwareHolder) {
                it.setScanMode(4)
            }
        }
        return getHolderList()
    }

    fun getHolderList(): List<SheetActionHolder> {
        return holderList.value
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
     * The first holder with an equal tag wins. Returns null when none matches or the list is
     * empty.
     */
    override fun getCallbackForTag(tag: String): (() -> Unit)? {
        getHolderList()?.forEach {
            if (it.tag == tag) {
                return it.getCallback()
            }
        }
        return null
    }
}
