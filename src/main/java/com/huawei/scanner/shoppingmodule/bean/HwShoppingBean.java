/*
 * Result bean that adds a CommonResultBean, starting as an empty instance, to the fields inherited
 * from BasicResultBean. copy() takes the inherited fields through getCopy and then takes the
 * source's result.
 */
package com.huawei.scanner.shoppingmodule.bean;

import com.huawei.common.bean.CommonResultBean;
import com.huawei.scanner.networkmodule.bean.BasicResultBean;

/**
 * 购物信息返回类
 *
 */
public class HwShoppingBean extends BasicResultBean {
    /**
     * 购物返回结果
     */
    private CommonResultBean result = new CommonResultBean();

    /**
     * get copy
     *
     * @param bean HwShoppingBean
     * @return HwShoppingBean
     */
    public HwShoppingBean copy(HwShoppingBean bean) {
        super.getCopy(bean);
        // The result reference is shared, not duplicated, so later changes to it are seen through
        // both beans.
        this.result = bean.getResult();
        return this;
    }

    public CommonResultBean getResult() {
        return result;
    }

    public void setResult(CommonResultBean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // A null result prints as an empty string instead of "null".
        return "HwShoppingBean{" + super.toString() +
                ", result=" + (result != null ? result.toString() : "") +
                '}';
    }
}
