/*
 * Integer ids for data-binding variable names, matching the strings in
 * DataBinderMapperImpl.InnerBrLookup.
 */
package com.huawei.scanner.cameramodule;

public class BR {
    public static final int _all = 0;
    public static final int isShowLine = 1;
    public static final int item = 2;
    public static final int text = 3;
    public static final int viewModel = 4;
}
