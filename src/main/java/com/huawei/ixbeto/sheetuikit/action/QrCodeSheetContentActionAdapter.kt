/*
 * Supplies the action holders for the QR-code sheet (mode 0) and fans close callbacks, pause and
 * resume, and tag lookups out to them. All methods share one lazily built copy of the common
 * holder list. Reading item writes mode 0 into every holder first, so the list it returns is
 * already set for this mode.
 */
package com.huawei.ixbeto.sheetuikit.action

import android.app.Activity
import app.ixbeto.sheet.contract.LifecycleAware
import com.huawei.hag.abilitykit.proguard.ActionItem
import org.koin.core.component.KoinComponent

class QrCodeSheetContentActionAdapter(
    activity: Activity,
    extraScene: Int?
) : HolderListSheetContentActionAdapter(activity, extraScene), KoinComponent {

    /**
     * Filled once, on first access, from getCommonHolderList; the holder objects are then reused
     * across all calls.
     */
    private val holderList: Lazy<List<ActionItem>> = lazy {
        ArrayList<ActionItem>().apply {
            addAll(getCommonHolderList())
        }
    }

    override fun getAdapterName(): String = "QrCodeSheetContentActionAdapter"

    // 0 is the "qr_code" scan mode
    override val displayMode: Int?
        get() = 0

    /**
     * Pushes mode 0 ("qr_code" in the reporter) into each holder. It must match displayMode so
     * holders and adapter agree.
     */
    override val item: List<ActionItem>
        get() {
            getHolderList().forEach {
                it.setPosition(0)
            }
            return getHolderList()
        }

    fun getHolderList(): List<ActionItem> {
        return holderList.value
    }

    /**
     * Each holder receives the same close function, so any holder can close the sheet with its own
     * string argument.
     */
    override fun setOnClickCloseMethod(closeFunction: (String) -> Unit) {
        getHolderList().forEach {
            it.setCloseFunction(closeFunction)
        }
    }

    /**
     * Holders that are not LifecycleAware are skipped here and in onResume.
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
     * Scans in list order and returns the first match's extra action, so with duplicate tags the
     * earlier holder wins; null when nothing matches.
     */
    override fun getButtonAction(tag: String): (() -> Unit)? {
        getHolderList().forEach {
            if (it.getTag() == tag) {
                return it.getExtraAction()
            }
        }
        return null
    }
}
