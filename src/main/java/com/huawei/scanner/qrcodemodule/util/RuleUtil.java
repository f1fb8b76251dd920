/*
 * Parses a deep-link string into a DeepLinkInfo by matching the whole string against two regular
 * expressions built from the fragments below. getDeepLinkInfo tries the full pattern first, which
 * needs a slash after the host or port. It then tries the schema-host-port pattern, which allows
 * no slash after "://", so no string matches both. Schema, host and path are lowercased and the
 * port is kept as matched; a string matching neither gives an empty Optional.
 */
package com.huawei.scanner.qrcodemodule.util;

import com.huawei.scanner.qrcodemodule.cloudserver.bean.basebean.DeepLinkInfo;

import app.log.Logger;

import java.util.Locale;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提取url，port，path，schema利用正则表达式
 *
 */
public class RuleUtil {
    private static final String TAG = "RuleUtil";

    private static final String SCHEMA_PATTEN = "^([a-zA-Z0-9]+)://";

    private static final String HOST_PATTEN = "([a-zA-Z0-9.\\-_]+)";

    /**
     * Colon and digits are both optional, so a missing port yields "" rather than null.
     */
    private static final String PORT_PATTEN = "[:]{0,1}(\\d*)";

    /**
     * The leading slash is outside the group, which is why it is added back when the path is
     * stored; the path ends at the first character outside the class, such as '?'.
     */
    private static final String PATH_PATTEN = "/([a-zA-Z0-9/.\\-_]*)";

    private static final String PARA_PATTEN = "[?]{0,1}([\\s\\S]*){0,1}";

    private static final String URL_PATTEN = SCHEMA_PATTEN + HOST_PATTEN + PORT_PATTEN + PATH_PATTEN + PARA_PATTEN;

    /**
     * Groups in URL_PATTEN: schema, host, port, path and the trailing remainder.
     */
    private static final int PATTEN_NUM = 5;

    private static final int PATTEN_WITHOUTPATH_NUM = 3;

    private static final int PATTEN_GROUP_POSITION_1 = 1;

    private static final int PATTEN_GROUP_POSITION_2 = 2;

    private static final int PATTEN_GROUP_POSITION_3 = 3;

    private static final int PATTEN_GROUP_POSITION_4 = 4;

    // 以下两个正则有区别是因为deeplink分为了有path和没path两类，有path的如sms://12345/12345`这种在正则中为有path的
    private static Pattern pattern = Pattern.compile(URL_PATTEN);

    private static Pattern patternWithoutPath = Pattern.compile(SCHEMA_PATTEN + HOST_PATTEN + PORT_PATTEN);

    private RuleUtil() {
    }

    /**
     * 对DeepLink链接进行正则表达式进行检验
     *
     * @param deepLink
     *            deepLink字符串
     * @return Optional<DeepLinkInfo>
     */
    public static Optional<DeepLinkInfo> getDeepLinkInfo(String deepLink) {
        Matcher deepLinkInfoMatcher = pattern.matcher(deepLink.trim());
        Matcher deepMatcher = patternWithoutPath.matcher(deepLink.trim());
        if (deepLinkInfoMatcher.matches() && deepLinkInfoMatcher.groupCount() == PATTEN_NUM) {
            DeepLinkInfo deepLinkInfo = new DeepLinkInfo();
            String schema = deepLinkInfoMatcher.group(PATTEN_GROUP_POSITION_1);
            deepLinkInfo.setSchema(schema.toLowerCase(Locale.ROOT));
            deepLinkInfo.setHost(deepLinkInfoMatcher.group(PATTEN_GROUP_POSITION_2).toLowerCase(Locale.ROOT));
            deepLinkInfo.setPort(deepLinkInfoMatcher.group(PATTEN_GROUP_POSITION_3));
            deepLinkInfo.setPath("/" + deepLinkInfoMatcher.group(PATTEN_GROUP_POSITION_4).toLowerCase(Locale.ROOT));
            Logger.info(TAG, "patternWithPath");
            return Optional.of(deepLinkInfo);
        } else if (deepMatcher.matches() && deepMatcher.groupCount() == PATTEN_WITHOUTPATH_NUM) {
            DeepLinkInfo deepLinkInfo = new DeepLinkInfo();
            String schema = deepMatcher.group(PATTEN_GROUP_POSITION_1);
            deepLinkInfo.setSchema(schema.toLowerCase(Locale.ROOT));
            deepLinkInfo.setHost(deepMatcher.group(PATTEN_GROUP_POSITION_2).toLowerCase(Locale.ROOT));
            deepLinkInfo.setPort(deepMatcher.group(PATTEN_GROUP_POSITION_3));
            deepLinkInfo.setPath("");
            Logger.info(TAG, "patternWithoutPath");
            return Optional.of(deepLinkInfo);
        }

        Logger.info(TAG, "doesnot match deeplink pattern");
        return Optional.empty();
    }
}
