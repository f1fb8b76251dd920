/*
 * Content provider base whose only working entry point is call. It routes three method names to
 * overridable hooks that fill a fresh result Bundle, and it returns that Bundle even when it is
 * empty. query, insert, delete, update and getType return null or 0, so the provider serves no
 * table data. The hooks do nothing here, and subclasses supply the behaviour.
 */
package com.huawei.ixbeto.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import app.log.Logger

open class OobeProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        return true
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    open fun fillCurrentArea(bundle: Bundle) {}

    open fun fillPrivacyStatus(bundle: Bundle) {}

    /**
     * An unknown method, or updatePrivacyAgreementState with null extras, returns an empty Bundle.
     * For example, getCurrentArea returns whatever fillCurrentArea has put into the Bundle.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        super.call(method, arg, extras)
        val bundle = Bundle()
        if (TextUtils.equals("updatePrivacyAgreementState", method)) {
            extras?.let {
                applyPrivacyAgreementState(it)
                // The flag is set only after the hook returns, so if the hook throws, the
                // exception propagates and no result is returned.
                bundle.putBoolean("updateAgreementStateResult", true)
            }
        } else if (TextUtils.equals("getCurrentArea", method)) {
            fillCurrentArea(bundle)
        } else if (TextUtils.equals("getPrivacyStatus", method)) {
            fillPrivacyStatus(bundle)
        } else {
            Logger.logInfo("OboeProvider", "call no method")
        }
        return bundle
    }

    open fun applyPrivacyAgreementState(extras: Bundle) {
        //do nothing
    }
}
