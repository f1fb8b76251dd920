package com.huawei.hitouch.constants;

/**
 * web view type
 */
public enum Constants$WEB_VIEW_TYPE {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    SEGMENTATION,
    AUXILIARY,
    COMMODITY
}
