/*
 * Wraps a payload so that getPayload hands it out only once and returns null after that, while
 * getHoldingContent always returns it.
 */
package com.huawei.scanner.basicmodule.util.basic

/*
 * bus for event
 */
class EventBus<out T: Any> constructor(private val payload: T) {
    public var isConsumed = false
            private set

    public fun getPayload(): T? {
        return if (isConsumed) {
            null
        } else {
            isConsumed = true
            payload
        }
    }

    public fun getHoldingContent(): T {
        return payload
    }
}
