package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.hitouchcommon.common.util.CommonUtils
import java.io.File

/**
 * Where the saved digests keep their files: <app storage>/Digest/ with the pages made on this
 * device (localhtml/), the pages fetched from the web (serverhtml/) and the saved archives
 * (mht_cache/). Read on each use, as the storage path may change.
 */
object DigestPaths {
    val rootDir: String
        get() = CommonUtils.getHiActionSDCardPath() + File.separator + "Digest" + File.separator

    val localHtmlDir: String
        get() = rootDir + "localhtml" + File.separator

    val serverHtmlDir: String
        get() = rootDir + "serverhtml" + File.separator

    val mhtDir: String
        get() = rootDir + "mht_cache" + File.separator
}
