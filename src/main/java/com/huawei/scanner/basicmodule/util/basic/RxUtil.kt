/*
 * Bridges RxJava 3 Single and Flowable, RxJava 2 Observable and Kotlin coroutines, and can run
 * work on the main looper. The Flowable conversions keep only the first item. The suspend
 * functions resume with the value or throw the stream's error.
 */
@file:JvmName("RxUtil")

package com.huawei.scanner.basicmodule.util.basic

import android.os.Looper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.SingleSubject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * 将操作放到主线程looper中进行，例如修改View的background
 *
 * @param function 待执行的任务
 * @param T 任务的返回值
 * @return Single
 */
public fun <T : Any> doOnMainLooper(function: () -> T): Single<T> {
    // function runs on the main looper each time the Single is subscribed, not when doOnMainLooper
    // is called.
    return Single.create<T> {
        it.onSuccess(function())
    }.subscribeOn(AndroidSchedulers.from(Looper.getMainLooper()))
}

/**
 * Rx操作流提早执行一部分
 *
 * @param single 操作流
 * @param T 返回值
 * @return Single<T>
 */
public fun <T : Any> prepare(single: Single<T>): Single<T> {
    // Subscribes to single at once, so its work starts now; the SingleSubject caches the outcome
    // and replays it to every later subscriber.
    return SingleSubject.create<T>().also { subject ->
        single.subscribe(
            { subject.onSuccess(it) },
            { subject.onError(it) })
    }
}

/**
 * 将Flowable转换为Single
 *
 * @param T 返回值
 * @return Single<T>
 */
public fun <T : Any> Flowable<T>.toSingle(): Single<T> {
    return Single.create<T> { single ->
        val disposable = this.subscribe(
            { single.onSuccess(it) },
            { single.onError(it) })
        // After the first item, onSuccess disposes the emitter, which runs this cancellable and
        // stops the Flowable; if the Flowable completes empty, the Single never signals.
        single.setCancellable { disposable.dispose() }
    }
}

/**
 * asyncResult
 * 协程
 *
 * @return 操作流的结果
 * @param T 返回值
 */
public suspend fun <T : Any> Single<T>.toSuspendResult(): T {
    return suspendCoroutine {
        this.subscribe(
            { result -> it.resume(result) },
            { error -> it.resumeWithException(error) })
    }
}

/**
 * asyncResult
 * 协程
 *
 * @return 操作流的结果
 * @param T 返回值
 */
public suspend fun <T : Any> Flowable<T>.toSuspendResult(): T {
    return suspendCoroutine {
        // Going through toSingle, only the first item resumes the coroutine; an empty Flowable
        // leaves it suspended.
        this.toSingle().subscribe(
            { result -> it.resume(result) },
            { error -> it.resumeWithException(error) })
    }
}

/**
 * 将RxJava2的Observable（网络接口的返回）转换为Flowable
 *
 * @param T 返回值
 * @return Flowable<T>
 */
public fun <T : Any> io.reactivex.Observable<T>.toFlowable(): Flowable<T> {
    // BUFFER holds every item while downstream lags; tryOnError drops an error arriving after
    // cancellation instead of reporting it as undeliverable.
    return Flowable.create<T>({ emitter ->
        val disposable = this.subscribe(
            { emitter.onNext(it) },
            { emitter.tryOnError(it) },
            { emitter.onComplete() })
        emitter.setCancellable { disposable.dispose() }
    }, BackpressureStrategy.BUFFER)
}
