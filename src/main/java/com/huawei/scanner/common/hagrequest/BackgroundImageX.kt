/*
 * Groups three image sizes, each defaulting to a new instance, not null.
 */
package com.huawei.scanner.common.hagrequest

data class BackgroundImageX(
        var large: LargeX? = LargeX(),
        var medium: MediumX? = MediumX(),
        var small: SmallX? = SmallX()
)
