package com.huawei.hiaction.httpclient.http;

/**
 * Utility to introspect on the HTTP runtime.
 *
 */
public class Version {
    private Version() {
    }

    /**
     * Return the HTTP User-Agent to report in outgoing HTTP requests.
     *
     * @return the User-Agent to report, never {@code null} or empty
     */
    public static String userAgent() {
        /** 提供给开发者，建议格式为: xxx/版本号 */
        return "LbHttp/3.0.0";
    }
}
