package com.huawei.hag.abilitykit.proguard

/**
 * The data cloud service that a skill distribution response is set up with.
 */
interface DataCloudService
