package com.huawei.hag.abilitykit.proguard;

import android.content.Context;

import com.huawei.hiaction.sdk.HiActionManagerConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed text that the content sensor sends (an express message), handed to the express ability
 * (service type 1) as onTextParsed(context, text, sender).
 */
public class ContentSensorTask implements Runnable {
    private final Context context;
    private final String message;
    private final String sender;

    public ContentSensorTask(Context context, String message, String sender) {
        this.context = context;
        this.message = message;
        this.sender = sender;
    }

    @Override
    public void run() {
        List<Object> params = new ArrayList<>();
        params.add(context);
        params.add(message);
        params.add(sender);
        ActionDispatcher.getAbilityDispatcher().dispatch(HiActionManagerConstants.HIACTION_SERVICE_EXPRESS, "onTextParsed", params);
    }
}
