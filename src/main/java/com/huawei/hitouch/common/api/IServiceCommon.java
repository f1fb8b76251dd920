/*
 * Declares the contract of a service. init receives an IActionCommon, which gives configuration
 * and message-pipe access, together with a Context. Other methods cover full and per-package sync,
 * broadcast handling, and card listing, detail, count, add and delete, most of which return JSON
 * strings or integer results. onResChange and onPush are marked deprecated.
 */
package com.huawei.hitouch.common.api;

import android.content.Context;
import android.content.Intent;

public interface IServiceCommon {
    void init(IActionCommon iActionCommon, Context context);

    void syncAll(Context context);

    /**
     * @param context android context
     * @param servicePackageName service package name
     */
    void syncItem(Context context, String servicePackageName);


    String getObserverUri();

    void onReceive(Context context, Intent intent);


    @Deprecated
    void onResChange(Context context, Intent intent);


    @Deprecated
    void onPush(Context context, Intent intent);

    String getCardList(Context context, boolean isAll, String json);

    String getCardDetail(Context context, boolean supportActionService, String cardReason);

    int getCount(Context context);

    int deleteCardItem(Context context, String hostname);

    int addCardItem(Context context, String hostname);

    int ignoreUpdate(Context context, String branchInfo, String json);

    void onTextParsed(Context context, String appVerCode, String oper);
}
