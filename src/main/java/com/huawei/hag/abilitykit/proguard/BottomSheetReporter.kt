package com.huawei.hag.abilitykit.proguard

/**
 * Told each state change of the text translation's drawer: the state left, the state entered,
 * the move between them, then that it settled.
 */
interface BottomSheetReporter {
    fun onExit(state: Int)

    fun onEnter(state: Int)

    fun onTransition(fromState: Int, toState: Int)

    fun onSettled()
}
