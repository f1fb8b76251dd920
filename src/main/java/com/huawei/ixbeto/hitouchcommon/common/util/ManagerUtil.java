/*
 * Joins url and name=value with no separator or encoding: url "a?" with "k","v" gives "a?k=v", and
 * an empty url gives "k=v".
 */
package com.huawei.ixbeto.hitouchcommon.common.util;

public class ManagerUtil {
    public static String appendParam(String url, String name, String value) {
        StringBuffer urlBuffer = new StringBuffer();
        if (!StringUtil.isEmptyString(url)) {
            urlBuffer.append(url);
        }
        return urlBuffer.append(name).append("=").append(value).toString();
    }
}
