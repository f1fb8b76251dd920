package com.huawei.hag.abilitykit.proguard;

import android.net.Uri;

/**
 * Content uris of ExpressProvider.
 */
public class ExpressUris {
    public static final Uri EXPRESS_CONTENT_URI = Uri.parse("content://com.huawei.hiaction.provider.express/express");
}
