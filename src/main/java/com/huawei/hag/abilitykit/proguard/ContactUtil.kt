package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.provider.ContactsContract.CommonDataKinds.Email
import app.log.Logger
import com.huawei.ixbeto.hitouchsdk.bean.EmailInfo

/**
 * Contact look-ups of the text cards.
 */
object ContactUtil {
    private const val TAG = "ContactUtil"

    /**
     * Puts the display name of the contact that holds [email] into [emailInfo]; leaves it as it is
     * when no contact does or the contacts can't be read.
     */
    @JvmStatic
    fun fillEmailContact(context: Context, email: String, emailInfo: EmailInfo) {
        try {
            context.contentResolver.query(
                Email.CONTENT_URI, arrayOf(Email.DISPLAY_NAME), "${Email.ADDRESS} = ?", arrayOf(email), null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    cursor.getString(0)?.let { emailInfo.name = it }
                }
            }
        } catch (e: SecurityException) {
            Logger.e(TAG, "fillEmailContact: no contacts permission")
        }
    }
}
