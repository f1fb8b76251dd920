/*
 * Base for view holders that pair a BaseViewBean with a View. bindData lazily calls createView,
 * then passes mData to the subclass bind.
 */
package com.huawei.scanner.hwclassify.viewholder;

import android.content.Context;
import android.view.View;

import com.huawei.scanner.hwclassify.bean.BaseViewBean;

import app.log.Logger;

/**
 * BaseViewHolder
 *
 */
public abstract class BaseViewHolder {
    public BaseViewBean mData;

    public View mView;

    public Context mContext;

    public String mHolderName = "";

    public String categoryDetailString = "";

    /**
     * createView runs before bind so that bind can use mView. If createView leaves mView null, it
     * runs again on the next call.
     */
    public void bindData() {
        if (mView == null) {
            createView();
        }
        if (mData != null) {
            bind(mData);
        } else {
            // Null data is logged under the holder name, and bind is skipped.
            Logger.logInfo(getHolderName(), "mData is null, ignore");
        }
    }

    public String getHolderName() {
        return mHolderName;
    }

    public View getView() {
        return mView;
    }

    public BaseViewBean getData() {
        return mData;
    }

    /**
     * No-op hook that subclasses may override to free resources.
     */
    public void release() {
    }

    /**
     * bind
     *
     * @param data BaseViewBean
     */
    public abstract void bind(BaseViewBean data);

    /**
     * createView
     */
    public abstract void createView();

    public String getCategoryDetailString() {
        return categoryDetailString;
    }

    public void setData(BaseViewBean viewBean) {
        mData = viewBean;
    }

    public void setCategoryDetailString(String detailString) {
        categoryDetailString = detailString;
    }
}
