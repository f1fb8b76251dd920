package com.huawei.hag.abilitykit.proguard

/**
 * Bound in the digest module (DigestDataProviderDefinition); no caller asks for it yet.
 */
class DigestDataProvider
