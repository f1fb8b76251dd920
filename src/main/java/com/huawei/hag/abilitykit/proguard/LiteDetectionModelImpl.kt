package com.huawei.hag.abilitykit.proguard

/**
 * The data of the lite detection screen.
 */
class LiteDetectionModelImpl : LiteDetectionModel
