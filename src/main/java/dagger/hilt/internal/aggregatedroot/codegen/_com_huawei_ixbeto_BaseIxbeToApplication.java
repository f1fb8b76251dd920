/*
 * Empty marker whose annotation names the application root class and its HiltAndroidApp
 * annotation, so that Hilt's aggregation step can locate that root when it generates components.
 */
package dagger.hilt.internal.aggregatedroot.codegen;

import dagger.hilt.android.HiltAndroidApp;
import dagger.hilt.internal.aggregatedroot.AggregatedRoot;

@AggregatedRoot(
        root = "com.huawei.ixbeto.BaseIxbeToApplication",
        originatingRoot = "com.huawei.ixbeto.BaseIxbeToApplication",
        originatingRootPackage = "com.huawei.ixbeto",
        originatingRootSimpleNames = "BaseIxbeToApplication",
        rootPackage = "com.huawei.ixbeto",
        rootSimpleNames = "BaseIxbeToApplication",
        rootAnnotation = HiltAndroidApp.class
)
public class _com_huawei_ixbeto_BaseIxbeToApplication {
}
