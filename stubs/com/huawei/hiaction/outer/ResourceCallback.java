package com.huawei.hiaction.outer;

import android.os.IInterface;

/**
 * Stand-in for the system action app's AIDL callback of a module's version query; the SDK only
 * hands it on, so it has no members here.
 */
public interface ResourceCallback extends IInterface {
}
