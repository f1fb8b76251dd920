/*
 * Rebuilds a digest handoff from an Intent. The "digest" string extra is passed to h.bjL.cD to get
 * DigestData, and an empty string is used when the extra is absent. The "digest_receiver"
 * parcelable extra becomes an optional ResultReceiver. onlineUrl forwards the digest's
 * originHtmlUrl.
 */
package com.huawei.hitouch.digestmodule.model

import android.content.Intent
import android.os.ResultReceiver

import app.log.Logger
import com.huawei.hitouch.digestmodule.collector.h
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil

class HandoffInfo(val data: DigestData, val receiver: ResultReceiver?) {

    companion object {
        /**
         * intent中保存摘要数据使用的key
         */
        const val DIGEST = "digest"
        /**
         * 当前接受数据使用key
         */
        const val DIGEST_RECEIVER = "digest_receiver"

        fun create(intent: Intent): HandoffInfo {
            val digest = h.bjL.cD(IntentExtraUtil.getStringExtra(intent, DIGEST) ?: "")

            // If the extra has the wrong type, the cast throws ClassCastException. That case is
            // logged and treated like a missing receiver.
            var receiver = try {
                IntentExtraUtil.getParcelableExtra(intent, DIGEST_RECEIVER) as ResultReceiver?
            } catch (_: ClassCastException) {
                Logger.error("DigestHandoffService", "bad digest receiver cast")
                null
            }

            // A null receiver, whether absent or a failed cast, produces a HandoffInfo whose
            // receiver is null.
            return if (receiver is ResultReceiver) {
                HandoffInfo(digest, receiver)
            } else {
                HandoffInfo(digest, null)
            }
        }
    }

    val onlineUrl: String
        get() = data.originHtmlUrl
}
