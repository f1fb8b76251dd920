/*
 * Event bus in which post pushes any object into one PublishSubject and subscribers receive a
 * Flowable filtered to a single class. Disposables registered with add are disposed together by
 * clear.
 */
package com.huawei.scanner.hivisioncommon.rxbus

import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

/*
 * RxJava3实现的RxBus模块
 */
class RxBus {
    /**
     * Serialized, so post may be called from several threads. Subscribers see only events posted
     * after they subscribe.
     */
    private val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()
    private val subscriptions = CompositeDisposable()

    fun <T : Any> post(event: T) {
        bus.onNext(event)
    }

    fun <T : Any> toObserverable(type: Class<T>): Flowable<T> {
        // With BUFFER, events a slow subscriber has not consumed are queued rather than dropped.
        return bus.toFlowable(BackpressureStrategy.BUFFER).ofType(type)
    }

    fun add(subscription: Disposable) {
        subscriptions.add(subscription)
    }

    fun clear() {
        subscriptions.clear()
    }
}
