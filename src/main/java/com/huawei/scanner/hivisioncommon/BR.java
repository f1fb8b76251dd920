package com.huawei.scanner.hivisioncommon;

/**
 * BR entry which contains all identifiers.
 */
public class BR {
    /**
     * Values are the indexes used by DataBinderMapperImpl.InnerBrLookup.sKeys, so change both
     * together.
     */
    public static final int _all = 0;

    public static final int isShowLine = 1;

    public static final int item = 2;

    public static final int text = 3;

    public static final int viewModel = 4;
}
