/*
 * Declares two activity kinds, EMOTION and PURE, as enum values.
 */
package com.huawei.hitouch.constants;

/**
 * activity type
 */
public enum Constants$ACTIVITY_TYPE {
    EMOTION,
    PURE
}
