/*
 * Looks up a string resource, falling back to a default that is never null.
 */
package app.privacy.locale;

import android.content.Context;
import android.content.res.Resources;

/**
 * 资源String帮助类
 *
 */
public class ResourceStringHelper {
    /**
     * 获取String资源，取不到会默认返回defaultString
     *
     * @param ctx 上下文
     * @param id 请求获取String资源的id
     * @param defaultString 默认String
     * @return String
     */
    public static String getStringOrDefault(Context ctx, int id, String defaultString) {
        // A null context returns "" even when a default is supplied.
        if (ctx == null) {
            return "";
        }
        String result = defaultString;
        try {
            result = ctx.getString(id);
        } catch (Resources.NotFoundException err) {
            // 无资源id时返回默认值
            if (defaultString == null) {
                // A missing resource returns defaultString, or "" when that is null.
                result = "";
            }
        }
        return result;
    }
}
