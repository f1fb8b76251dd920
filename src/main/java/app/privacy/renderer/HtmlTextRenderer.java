/*
 * Builds a secondary-style text view by parsing the item's text as HTML and attaches it to the
 * item via setView. Unlike the other renderers here, it sets no layout params.
 */
package app.privacy.renderer;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.huawei.ixbeto.privacymodule.R;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import app.privacy.model.PolicyItem;

public class HtmlTextRenderer extends PrivacyTextRenderer {
    @Override
    public void render(Context context, PolicyItem policyItem) {
        HwTextView hwTextView = new HwTextView(context);
        // toString drops any spans already on the text, so only HTML markup in the string shapes
        // the result.
        hwTextView.setText(Html.fromHtml(policyItem.getText().toString()));
        hwTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        hwTextView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        hwTextView.setTextAppearance(R.style.private_policy_secondary_text_main);
        BaseAppUtil.setAgeLargeFontText(hwTextView, 13);
        // LinkMovementMethod lets the user tap links produced from HTML anchors.
        hwTextView.setMovementMethod(LinkMovementMethod.getInstance());
        policyItem.setView(hwTextView);
    }
}
