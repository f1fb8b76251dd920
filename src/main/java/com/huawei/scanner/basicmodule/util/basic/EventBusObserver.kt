/*
 * A lifecycle Observer that unwraps each EventBus through getPayload and calls the callback only
 * when that payload was not yet consumed.
 */
package com.huawei.scanner.basicmodule.util.basic

import androidx.lifecycle.Observer

class EventBusObserver<T: Any> constructor(private val unConsumedContent: (T) -> Unit) : Observer<EventBus<T>> {
    override fun onChanged(t: EventBus<T>) {
        val content = t.getPayload()
        if (content != null) {
            unConsumedContent.invoke(content)
        }
    }
}
