/*
 * Base for clickable text spans drawn without an underline; on two specific OS version strings,
 * when the product check also passes, the link colour is replaced from an app colour resource.
 * adjustTextPaint is static so other code can apply the same recolouring to any paint.
 */
package com.huawei.support.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil;
import com.huawei.scanner.basicmodule.util.business.ProductUtils;
import com.huawei.support.R;

import app.log.Logger;

/**
 * ClickableSpan的基类，用于处理不同手机的花字颜色显示问题。
 *
 */
public abstract class BaseClickableSpan extends ClickableSpan {
    private static final String TAG = "BaseClickableSpan";

    /**
     * @param ds TextPaint
     */
    public static void adjustTextPaint(TextPaint ds) {
        String currentEmuiVersion = OsInfoUtil.getEmuiVersion();
        // Only exact matches of the two literals count, and a null version matches neither because
        // equals is called on the literal.
        if ((("EmotionUI_9.0.1".equals(currentEmuiVersion) || ("EmotionUI_9.0.0".equals(currentEmuiVersion)))
                && ProductUtils.isNovaProduct())) {
            Logger.logInfo(TAG, "updateDrawState: current rom version is lower than 9.1.0 and the product is nova");
            ds.setColor(BaseAppUtil.getAppResourceColor(R.color.setting_link_color_nova));
        }
    }

    /**
     * @param ds TextPaint
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // super sets the standard link colour and underline first, so the colour change and
        // underline removal that follow override it.
        super.updateDrawState(ds);
        adjustTextPaint(ds);
        ds.setUnderlineText(false);
    }
}
