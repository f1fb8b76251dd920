/*
 * Numbered IDs of data-binding variables, which DataBinderMapperImpl maps back to their names.
 */
package com.huawei.scanner.common;

/**
 * 客户端自定义公共资源访问类
 */
public class BR {
    public static final int _all = 0;
    public static final int isShowLine = 1;
    public static final int item = 2;
    public static final int text = 3;
    public static final int viewModel = 4;
}
