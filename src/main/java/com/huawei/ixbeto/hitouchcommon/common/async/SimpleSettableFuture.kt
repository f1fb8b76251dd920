/*
 * One-shot future completed exactly once with either a value or an exception, backed by a
 * CountDownLatch of count one. Producers call one set overload; consumers block in getOrThrow or
 * getOrThrowWithTimeout, which rethrow a stored exception, an interruption or a timeout as
 * IllegalStateException. The latch also makes writes made before countDown visible to threads
 * returning from await.
 */
package com.huawei.ixbeto.hitouchcommon.common.async

import app.log.Logger
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class SimpleSettableFuture<T>(private val tag: String) {
    private val readyLatch = CountDownLatch(1)
    private var result: T? = null
    private var exception: Exception? = null

    @Throws(ExecutionException::class, InterruptedException::class)
    private fun get(): T? {
        Logger.i(tag, "start wait")
        readyLatch.await()
        Logger.i(tag, "end wait")
        exception?.let {
            throw ExecutionException(it)
        }
        return result
    }

    @Throws(ExecutionException::class, InterruptedException::class, TimeoutException::class)
    private fun getWithTimeout(timeout: Long, unit: TimeUnit): T? {
        Logger.i(tag, "start get with timeout")
        // await returns false when the wait elapses before any set, for example 500 ms with no
        // producer calling set.
        if (!readyLatch.await(timeout, unit)) {
            throw TimeoutException("Timed out waiting for result")
        }
        Logger.i(tag, "end get with timeout")
        exception?.let {
            throw ExecutionException(it)
        }
        return result
    }

    fun getOrThrow(): T? {
        Logger.i(tag, "getOrThrow with no timeout")
        return try {
            get()
        } catch (e: InterruptedException) {
            throw IllegalStateException(e)
        } catch (e: ExecutionException) {
            throw IllegalStateException(e)
        }
    }

    fun getOrThrowWithTimeout(timeout: Long, unit: TimeUnit): T? {
        Logger.i(tag, "getOrThrow with timeout")
        return try {
            getWithTimeout(timeout, unit)
        } catch (e: InterruptedException) {
            throw IllegalStateException(e)
        } catch (e: ExecutionException) {
            throw IllegalStateException(e)
        } catch (e: TimeoutException) {
            throw IllegalStateException(e)
        }
    }

    private fun checkNotSet() {
        // A count of zero means a value or exception was already stored, so a second set of either
        // kind fails.
        if (readyLatch.count == 0L) {
            throw IllegalStateException("Result has already been set!")
        }
    }

    fun set(result: T) {
        Logger.i(tag, "set result")
        checkNotSet()
        this.result = result
        // countDown comes after storing the value so that woken threads read it rather than a
        // stale null.
        readyLatch.countDown()
    }

    fun set(exception: Exception) {
        Logger.i(tag, "set exception")
        checkNotSet()
        this.exception = exception
        readyLatch.countDown()
    }

}
