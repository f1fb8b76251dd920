/*
 * Holds four model code strings as compile-time constants, inlined wherever referenced.
 */
package com.huawei.ixbeto.hitouchcommon.common.constants

object FeatureConfigureConstants {
    const val DEVICE_NAME_FCO = "FCO-AL00"
    const val DEVICE_NAME_LNA = "LNA-AL00"
    const val DEVICE_NAME_MNA = "MNA-AL00"
    const val DEVICE_NAME_PMZ = "PMZ-AL00"
}
