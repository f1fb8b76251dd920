package com.huawei.hag.abilitykit.proguard

/**
 * One picture translation page's session, made for each page that asks for it.
 */
class ImageTranslateSession
