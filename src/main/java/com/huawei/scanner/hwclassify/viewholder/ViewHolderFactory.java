/*
 * Maps a card bean to the holder that renders it: a PetalViewBean gets a PetalViewHolder, and
 * every other value, null included, gets a SearchViewHolder, so the result is never null.
 */
package com.huawei.scanner.hwclassify.viewholder;

import android.content.Context;

import com.huawei.scanner.hwclassify.bean.BaseViewBean;
import com.huawei.scanner.hwclassify.bean.PetalViewBean;
import com.huawei.scanner.hwclassify.bean.SearchViewBean;

/**
 * view holder factory
 */
public class ViewHolderFactory {

    /**
     * Only the static method is meant to be used; the private constructor blocks instantiation.
     */
    private ViewHolderFactory() {

    }

    /**
     * 根据卡片类型创建相应的viewHolder
     */
    public static BaseViewHolder createViewHolder(BaseViewBean viewBean, Context context) {
        BaseViewHolder viewHolder;
        if (viewBean instanceof PetalViewBean) {
            viewHolder = new PetalViewHolder(context);
        } else if (viewBean instanceof SearchViewBean) {
            viewHolder = new SearchViewHolder(context);
        } else {
            viewHolder = new SearchViewHolder(context);
        }
        return viewHolder;
    }
}
