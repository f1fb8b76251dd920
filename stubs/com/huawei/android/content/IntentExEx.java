// Stand-in for the EMUI framework class com.huawei.android.content.IntentExEx: vendor intent
// flags, kept as an extra.
package com.huawei.android.content;

import android.content.Intent;

public class IntentExEx {
    public static final String EXTRA_HW_FLAGS = "hw_flags";

    public static void addHwFlags(Intent intent, int flags) {
        intent.putExtra(EXTRA_HW_FLAGS, intent.getIntExtra(EXTRA_HW_FLAGS, 0) | flags);
    }
}
