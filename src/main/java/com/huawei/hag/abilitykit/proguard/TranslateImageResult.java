package com.huawei.hag.abilitykit.proguard;

import android.graphics.Bitmap;

/**
 * A translation result that is a picture: the translated picture and the text it was made from.
 */
public interface TranslateImageResult extends TranslateResult {
    Bitmap getBitmap();

    String getSourceText();
}
