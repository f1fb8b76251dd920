/*
 * Holds one cloud detection: main and clothing category indexes, confidence, a label id and the
 * bounding rectangle, which the detector has already scaled back to image coordinates. The
 * SerializedName keys match the JSON field names, with objectId tied to the labelId key.
 */
package com.huawei.hiai;

import android.graphics.Rect;

import com.google.gson.annotations.SerializedName;

/**
 * Multi clothing detection result
 */
public class MultiClothingDetectResult {
    // 主类别
    @SerializedName(value = "mainCategory")
    private int mainCategory;

    // 服装细分类
    @SerializedName(value = "clothingCategory")
    private int clothingCategory;

    // Confidence of category
    @SerializedName(value = "categoryProbability")
    private float categoryProbability;

    // Label id
    @SerializedName(value = "labelId")
    private int objectId;

    // Object clothing rect
    @SerializedName(value = "objectRects")
    private Rect objectRect;

    public MultiClothingDetectResult(int mainCategory, int clothingCategory, float categoryProbability, int objectId,
            Rect objectRect) {
        this.mainCategory = mainCategory;
        this.clothingCategory = clothingCategory;
        this.categoryProbability = categoryProbability;
        this.objectId = objectId;
        this.objectRect = objectRect;
    }

    public float getCategoryProbability() {
        return categoryProbability;
    }

    public int getClothingCategory() {
        return clothingCategory;
    }

    public int getMainCategory() {
        return mainCategory;
    }

    /**
     * Returns the value the detector read from the labelId field.
     */
    public int getObjectId() {
        return objectId;
    }

    public Rect getObjectRect() {
        return objectRect;
    }
}
