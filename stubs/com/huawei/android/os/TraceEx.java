// Stand-in for the EMUI framework class com.huawei.android.os.TraceEx: systrace sections through
// android.os.Trace.
package com.huawei.android.os;

import android.os.Trace;

public class TraceEx {
    public static long getTraceTagView() {
        return 1L << 3;
    }

    public static void traceBegin(long tag, String name) {
        Trace.beginSection(name);
    }

    public static void traceEnd(long tag) {
        Trace.endSection();
    }
}
