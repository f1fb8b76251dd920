// Stand-in for the EMUI framework class com.huawei.android.os.BuildEx: the EMUI SDK level, read
// from the property ro.build.hw_emui_api_level (0 when unset).
package com.huawei.android.os;

public class BuildEx {
    public static class VERSION {
        public static final int EMUI_SDK_INT =
                SystemPropertiesEx.getInt("ro.build.hw_emui_api_level", 0);
    }
}
