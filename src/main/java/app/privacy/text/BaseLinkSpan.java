/*
 * A ClickableSpan base that draws link text in the module's setting_link_color without an
 * underline. The cls argument is not stored here.
 */
package app.privacy.text;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.huawei.ixbeto.privacymodule.R;

public abstract class BaseLinkSpan extends ClickableSpan {
    public Context context;

    public BaseLinkSpan(Context context, Class<?> cls) {
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // The superclass applies the default link colour and underline first, and both are then
        // overridden.
        super.updateDrawState(textPaint);
        textPaint.setColor(context.getColor(R.color.setting_link_color));
        textPaint.setUnderlineText(false);
    }
}
