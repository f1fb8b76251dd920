// Stand-in for the HMS network kit class com.huawei.hms.network.base.common.RequestBodyProviders
// (vendor SDK): request bodies from text or bytes.
package com.huawei.hms.network.base.common;

import com.huawei.hms.network.httpclient.RequestBody;

import java.nio.charset.StandardCharsets;

public final class RequestBodyProviders {
    private RequestBodyProviders() {
    }

    public static RequestBody create(MediaType type, String content) {
        return create(type, content.getBytes(StandardCharsets.UTF_8));
    }

    public static RequestBody create(MediaType type, byte[] content) {
        return RequestBody.of(type == null ? null : type.toString(), content);
    }
}
