/*
 * Maps each favorites category to a fixed integer id, one through nine.
 */
package com.huawei.ixbeto.digestmodule.util

enum class FavoritesCategory(val id: Int) {
    ARTICLE(1),
    VIDEO(2),
    SUBJECT(3),
    TOPIC(4),
    USER(5),
    PICTURE(6),
    COMMENT(7),
    COLUMN(8),
    HOTSPOT(9),
}
