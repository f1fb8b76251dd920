/*
 * Stand-in for the HMS task API's com.huawei.hmf.tasks.OnSuccessListener.
 */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
