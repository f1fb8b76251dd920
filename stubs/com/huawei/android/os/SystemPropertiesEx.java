// Stand-in for the EMUI framework class com.huawei.android.os.SystemPropertiesEx: reads system
// properties: a Java system property of the same name first, else the device's own.
package com.huawei.android.os;

public class SystemPropertiesEx {
    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String def) {
        String value = System.getProperty(key);
        return value != null ? value : android.os.SystemProperties.get(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        String value = get(key, "");
        return value.isEmpty() ? def : ("true".equals(value) || "1".equals(value));
    }

    public static int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key, ""));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
