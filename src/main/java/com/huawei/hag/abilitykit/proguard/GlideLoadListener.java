/*
 * Glide request listener that logs load failures with the requested model and, at debug level, the
 * exception message. Both handlers return false, so Glide still applies its default handling of
 * the loaded resource or the failure to the target.
 */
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
    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
        AbilityKitUtil.logError("GlideUtil", "onLoadFailed url is " + model);
        // A null GlideException is logged explicitly instead of reading a message from it.
        if (e != null) {
            AbilityKitUtil.logDebug("GlideUtil", "onLoadFailed GlideException is " + e.getMessage());
        } else {
            AbilityKitUtil.logDebug("GlideUtil", "onLoadFailed GlideException is null");
        }

        return false;
    }
}
