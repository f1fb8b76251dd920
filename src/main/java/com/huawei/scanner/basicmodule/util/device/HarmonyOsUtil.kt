/*
 * Decides whether Harmony-specific code applies. Either the EMUI version check or an OS brand of
 * "harmony" must hold, and the system property must also be true.
 */
package com.huawei.scanner.basicmodule.util.device

import com.huawei.android.os.SystemPropertiesEx
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import app.util.EmuiVersionChecker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object HarmonyOsUtil : KoinComponent {

    private const val KEY_OF_HARMONY = "hw_sc.build.os.enable"

    private val emuiVersionChecker: EmuiVersionChecker by inject()

    /**
     * The property defaults to false when unset, so a matching version or brand alone still
     * returns false.
     */
    fun isSupportHarmonyCode(): Boolean =
        (emuiVersionChecker.isEmuiVersionAtLeast(27)
                || "harmony" == OsInfoUtil.getOsBrand())
            && SystemPropertiesEx.getBoolean(KEY_OF_HARMONY, false)
}
