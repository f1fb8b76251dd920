package com.huawei.hag.abilitykit.proguard

/**
 * The text result's holder, one per text result scope.
 */
class TextDetectResultHolder
