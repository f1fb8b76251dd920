package com.huawei.openalliance.ad.constant;

import android.text.TextUtils;

import java.util.Locale;

public enum ArContentFormat {
    AR_GLB(".glb"),
    AR_GLTF(".gltf");

    private String format;

    ArContentFormat(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    /**
     * An empty or null url yields false. Only the final suffix counts, so a trailing query
     * string fails the check.
     */
    public static boolean isArFormatSupported(String fileUrl) {
        if (TextUtils.isEmpty(fileUrl)) {
            return false;
        }
        // Lowercasing makes the match case-insensitive, so scene.GLB is accepted.
        String realName = fileUrl.toLowerCase(Locale.getDefault());
        return realName.endsWith(AR_GLB.getFormat())
                || realName.endsWith(AR_GLTF.getFormat());
    }
}
