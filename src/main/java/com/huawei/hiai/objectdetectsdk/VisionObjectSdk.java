/*
 * Extends the vision detector's object with a category label and its probability, handing the
 * bounding rectangle to the parent through the constructor. Both fields carry Gson names, so JSON
 * keys category and categoryProbability map onto them, and the setters let either be changed after
 * construction.
 */
package com.huawei.hiai.objectdetectsdk;

import android.graphics.Rect;

import com.google.gson.annotations.SerializedName;
import com.huawei.hiai.vision.visionkit.image.detector.VisionObject;

/**
 * 图像结构化的实体类，默认情况只带基础信息
 */
public class VisionObjectSdk extends VisionObject {
    /**
     * 代表图像结构化类别
     */
    @SerializedName("category")
    private int mCategory;

    /**
     * 代表图像结构化置信度
     */
    @SerializedName("categoryProbability")
    private float mCategoryProbability;

    /**
     * 图像结构化的实体类
     *
     * @param rect       代表图像结构化的矩形框的位置信息
     * @param category       代表图像结构化类别
     * @param categoryProbability 代表图像结构化置信度
     */
    public VisionObjectSdk(Rect rect, int category, float categoryProbability) {
        // The rectangle goes only to the parent constructor; this class holds no field of its own
        // for it.
        super(rect);
        this.mCategory = category;
        this.mCategoryProbability = categoryProbability;
    }

    /**
     * 获取 分类标签
     */
    public int getCategory() {
        return mCategory;
    }

    /**
     * 获取分类的概率
     */
    public float getCategoryProbability() {
        return mCategoryProbability;
    }


    /**
     * 设置 分类标签
     */
    public void setCategory(int category) {
        this.mCategory = category;
    }

    /**
     * 设置分类的概率
     */
    public void setCategoryProbability(float categoryProbability) {
        this.mCategoryProbability = categoryProbability;
    }

}
