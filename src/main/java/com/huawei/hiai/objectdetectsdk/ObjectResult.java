package com.huawei.hiai.objectdetectsdk;

import android.graphics.Rect;

import com.google.gson.annotations.SerializedName;

/**
 * ObjectResult
 *
 */
public class ObjectResult {
    private static final int CATEGORY_DEFAULT = -1;

    /**
     * The serialized names are the JSON keys. Renaming the fields keeps the JSON format, but
     * changing these names breaks it.
     */
    @SerializedName("position")
    private Rect mPosition = new Rect(0, 0, 0, 0);

    @SerializedName("id")
    private int mTrackingId = 0;

    @SerializedName("category")
    private int mCategory = CATEGORY_DEFAULT;

    /**
     * Defaults to tracking id 0 and category -1, the same value as CATEGORY_DEFAULT.
     */
    public ObjectResult(Rect position) {
        this(position, 0, -1);
    }

    public ObjectResult(Rect position, int trackingId, int category) {
        // The Rect is stored as passed, not copied, so later changes to it show here.
        mPosition = position;
        mTrackingId = trackingId;
        mCategory = category;
    }

    /**
     * get the category of the object
     *
     * @return category of the object
     */
    public int getCategory() {
        return mCategory;
    }

    /**
     * get the position of the object
     *
     * @return object location,the point at which the upper left corner meets the lower right corner of the space
     */
    public Rect getPosition() {
        return mPosition;
    }

    /**
     * get the trackingId of the object
     *
     * @return tracking Id
     */
    public int getTrackingId() {
        return mTrackingId;
    }

    /**
     * set the category of the object
     *
     * @param category category of the object
     */
    public void setCategory(int category) {
        mCategory = category;
    }

    /**
     * set the position of the object
     *
     * @param position position of the object
     */
    public void setPosition(Rect position) {
        // Stores the caller's Rect itself, as the constructor does.
        mPosition = position;
    }

    /**
     * set the trackingId of the object
     *
     * @param trackingId trackingId of the object
     */
    public void setTrackingId(int trackingId) {
        mTrackingId = trackingId;
    }
}
