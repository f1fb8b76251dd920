/*
 * Holds integer category codes and has no state or behavior, only public static final ints for
 * callers to compare against. The sixteen codes are all distinct and mix negative values (-2, -4),
 * zero and positive values. Zero is itself a category (CATEGORY_PEOPLE), so a default int of 0
 * cannot stand for "no category".
 */
package com.huawei.scanner.classifycommon;

/**
 * 识屏和搜一搜有交集的常量
 */
public class ClassifyCommon {
    /**
     * 分类-食物
     */
    public static final int CATEGORY_FOOD = 1;

    /**
     * 分类-其他
     */
    public static final int CATEGORY_OTHER = -2;

    /**
     * 分类-文档
     */
    public static final int CATEGORY_DOC = 3;

    /**
     * 分类-二维码
     */
    public static final int CATEGORY_QRCODE = 1001;

    /**
     * 分类-同款
     */
    public static final int CATEGORY_MULTI_CLOTHES = 1002;

    /**
     * 分类-相似图推荐
     */
    public static final int CATEGORY_IMAGES = 1003;

    /**
     * 分类-人物
     */
    public static final int CATEGORY_PEOPLE = 0;

    /**
     * 分类-名人名画
     */
    public static final int CATEGORY_FAMOUS = 1000;

    /**
     * 找相似抽象的分类
     */
    public static final int CATEGORY_FIND_SIMILAR = -4;

    /**
     * 双分类-汽车
     */
    public static final int CATEGORY_AUTOMOBILE = 106;

    /**
     * 双分类-建筑
     */
    public static final int CATEGORY_BUILDINGS = 105;

    /**
     * 双分类-植物
     */
    public static final int CATEGORY_FLOWERS = 103;

    /**
     * 双分类-宠物
     */
    public static final int CATEGORY_PET = 104;

    /**
     * 双分类-画
     */
    public static final int CATEGORY_PAINTINGS = 109;

    /**
     * 双分类-商标
     */
    public static final int CATEGORY_SHOP_SIGN = 110;

    /**
     * 圈示图显示的其他分类
     */
    public static final int TURING_OTHER_CATEGORY = 16;

    /**
     * The constructor is private so the class is never instantiated; callers use only its static
     * constants.
     */
    private ClassifyCommon() {

    }
}
