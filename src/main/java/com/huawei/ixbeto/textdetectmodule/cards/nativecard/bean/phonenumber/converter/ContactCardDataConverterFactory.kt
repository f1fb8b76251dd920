/*
 * Chooses the converter once, when it is created: with READ_CONTACTS granted it returns the
 * contacts-backed converter, otherwise the one that builds cards from the number and relations
 * alone.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.converter

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

class ContactCardDataConverterFactory {
    fun createConverter(): ContactCardDataConverter {
        return if (ContextCompat.checkSelfPermission(BaseAppUtil.getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
            ContactCardDataConverterImpl() else
            TelCardDataConverterImpl()
    }
}
