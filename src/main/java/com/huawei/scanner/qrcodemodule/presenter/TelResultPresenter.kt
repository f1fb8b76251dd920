/*
 * Turns a scanned phone number into dial, SMS and contact-editing intents, and reports whether the
 * device can call or text. Every intent passes through startActivity, which tells the view when
 * nothing could be started.
 */
package com.huawei.scanner.qrcodemodule.presenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util.ActivityLauncher
import com.huawei.scanner.qrcodemodule.R
import com.huawei.scanner.qrcodemodule.contract.TelContract
import com.huawei.scanner.qrcodemodule.util.CodeModuleUtil
import org.koin.core.component.KoinComponent

class TelResultPresenter(private val telResultFragment: TelContract.View) : TelContract.Presenter, KoinComponent {
    companion object {
        private const val TAG = "TelResultPresenter"

        const val PHONE_TYPE = 3
    }

    override fun callPhone(context: Context?, telNumberWithPrefix: String?) {
        // A null number yields the text "tel:null".
        startActivity(context, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$telNumberWithPrefix")))
    }

    override fun createNewContact(context: Context?, telNumber: String?) {
        val intent = Intent(Intent.ACTION_INSERT)
        intent.type = "vnd.android.cursor.dir/person"
        intent.putExtra("phone", telNumber)
        startActivity(context, intent)
    }

    override fun isSupportCallPhone(): Boolean {
        // Calling needs a device that is neither Wi-Fi only nor data only.
        return !CodeModuleUtil.isWifiOnly() && !CodeModuleUtil.isDataOnly()
    }

    override fun isSupportSendMessage(): Boolean {
        // Wi-Fi-only devices can never send messages, and data-only devices can do so only if they
        // are SMS capable.
        return !CodeModuleUtil.isWifiOnly() && (!CodeModuleUtil.isDataOnly() || CodeModuleUtil.isSmsCapable())
    }

    override fun saveExitingContact(context: Context?, telNumber: String?) {
        val intent = Intent(Intent.ACTION_INSERT_OR_EDIT)
        intent.type = "vnd.android.cursor.item/person"
        intent.putExtra("phone", telNumber)
        intent.putExtra("phone_type", PHONE_TYPE)
        startActivity(context, intent)
    }

    override fun sendMessage(context: Context?, telNumber: String?) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$telNumber"))
        intent.putExtra("sms_body", "")
        startActivity(context, intent)
    }

    fun startActivity(context: Context?, intent: Intent) {
        // A null context is handled like a failed startActivitySafely call, and both show
        // start_activity_failed on the view.
        if (context == null || !ActivityLauncher.startActivitySafely(context, intent)) {
            telResultFragment.showStartActivityFailed(R.string.start_activity_failed)
        }
    }
}
