package com.huawei.hag.abilitykit.entities;

/**
 * 卡片信息类
 *
 */
public class CardInfo {

    /**
     * 卡片类型
     */
    private String type;

    /**
     * 卡片维度
     */
    private String dimension;

    /**
     * 限制个数
     */
    private String limit;

    /**
     * 操作类型
     */
    private String operType;

    /**
     * dimension的setter
     *
     * @param dimension 卡片维度
     */
    public void setAbilityDimension(String dimension) {
        // The setter and getter names differ from the field: AbilityDimension maps to dimension,
        // AbilityNum maps to limit, and CradType maps to type.
        this.dimension = dimension;
    }

    /**
     * setter
     *
     * @param limit limit
     */
    public void setAbilityNum(String limit) {
        // The limit is stored as a String. Parse it before treating it as a count.
        this.limit = limit;
    }

    /**
     * type的setter
     *
     * @param type type
     */
    public void setCradType(String type) {
        // "Crad" in the setter and getter names is spelled as written. Callers must use that
        // spelling.
        this.type = type;
    }

    /**
     * operType的setter
     *
     * @param operType operType
     */
    public void setOperType(String operType) {
        this.operType = operType;
    }

    /**
     * dimension的getter
     *
     * @return dimension的值
     */
    public String getAbilityDimension() {
        return dimension;
    }

    /**
     * getter
     *
     * @return limit的值
     */
    public String getAbilityNum() {
        return limit;
    }

    /**
     * type的getter
     *
     * @return type的值
     */
    public String getCradType() {
        return type;
    }

    /**
     * operType的getter
     *
     * @return operType的值
     */
    public String getOperType() {
        return operType;
    }
}
