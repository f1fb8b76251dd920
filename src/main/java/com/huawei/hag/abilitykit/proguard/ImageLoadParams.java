/*
 * Mutable bundle of inputs for one Glide load, read field by field by AbilityUtils.loadImageByUrl.
 * Fields are public and also have setters, and each @SerializedName keeps the Gson key equal to
 * the field name.
 */
package com.huawei.hag.abilitykit.proguard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.google.gson.annotations.SerializedName;

public class ImageLoadParams {
    /**
     * Must be non-null and, if it is an Activity, not destroyed; it also starts the thumbnail
     * request.
     */
    @SerializedName("context")
    public Context context;

    /**
     * Defaults to false, so the cross-fade stays off unless set.
     */
    @SerializedName("isCrossFadeEnable")
    public boolean isCrossFadeEnable;

    /**
     * Required; both the image and its thumbnail load into this view.
     */
    @SerializedName("imageView")
    public ImageView imageView;

    /**
     * Optional; when null, loadImageByUrl attaches a new GlideLoadListener.
     */
    @SerializedName("requestListener")
    public com.bumptech.glide.request.RequestListener<Drawable> requestListener;

    /**
     * Required; applied to both the main request and the thumbnail request.
     */
    @SerializedName("requestOptions")
    public com.bumptech.glide.request.RequestOptions requestOptions;

    /**
     * Must be non-empty, or the load is skipped.
     */
    @SerializedName("url")
    public String url;

    /**
     * 设置context
     *
     * @param context context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 设置url
     *
     * @param url url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 设置requestOptions
     *
     * @param requestOptions requestOptions
     */
    public void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        this.requestOptions = requestOptions;
    }

    /**
     * 设置ImageView
     *
     * @param imageView ImageView
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * 设置是否允许渐变
     *
     * @param crossFadeEnable 是否允许渐变
     */
    public void setCrossFadeEnable(boolean crossFadeEnable) {
        this.isCrossFadeEnable = crossFadeEnable;
    }

    /**
     * 设置RequestListener
     *
     * @param requestListener RequestListener
     */
    public void setRequestListener(com.bumptech.glide.request.RequestListener<Drawable> requestListener) {
        this.requestListener = requestListener;
    }
}
