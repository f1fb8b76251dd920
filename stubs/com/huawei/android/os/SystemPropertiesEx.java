// Stand-in for the EMUI framework class com.huawei.android.os.SystemPropertiesEx: reads system
// properties, which Java system properties stand for here.
package com.huawei.android.os;

public class SystemPropertiesEx {
    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String def) {
        return System.getProperty(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        String value = System.getProperty(key);
        return value == null || value.isEmpty() ? def : ("true".equals(value) || "1".equals(value));
    }

    public static int getInt(String key, int def) {
        try {
            return Integer.parseInt(System.getProperty(key, ""));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
