/*
 * Maps data-binding variable names to integer ids, with _all as 0 and the rest numbered from 1.
 */
package com.huawei.scanner.paymodule;

/**
 * Data binding variable ids
 */
public class BR {
    public static final int _all = 0;

    public static final int isShowLine = 1;

    public static final int item = 2;

    public static final int text = 3;

    public static final int viewModel = 4;
}
