package com.huawei.hag.abilitykit.proguard;

import android.graphics.Bitmap;

/**
 * A picture translation's result as the full-screen translation's capture fills it: the translated
 * picture and text, the cloud's code and description, a tip for the user, and whether it succeeded.
 */
public class TranslateResultImpl implements TranslateImageResult {
    private Bitmap bitmap;

    private String text = "";

    private String code;

    private String desc;

    private String tip;

    private boolean success;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public String getSourceText() {
        return text;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public String getErrorMessage() {
        return desc;
    }
}
