// Stand-in for androidx.browser's CustomTabsService (the androidx.browser package is not served
// here): only the action that a browser's Custom Tabs service answers to.
package androidx.browser.customtabs;

import android.app.Service;

public abstract class CustomTabsService extends Service {
    public static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";
}
