package com.huawei.hag.abilitykit.proguard

/**
 * The data cloud service bound by dataCloudModule.
 */
class DataCloudServiceImpl : DataCloudService
