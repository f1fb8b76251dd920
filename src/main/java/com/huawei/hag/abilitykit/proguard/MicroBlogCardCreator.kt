package com.huawei.hag.abilitykit.proguard

/**
 * Makes the object sheet's microblog cards.
 */
interface MicroBlogCardCreator
