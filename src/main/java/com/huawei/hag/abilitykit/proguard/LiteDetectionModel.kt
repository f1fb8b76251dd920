package com.huawei.hag.abilitykit.proguard

/**
 * The data of the lite detection screen.
 */
interface LiteDetectionModel
