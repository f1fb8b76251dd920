// Stand-in for the EMUI framework class com.huawei.android.content.ContentProviderEx: puts the
// user id in a content uri's authority (userId@authority) as the platform does.
package com.huawei.android.content;

import android.net.Uri;

public class ContentProviderEx {
    public static Uri maybeAddUserId(Uri uri, int userId) {
        if (uri == null || userId < 0 || !"content".equals(uri.getScheme())
                || uri.getEncodedAuthority() == null || uri.getEncodedAuthority().contains("@")) {
            return uri;
        }
        return uri.buildUpon().encodedAuthority(userId + "@" + uri.getEncodedAuthority()).build();
    }
}
