/*
 * Holds the outcome of one image classification: parallel arrays of category ids, label names,
 * probabilities and rects, plus a failure flag, a main label, a main category and the time taken.
 * Callers fill it through setters, or get an empty failed instance from createFailedResult.
 * getClassifyLabelsString turns the parallel arrays into JSON, and containsCategory checks whether
 * an id array holds a given main class.
 */
package com.huawei.scanner.cvclassify.bean;

import android.graphics.Rect;

import app.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图像分类结果封装类
 *
 */
public class CvClassifyResult {
    private static final String TAG = "CvClassifyResult";

    private int[] category;

    private String[] categoryLabel;

    private float[] probability;

    private Rect[] rect;

    private boolean isFailed;

    private String mainLabel;

    private long cvDuration;

    /**
     * Stays -2 until setMainCategory is called, so a failed result from createFailedResult reports
     * -2.
     */
    private int mainCategory = -2;

    /**
     * 判断分类结果中是否包含某个分类主类别
     *
     * @param imageClass 图片分类
     * @param mainClass 目标算法分类主类别
     */
    public static boolean containsCategory(int[] imageClass, int mainClass) {
        // A null or empty array gives false instead of throwing.
        if (imageClass == null || imageClass.length == 0) {
            return false;
        }
        for (int mainCategory : imageClass) {
            if (mainCategory == mainClass) {
                return true;
            }
        }
        return false;
    }

    /**
     * 构建CV失败返回结果
     *
     */
    public static CvClassifyResult createFailedResult() {
        CvClassifyResult cvRes = new CvClassifyResult();
        // Only the flag is set; every array and the main label stay null on a failed result.
        cvRes.setFailed(true);
        return cvRes;
    }

    public int[] getCategory() {
        return category;
    }

    /**
     * 获取分类标签名
     *
     */
    public String[] getCategoryLabel() {
        return categoryLabel;
    }

    /**
     * 获取结果的JSON数组，封装id、name、probability
     *
     */
    public JSONArray getClassifyLabelsString() {
        // With no categories the labels and probabilities are not read at all.
        if (category == null || category.length == 0) {
            return new JSONArray();
        }
        int lens = category.length;
        try {
            JSONArray categoryArray = new JSONArray();
            // Reads categoryLabel and probability at the same index as category, so both must be
            // at least as long as category. For example, category {3, 7}, labels {"a", "b"} and
            // probabilities {0.9f, 0.1f} give [{"id":"3","name":"a","probability":"0.9"},
            // {"id":"7","name":"b","probability":"0.1"}], with ids and probabilities stored as
            // strings.
            for (int i = 0; i < lens; i++) {
                JSONObject categoryObject = new JSONObject();
                categoryObject.put("id", String.valueOf(category[i]));
                categoryObject.put("name", categoryLabel[i]);
                categoryObject.put("probability", String.valueOf(probability[i]));
                categoryArray.put(categoryObject);
            }
            return categoryArray;
        } catch (JSONException e) {
            Logger.error(TAG, "getClassifyLabelsString JSONException");
            return new JSONArray();
        }
    }

    public long getCvDuration() {
        return cvDuration;
    }

    public int getMainCategory() {
        return mainCategory;
    }

    /**
     * 单个主标签
     *
     */
    public String getMainLabel() {
        return mainLabel;
    }

    /**
     * 分类结果概率
     *
     */
    public float[] getProbability() {
        return probability;
    }

    public Rect[] getRect() {
        return rect;
    }

    public boolean isFailed() {
        return isFailed;
    }

    public void setCategory(int[] category) {
        this.category = category;
    }

    /**
     * 设置标签名
     *
     * @param label 分类标签名
     */
    public void setCategoryLabel(String[] label) {
        categoryLabel = label;
    }

    /**
     * 设置分类时长
     *
     * @param duration 分类时间
     */
    public void setCvDuration(long duration) {
        cvDuration = duration;
    }

    public void setFailed(boolean failed) {
        isFailed = failed;
    }

    public void setMainCategory(int mainCategory) {
        this.mainCategory = mainCategory;
    }

    public void setMainLabel(String mainLabel) {
        this.mainLabel = mainLabel;
    }

    /**
     * 设置分类结果概率
     *
     * @param probability 概率
     */
    public void setProbability(float[] probability) {
        this.probability = probability;
    }

    public void setRect(Rect[] rect) {
        this.rect = rect;
    }
}
