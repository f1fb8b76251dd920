/*
 * Holds one detected clothing item, built by MultiClothingCloudDetector from one element of the
 * reply. Its fields are set only by the constructor, and the SerializedName keys match the reply's
 * JSON keys.
 */
package com.huawei.hiai.multiclothingsdk;

import android.graphics.Rect;

import com.google.gson.annotations.SerializedName;

/**
 * define structures for MultiClothingDetect results
 */
public class MultiClothingDetectResult {

    @SerializedName("mainCategory")
    private int mainCategory;

    @SerializedName("clothingCategory")
    private int clothingCategory;

    @SerializedName("categoryProbability")
    private float categoryProbability;

    /**
     * Read from the labelId key but exposed as objectId.
     */
    @SerializedName("labelId")
    private int objectId;

    /**
     * Holds a single rectangle: the first entry of the reply's objectRects array, already scaled
     * back to the input bitmap's pixels.
     */
    @SerializedName("objectRects")
    private Rect objectRect;

    public MultiClothingDetectResult(int mainCategory, int clothingCategory, float categoryProbability, int objectId,
                                     Rect objectRect) {
        this.mainCategory = mainCategory;
        this.clothingCategory = clothingCategory;
        this.categoryProbability = categoryProbability;
        this.objectId = objectId;
        this.objectRect = objectRect;
    }

    public int getMainCategory() {
        return this.mainCategory;
    }

    public int getClothingCategory() {
        return this.clothingCategory;
    }

    public float getCategoryProbability() {
        return this.categoryProbability;
    }

    public int getObjectId() {
        return this.objectId;
    }

    /**
     * Returns the stored Rect itself, so changes the caller makes to it alter this result.
     */
    public Rect getObjectRect() {
        return this.objectRect;
    }
}
