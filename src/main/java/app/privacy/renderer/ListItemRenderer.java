/*
 * Builds a bullet row and attaches it to the item via setView. A RelativeLayout holds a dot image,
 * the first sentence as HTML to the end of the dot, and an optional second sentence below it,
 * aligned to the first text's start. Sentences after the second are not shown. Subclasses can
 * override isBoldText to embolden the first line.
 */
package app.privacy.renderer;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.ixbeto.privacymodule.R;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import app.privacy.model.PolicyItem;

public class ListItemRenderer extends PrivacyTextRenderer {
    @Override
    public void render(Context context, PolicyItem policyItem) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, (int)context.getResources().getDimension(R.dimen.ui_4_dp), 0, 0);
        // CENTER_VERTICAL only takes effect when the row's parent is a RelativeLayout.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.setLayoutParams(layoutParams);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_message_point);
        // RelativeLayout rules refer to siblings by id, so the dot and the first text need ids for
        // the END_OF, BELOW and ALIGN_START rules below.
        imageView.setId(2147482648);
        relativeLayout.addView(imageView);

        HwTextView hwTextView = new HwTextView(context);
        hwTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        hwTextView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        // With no sentences the row is still built, with an empty first text.
        if (policyItem != null && policyItem.getSentences() != null && policyItem.getSentences().size() > 0) {
            hwTextView.setText(
                    Html.fromHtml(policyItem.getSentences().get(0).getText().toString()));
        }
        hwTextView.setId(2147482649);
        hwTextView.setTextAppearance(R.style.private_policy_tertiary_text_main);
        BaseAppUtil.setAgeLargeFontText(hwTextView, 14);
        // Fake bold is drawn by the paint, so it works whatever the text appearance's typeface is.
        hwTextView.getPaint().setFakeBoldText(isBoldText());
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMarginStart(
                (int)context.getResources().getDimension(R.dimen.ui_4_dp));
        // The first text starts at the end side of the dot, with a 4 dp gap.
        layoutParams1.addRule(RelativeLayout.END_OF, imageView.getId());
        hwTextView.setLayoutParams(layoutParams1);
        hwTextView.setMovementMethod(LinkMovementMethod.getInstance());
        relativeLayout.addView(hwTextView);

        // The second line is added only when there are at least two sentences.
        if (policyItem != null && policyItem.getSentences() != null && policyItem.getSentences().size() > 1) {
            HwTextView hwTextView1 = new HwTextView(context);
            hwTextView1.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            hwTextView1.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            hwTextView1.setTextAppearance(R.style.private_policy_tertiary_text_subordinate);
            BaseAppUtil.setAgeLargeFontText(hwTextView1, 13);
            hwTextView1.setText(
                    Html.fromHtml(policyItem.getSentences().get(1).getText().toString()));
            layoutParams2.addRule(RelativeLayout.BELOW, hwTextView.getId());
            layoutParams2.addRule(RelativeLayout.ALIGN_START, hwTextView.getId());
            hwTextView1.setLayoutParams(layoutParams2);
            relativeLayout.addView(hwTextView1);
        }
        // For a null item the views are built but not attached anywhere.
        if (policyItem != null) {
            policyItem.setView(relativeLayout);
        }
    }

    /**
     * Default hook: the first text line is not bold.
     */
    public boolean isBoldText() {
        return false;
    }
}
