/*
 * Holds a View supplied at construction. Both bind and createView do nothing, so bindData has no
 * visible effect.
 */
package com.huawei.scanner.hwclassify.viewholder;

import android.view.View;

import com.huawei.scanner.hwclassify.bean.BaseViewBean;

/**
 *
 * HagViewHolder
 *
 */
public class HagViewHolder extends BaseViewHolder {
    public HagViewHolder(View view) {
        mView = view;
    }

    @Override
    public void bind(BaseViewBean data) {
    }

    @Override
    public void createView() {
    }
}
