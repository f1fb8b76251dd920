/*
 * Builds a first-level heading text view from the item's text and attaches it to the item via
 * setView. It fills the parent's width, has a 16 dp top margin and an 8 dp bottom margin, and
 * makes its links clickable.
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

public class FirstLevelTextRenderer extends PrivacyTextRenderer {
    @Override
    public void render(Context context, PolicyItem policyItem) {
        HwTextView hwTextView = new HwTextView(context);
        hwTextView.setText(policyItem.getText());
        hwTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        hwTextView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        hwTextView.setTextAppearance(R.style.private_policy_first_level_text_main);
        BaseAppUtil.setAgeLargeFontText(hwTextView, 16);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // getDimension returns pixels as a float; the int cast truncates any fraction.
        layoutParams.setMargins(0, (int)(context.getResources()
                        .getDimension(R.dimen.ui_16_dp)), 0,
                        (int)(context.getResources().getDimension(R.dimen.ui_8_dp)));
        hwTextView.setLayoutParams(layoutParams);
        // LinkMovementMethod lets the user tap link spans in the text.
        hwTextView.setMovementMethod(LinkMovementMethod.getInstance());
        policyItem.setView(hwTextView);
    }
}
