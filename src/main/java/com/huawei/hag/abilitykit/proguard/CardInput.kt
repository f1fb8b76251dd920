package com.huawei.hag.abilitykit.proguard

/**
 * What a result page is asked for: the selection on the sheet's mask, as text (TextCardInput,
 * PlainTextCardInput) or as a picture area.
 */
interface CardInput
