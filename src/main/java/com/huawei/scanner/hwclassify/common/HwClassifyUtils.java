/*
 * Reports whether the current default locale lays text out right to left, as Arabic or Hebrew
 * locales do.
 */
package com.huawei.scanner.hwclassify.common;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * 判断镜像背景，获取当前语言环境
 *
 */
public class HwClassifyUtils {
    private HwClassifyUtils() {
    }

    /**
     * 从区域默认的语言中查找具有isLayoutRtl属性的镜像背景
     *
     * @return 判断是否镜像背景
     */
    public static boolean isMirrored() {
        int layout = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        return layout == View.LAYOUT_DIRECTION_RTL;
    }
}
