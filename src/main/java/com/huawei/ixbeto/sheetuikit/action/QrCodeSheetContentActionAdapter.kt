package com.huawei.ixbeto.sheetuikit.action

import android.app.Activity
import com.huawei.hag.abilitykit.proguard.LifecycleHolder
import com.huawei.hag.abilitykit.proguard.ScanModeAwareHolder
import com.huawei.hag.abilitykit.proguard.ScanModeHolder
import com.huawei.hag.abilitykit.proguard.SheetActionHolder
import org.koin.core.component.KoinComponent

class QrCodeSheetContentActionAdapter(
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
        get() = "QrCodeSheetContentActionAdapter"

    override fun getScanMode(): Int? {
        // 0 is the "qr_code" scan mode
        return 0
    }

    /**
     * Pushes mode 0 ("qr_code" in the reporter) into each holder, setting it twice on a holder of
     * both kinds. It must match getScanMode so holders and adapter agree.
     */
    override fun prepareHolders(): List<SheetActionHolder> {
        getHolderList().forEach {
            if (it is ScanModeHolder) {
                it.setScanMode(0)
            }
            if (it is ScanModeAwareHolder) {
                it.setScanMode(0)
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
