package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * The folder that holds the files of saved digests (pages, thumbnails).
 */
object DigestFilePath {
    @JvmField
    val DIGEST_DIR: String = BaseAppUtil.getContext().filesDir.path + "/digest"
}
