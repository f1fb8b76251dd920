/*
 * Adds two LiveData extensions. observeOnce registers a wrapper that forwards one value and then
 * unregisters itself. nonNull returns a MediatorLiveData that forwards only non-null values from
 * the source.
 */
package com.huawei.scanner.basicmodule.util.basic

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * 配合LiveData.observeOnce(lifecycleOwner, observer)使用, 让observer只回调一次
 */
fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    this.observe(
            lifecycleOwner,
            object : Observer<T> {
                override fun onChanged(t: T) {
                    observer.onChanged(t)
                    // The wrapper removes itself, not the caller's observer, because only the
                    // wrapper was registered. This removal runs after the caller's callback.
                    this@observeOnce.removeObserver(this)
                }
            }
    )
}

/**
 * 过滤掉空值数据，只分发非空值
 */
fun <T> LiveData<T>.nonNull(): MediatorLiveData<T> {
    val mediatorLiveData = MediatorLiveData<T>()
    // A null value from the source is skipped, so the mediator keeps its last non-null value. The
    // source is observed only while the mediator itself has active observers.
    mediatorLiveData.addSource(this) {
        if (it != null) {
            mediatorLiveData.value = it
        }
    }
    return mediatorLiveData
}
