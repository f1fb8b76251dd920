/*
 * Contract for user agreement handling: building Intents for the agreement and start screens by
 * activity type, and checking whether terms changed or were accepted.
 */
package com.huawei.ixbeto.hitouchcommon.common.api

import android.content.ContentResolver
import android.content.Context
import android.content.Intent

interface UserAgreementApi {
    fun getAgreementActivityIntent(context: Context, activityType: String): Intent
    fun getStartActivityIntent(context: Context, activityType: String): Intent
    fun isTermsUpdated(contentResolver: ContentResolver): Boolean
    fun isTermsAgreed(): Boolean
}
