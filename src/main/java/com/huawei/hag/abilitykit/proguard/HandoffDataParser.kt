package com.huawei.hag.abilitykit.proguard

import android.content.Intent
import com.huawei.ixbeto.digestmodule.model.DigestData
import com.huawei.scanner.basicmodule.util.basic.GsonUtils
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil

/**
 * The digest that a hand-off from the PC assistant carries: the "digest" extra, as JSON; null
 * when there is none or it can't be read.
 */
object HandoffDataParser {
    fun parse(intent: Intent?): DigestData? {
        val digest = IntentExtraUtil.getStringExtra(intent, "digest") ?: return null
        return try {
            GsonUtils.fromJson(digest, DigestData::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
