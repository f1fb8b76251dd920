/*
 * Builds a secondary-style text view from the item's text as given and attaches it to the item via
 * setView. It fills the parent's width with a 4 dp top margin and makes link spans clickable.
 */
package app.privacy.renderer;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ixbeto.privacymodule.R;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import app.privacy.model.PolicyItem;

public class SecondaryTextRenderer extends PrivacyTextRenderer {
    @Override
    public void render(Context context, PolicyItem policyItem) {
        HwTextView hwTextView = new HwTextView(context);
        // The CharSequence is set as is, so any spans made while resolving the text are kept.
        hwTextView.setText(policyItem.getText());
        hwTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        hwTextView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        hwTextView.setTextAppearance(R.style.private_policy_secondary_text_main);
        BaseAppUtil.setAgeLargeFontText(hwTextView, 13);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // getDimension gives pixels; the int cast truncates.
        layoutParams.setMargins(0, (int)context.getResources().getDimension(R.dimen.ui_4_dp), 0, 0);
        hwTextView.setLayoutParams(layoutParams);
        hwTextView.setMovementMethod(LinkMovementMethod.getInstance());
        policyItem.setView(hwTextView);
    }
}
