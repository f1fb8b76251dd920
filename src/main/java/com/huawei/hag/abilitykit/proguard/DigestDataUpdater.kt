package com.huawei.hag.abilitykit.proguard

/**
 * Bound in the digest module (DigestDataUpdaterDefinition); no caller asks for it yet.
 */
class DigestDataUpdater
