/*
 * Drawer states ResolverDrawerLayout tracks: COLLIPSE, EXPANDED and HIDE.
 */
package com.huawei.hitouch.ui;

public enum ResolverDrawerLayout$DRAWER_STATE {
    COLLIPSE,
    EXPANDED,
    HIDE
}
