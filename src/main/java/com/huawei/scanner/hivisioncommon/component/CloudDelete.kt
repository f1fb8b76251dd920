/*
 * Deletes cloud data by uuid and retries entries from a concurrent uuid-to-Boolean map.
 */
package com.huawei.scanner.hivisioncommon.component

import java.util.concurrent.ConcurrentHashMap

interface CloudDelete {
    fun retry(map: ConcurrentHashMap<String, Boolean>)
    fun doDelete(uuid: String)
}
