package com.huawei.hag.abilitykit.proguard;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

/**
 * 功能描述 图标加载监听器
 *
 */
public class GlideLoadListener implements com.bumptech.glide.request.RequestListener {
    @Override
    public boolean onResourceReady(Object o, Object o2, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean b) {
        // The cast result is unused. Both callbacks return false.
        Drawable drawable = (Drawable) o;
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object o, com.bumptech.glide.request.target.Target target, boolean b) {
        // The load target is logged at error level, the exception only at debug level. A null
        // exception is reported, not dereferenced.
        AbilityKitUtil.logError("GlideUtil", "onLoadFailed url is " + o);
        if (e != null) {
            AbilityKitUtil.logDebug("GlideUtil", "onLoadFailed GlideException is " + e.getMessage());
        } else {
            AbilityKitUtil.logDebug("GlideUtil", "onLoadFailed GlideException is null");
        }

        return false;
    }
}
