package form.support.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the HarmonyOS form SDK's configuration helper: whether a package is a system app.
 */
public final class ConfigurationUtils {
    private ConfigurationUtils() {
    }

    public static boolean isSystemApp(Context context, String bundleName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(bundleName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
