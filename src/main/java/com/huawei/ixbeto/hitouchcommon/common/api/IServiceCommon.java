package com.huawei.ixbeto.hitouchcommon.common.api;

import android.content.Context;
import android.content.Intent;

/**
 * Common interface for IxbeTo Service common.
 */
public interface IServiceCommon {
    /**
     * Get service specific uri.
     *
     * @return A string of service uri.
     */
    String getObserverUri();

    /**
     * Init this service with IActionCommon interface.
     *
     * @param actionCommon Interface for IxbeTo action common.
     * @param actionListener Context.
     */
    void init(IActionCommon actionCommon, Context actionListener);

    /**
     * Called when received push message.
     *
     * @param context A context in ace.
     * @param intent  An intent for this service.
     * @deprecated use onReceive(context,intent)
     */
    @Deprecated
    void onPush(Context context, Intent intent);

    /**
     * For public account add service card.
     *
     * @param context  Context.
     * @param hostname The host from request.
     * @return Operation status code.
     */
    int addCardItem(Context context, String hostname);

    /**
     * For public account delete service card.
     *
     * @param context  Context.
     * @param hostname The host from request.
     * @return Operation status code.
     */
    int deleteCardItem(Context context, String hostname);

    /**
     * Called when resource changed.
     *
     * @param context Context.
     * @param intent intent.
     * @deprecated use onReceive(context,intent)
     */
    @Deprecated
    void onResChange(Context context, Intent intent);

    /**
     * Called when sync service item data.
     *
     * @param context Context.
     * @param code service code.
     */
    void syncItem(Context context, String code);

    /**
     * Called when sync all service data.
     *
     * @param context Context.
     */
    void syncAll(Context context);

    /**
     * Called when received message.
     *
     * @param context Context.
     * @param intent intent.
     */
    void onReceive(Context context, Intent intent);

    /**
     * Get service role count.
     *
     * @param context Context.
     * @return Count.
     */
    int getCount(Context context);

    /**
     * Get card list.
     *
     * @param context Context.
     * @param isSync whether to sync.
     * @param cardReason card reason.
     * @return data.
     */
    String getCardList(Context context, boolean isSync, String cardReason);

    /**
     * Get card detail.
     *
     * @param context Context.
     * @param isFront whether in front.
     * @param cardReason card reason.
     * @return data.
     */
    String getCardDetail(Context context, boolean isFront, String cardReason);

    /**
     * Operation card.
     *
     * @param context Context.
     * @param mode mode.
     * @param params params.
     * @return Operation status code.
     */
    int ignoreUpdate(Context context, String mode, String params);

    /**
     * Called when text has been parsed.
     *
     * @param context Context.
     * @param key key.
     * @param value value.
     */
    void onTextParsed(Context context, String key, String value);
}
