package com.huawei.common.jumpstrategy

/**
 * Listener for the result of a jump
 */
interface JumpListener {
    /**
     *  Called with the jump type after a jump is executed.
     */
    fun onJump(type: String)
}
