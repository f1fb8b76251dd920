package com.huawei.scanner.basicmodule.util.opsreport

/**
 * Answers whether the user-experience improvement plan is switched on.
 */
interface ImprovePlanSwitchListener {
    fun getSwitchStatus(callback: SwitchStatusListener)

    /**
     * Receives the switch state.
     */
    interface SwitchStatusListener {
        fun isOpened(isOpened: Boolean)
    }
}
