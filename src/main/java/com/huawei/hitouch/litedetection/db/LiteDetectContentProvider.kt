/*
 * Exposes the app's default shared preferences as boolean flags through a content provider. insert
 * stores each key of the given ContentValues as a boolean, or removes the key when its value is
 * null. query returns one row whose columns are the requested preference names and whose cells are
 * their values as strings. delete and update change nothing and return 0.
 */
package com.huawei.hitouch.litedetection.db

import android.content.ContentProvider
import android.content.ContentValues
import android.content.SharedPreferences
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.preference.PreferenceManager
import android.text.TextUtils

/**
 * Reads and writes boolean values of the default shared preferences.
 */
class LiteDetectContentProvider : ContentProvider() {
    private var preferences: SharedPreferences? = null
    override fun onCreate(): Boolean {
        // Opens the file PreferenceManager uses for default preferences, in mode 0. If context is
        // null, preferences stays null and every read and write is skipped.
        preferences = context?.getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(context), 0)
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        // The selection string is parsed with toBoolean and used as the default for every column,
        // so only "true", ignoring case, gives true. For example, projection ["a","b"] with
        // selection "true" and only a=false stored yields the row "false","true". A null or empty
        // projection returns null rather than an empty cursor.
        val columnCount = projection?.size ?: 0
        if (columnCount > 0) {
            val values = Array(columnCount)
            { i ->
                readBoolean(projection?.get(i), selection.toBoolean()).toString()
            }
            return projection?.let { buildCursor(it, values) }
        }
        return null
    }

    private fun buildCursor(columnNames: Array<String>, values: Array<String>): Cursor {
        val cursor = MatrixCursor(columnNames, 1)
        cursor.addRow(values)
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        saveValues(values)
        return null
    }

    private fun saveValues(values: ContentValues?) {
        val keyIterator = values?.keySet()?.iterator()
        val editor = preferences?.edit()
        while (keyIterator != null && keyIterator.hasNext()) {
            val key = keyIterator.next()
            val value = values?.getAsString(key)
            // Keys that are empty are skipped. Values pass through toBoolean, so any text other
            // than "true" is saved as false.
            if (!TextUtils.isEmpty(key)) {
                if (value != null) {
                    editor?.putBoolean(key, value.toBoolean())
                } else {
                    editor?.remove(key)
                }
            }
        }
        editor?.apply()
    }

    private fun readBoolean(name: String?, default: Boolean): Boolean? {
        return preferences?.getBoolean(name, default)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return ""
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }
}
