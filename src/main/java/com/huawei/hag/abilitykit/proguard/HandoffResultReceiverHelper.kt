package com.huawei.hag.abilitykit.proguard

import android.content.Intent
import android.os.ResultReceiver
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil

/**
 * The receiver that a hand-off from the PC assistant sends with the digest ("digest_receiver"),
 * told how the hand-off went.
 */
object HandoffResultReceiverHelper {
    fun getReceiver(intent: Intent?): ResultReceiver? =
        IntentExtraUtil.getParcelableExtra<ResultReceiver>(intent, "digest_receiver")
}
