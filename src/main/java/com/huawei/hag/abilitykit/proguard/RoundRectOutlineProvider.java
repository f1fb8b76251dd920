/*
 * Gives a view a rounded-rectangle outline whose width, height and corner radius are fixed at
 * construction, anchored at the view's top-left; the view's own size is never consulted.
 */
package com.huawei.hag.abilitykit.proguard;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 圆角处理类
 *
 */
public class RoundRectOutlineProvider extends ViewOutlineProvider {
    public final int width;

    public final int height;

    public final int radius;

    public RoundRectOutlineProvider(int width, int height, int radius) {
        this.width = width;
        this.height = height;
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, width, height, radius);
    }
}
