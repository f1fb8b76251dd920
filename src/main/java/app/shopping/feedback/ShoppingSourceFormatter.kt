/*
 * Turns a list of shopping source labels into one space-separated string of lowercase tokens, and
 * keeps a session timestamp in the companion so all instances share one value.
 */
package app.shopping.feedback

import android.text.TextUtils

class ShoppingSourceFormatter {

    companion object {
        var sessionTimestamp: Long = 0
    }

    /**
     * Labels with no matching branch add nothing and duplicates repeat, e.g. ["more", "x",
     * "Petal"] gives "more petal"; null or empty input gives "".
     */
    fun formatSources(assistantShoppingList: ArrayList<String>?): String {
        var source = ""
        if (assistantShoppingList != null) {
            for (item in assistantShoppingList) {
                if (TextUtils.equals(item, "华为商城")) {
                    source += " vmall"
                } else if (TextUtils.equals(item, "海外电商")) {
                    source += " visenze"
                } else if (TextUtils.equals(item, "京东")) {
                    source += " jd"
                } else if (TextUtils.equals(item, "淘宝")) {
                    source += " taobao"
                } else if (TextUtils.equals(item, "more")) {
                    source += " more"
                } else if (TextUtils.equals(item, "Petal")) {
                    source += " petal"
                }
            }
        }
        // Each token is appended with a leading space, so trim removes the one before the first
        // token.
        return source.trim()
    }
}
