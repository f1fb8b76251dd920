/*
 * Opens a URL in the app's own BrowserActivity: the URL and a single-space title go into the
 * intent extras under SEARCH_URL and SEARCH_TITLE, and the launch goes through
 * ActivityLauncher.startActivitySafely.
 */
package com.huawei.scanner.hwclassify.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.scanner.hwclassify.activity.BrowserActivity;

import app.util.ActivityLauncher;

/**
 * 浏览器工具类
 *
 */
public class BrowserUtils {
    public static final String SEARCH_URL = "searchUrl";

    public static final String SEARCH_TITLE = "searchTitle";

    private BrowserUtils() {
    }

    /**
     * 根据url打开浏览器
     *
     * @param context 上下文
     * @param url 待打开的url链接
     */
    public static void openBrowserByHtmlText(Context context, String url) {
        // A null context returns silently and nothing is launched.
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, BrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_TITLE, " ");
        bundle.putString(SEARCH_URL, url);
        intent.putExtras(bundle);
        // NEW_TASK is needed when the context is not an Activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.startActivitySafely(context, intent);
    }
}
