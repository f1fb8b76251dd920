/*
 * Holds one NativeAppLinkInteraction as deepLink, built by default yet assignable to null.
 */
package com.huawei.scanner.common.hagrequest

data class Interaction(
    var deepLink: NativeAppLinkInteraction? = NativeAppLinkInteraction()
)
