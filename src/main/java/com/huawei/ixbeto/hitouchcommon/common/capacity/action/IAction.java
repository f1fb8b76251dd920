package com.huawei.ixbeto.hitouchcommon.common.capacity.action;

import android.content.Context;

/**
 * public interface for ixbeto common capacity.
 */
public interface IAction {
    /**
     * start chooseSub Activity
     *
     * @param context  context
     *
     * @param phoneNum  phoneNum
     * @return boolean
     */
    boolean startChooseSub(Context context, String phoneNum);

    /**
     * start dial
     *
     * @param context  context
     *
     * @param phoneNum  phoneNum
     * @return boolean
     */
    boolean startDial(Context context, String phoneNum);

    /**
     * load app from store
     *
     * @param context  context
     * @param appId    appId
     * @return boolean
     */
    boolean startLoadApp(Context context, String appId);

    /**
     * send sms
     *
     * @param context  context
     *
     * @param phoneNum  phoneNum
     * @return boolean
     */
    boolean startSendSMS(Context context, String phoneNum);
}
