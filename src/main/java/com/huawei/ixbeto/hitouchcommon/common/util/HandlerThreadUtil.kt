/*
 * Runs posted Runnables one at a time, in posting order, on a single background HandlerThread
 * shared by the whole process. getInstance builds the singleton with double-checked locking. Its
 * init gets the looper from getLooper, which creates and starts the thread once under LOCK_LOOPER.
 * sendMsg wraps a Runnable in a MSG_DO message, and MyHandler unwraps and runs it on that thread.
 * No code here ever quits the thread.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import app.log.Logger

/**
 *  启动一个线程只处理handle <p></p>
 */
class HandlerThreadUtil {

    /**
     * This stays null only when getLooper returns null, and in that case sendMsg drops every
     * Runnable without any log.
     */
    private var handler: Handler? = null

    init {
        getLooper()?.let {
            handler = MyHandler(it)
        }
    }

    class MyHandler(looper: Looper) : Handler(looper) {

        private fun runMessage(runnable: Runnable) {
            runnable.run()
        }

        /**
         * Only MSG_DO messages whose obj is a Runnable are executed; every other message is logged
         * as an error and discarded.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_DO) {
                val data = msg.obj
                if (data is Runnable) {
                    runMessage(data)
                } else {
                    Logger.error(TAG, "not Runnable message")
                }
            } else {
                Logger.error(TAG, "unHandled msg : ${msg.what}")
            }
        }

    }

    companion object {
        private const val TAG = "HandlerThreadUtil"
        private const val MSG_DO = 1
        private val LOCK = Any()
        private val LOCK_LOOPER = Any()

        @Volatile
        private var instance: HandlerThreadUtil? = null

        @Volatile
        private var handerThread: HandlerThread? = null

        /**
         * A HandlerThread's looper is only ready after start(), so the thread is started here
         * before its looper is read.
         */
        private fun getLooper(): Looper? {
            synchronized(LOCK_LOOPER, {
                if (handerThread == null) {
                    handerThread = HandlerThread(TAG)
                    if (handerThread != null) {
                        handerThread?.start()
                    }
                }
                return if (handerThread != null) handerThread?.looper else null
            })
        }

        @JvmStatic
        fun getInstance(): HandlerThreadUtil? {
            // instance is @Volatile, which makes this unlocked first check see an instance fully
            // built by another thread. Only the first callers pay for the lock.
            if (instance == null) {
                synchronized(LOCK, {
                    if (instance == null) {
                        instance = HandlerThreadUtil()
                    }
                })
            }
            return instance
        }
    }

    fun sendMsg(runnable: Runnable) {
        val msg = handler?.obtainMessage(MSG_DO, runnable)
        msg?.sendToTarget()
    }

}
