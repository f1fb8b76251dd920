package com.huawei.scanner.hivisioncommon.di

/**
 * Koin scope qualifier names, shared so declarations and lookups match.
 */
object HiVisionKoinConstants {
    /**
     * ScannerActivity 的 koin scope 限定名
     */
    const val SCANNER_ACTIVITY_KOIN_SCOPE_QUALIFIER: String = "scannerActivityScopeQualifier"
}
