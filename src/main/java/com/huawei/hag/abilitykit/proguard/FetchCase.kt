package com.huawei.hag.abilitykit.proguard

/**
 * The fetch step of a skill distribution request.
 */
class FetchCase
