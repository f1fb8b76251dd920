// Stand-in for the EMUI framework class com.huawei.android.provider.SettingsEx: per-user settings,
// kept in android.provider.Settings of the one user there is.
package com.huawei.android.provider;

import android.content.ContentResolver;
import android.provider.Settings;

public class SettingsEx {
    public static class Secure {
        public static String getStringForUser(ContentResolver cr, String name, int userId) {
            return Settings.Secure.getString(cr, name);
        }

        public static int getIntForUser(ContentResolver cr, String name, int def, int userId) {
            return Settings.Secure.getInt(cr, name, def);
        }

        public static boolean putIntForUser(ContentResolver cr, String name, int value, int userId) {
            return Settings.Secure.putInt(cr, name, value);
        }

        public static boolean putStringForUser(ContentResolver cr, String name, String value, int userId) {
            return Settings.Secure.putString(cr, name, value);
        }
    }

    public static class Systemex {
        public static String getString(ContentResolver cr, String name) {
            return Settings.System.getString(cr, name);
        }
    }
}
