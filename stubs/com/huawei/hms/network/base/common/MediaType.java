// Stand-in for the HMS network kit class com.huawei.hms.network.base.common.MediaType (vendor SDK):
// a content type, handed on to OkHttp's.
package com.huawei.hms.network.base.common;

public final class MediaType {
    final okhttp3.MediaType okType;

    private MediaType(okhttp3.MediaType okType) {
        this.okType = okType;
    }

    public static MediaType parse(String value) {
        okhttp3.MediaType type = value == null ? null : okhttp3.MediaType.parse(value);
        return type == null ? null : new MediaType(type);
    }

    @Override
    public String toString() {
        return okType.toString();
    }
}
