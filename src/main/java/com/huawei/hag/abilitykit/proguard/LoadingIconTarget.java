/*
 * Glide target that receives a decoded loading icon and hands it through AppContext.post to the
 * card view's progress bar, which uses the same bitmap for its loading color and its loading icon.
 */
package com.huawei.hag.abilitykit.proguard;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hag.abilitykit.ui.view.AbilityKitCardView;

public class LoadingIconTarget extends com.bumptech.glide.request.target.SimpleTarget {
    public final AbilityKitCardView cardView;

    public LoadingIconTarget(AbilityKitCardView cardView) {
        this.cardView = cardView;
    }

    private void showLoadingIcon(Bitmap icon) {
        AbilityKitUtil.logInfo("AbilityKitCardView", "onResult: set loading icon");
        this.cardView.mProgressBar.setLottieAnimationLoadingColor(icon);
        this.cardView.mProgressBar.setLottieAnimationLoadingIcon(icon);
    }

    public void postLoadingIcon(@NonNull Bitmap icon) {
        AppContext.post(() -> {
            showLoadingIcon(icon);
        });
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable com.bumptech.glide.request.transition.Transition transition) {
        // The resource is cast to Bitmap, so the request feeding this target must decode to a
        // Bitmap, or this line throws ClassCastException.
        postLoadingIcon((Bitmap) resource);
    }
}
