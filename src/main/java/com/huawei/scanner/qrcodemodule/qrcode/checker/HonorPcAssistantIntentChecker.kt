/*
 * For intents whose component is in the PACKAGE_NAME package, rewrites the data URI in place. The
 * new URI uses a fixed prefix and keeps only the query string of the original data.
 */
package com.huawei.scanner.qrcodemodule.qrcode.checker

import android.content.Intent
import android.net.Uri

class HonorPcAssistantIntentChecker : IntentChecker {
    companion object {
        private const val HONOR_PC_ASSISTANT_DATA_URL_PREFIX = "com.hihonor.pcassistant://mainactivity"
        private const val PACKAGE_NAME = "com.hihonor.pcassistant"
    }

    override fun check(intent: Intent) {
        if (intent.component?.packageName == PACKAGE_NAME) {
            intent.data = Uri.parse("$HONOR_PC_ASSISTANT_DATA_URL_PREFIX?${intent.data?.query}")
        }
    }
}
