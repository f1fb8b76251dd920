/*
 * Exposes an optional CloudDelete; implementers may return null when none exists.
 */
package com.huawei.scanner.hivisioncommon.component

interface CloudDeleteProvider {
    val cloudDelete: CloudDelete?
}
