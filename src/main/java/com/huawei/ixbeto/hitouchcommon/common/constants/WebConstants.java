package com.huawei.ixbeto.hitouchcommon.common.constants;

import com.huawei.ixbeto.hitouchcommon.common.util.IxbetoUrlFetchUtil;

/**
 * Class which records Web access constants.
 *
 */
public class WebConstants {
    /** Baidu search url address. */
    public static final String BAIDU_SEARCH_URL = IxbetoUrlFetchUtil.fetchServerRelatedUrl("BAIDU");

    /**
     * Resolved once when the class is initialised; later changes are not picked up.
     */
    private WebConstants() {
    }
}
