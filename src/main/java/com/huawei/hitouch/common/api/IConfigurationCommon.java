/*
 * Declares string-keyed resource configuration access. Entries are queried, registered, updated or
 * deleted, with ContentValues carrying the data, and IConfigurationCallback listeners can be added
 * or removed per key.
 */
package com.huawei.hitouch.common.api;

import android.content.ContentValues;

public interface IConfigurationCommon {
    String queryRes(String key);

    boolean registerRes(ContentValues contentValues);

    boolean updateRes(ContentValues contentValues);

    boolean deleteRes(String key);

    void registerConfigurationCallback(String key, IConfigurationCallback iConfigurationCallback);

    void unregisterConfigurationCallback(String key, IConfigurationCallback iConfigurationCallback);
}
