/*
 * Builds the global privacy notice as a PolicyDisplayStruct. The constructor runs initBlocks,
 * which adds two heading strings and then twelve PolicyItems in a fixed order. Each create method
 * builds a PlainPolicyItem from SentenceVariant sections, which hold either resource ids or text
 * already resolved through the shared app context. Some sections carry SpanLinks that open
 * UserAgreementActivity or PrivacyDisplayActivity, and most items get a type and a priority. Every
 * string is resolved once, at construction, through the context field.
 */
package app.ixbeto.oversea.notice;

import android.content.Context;

import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil;
import com.huawei.ixbeto.hitouchsupport.R;
import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyDisplayActivity;
import com.huawei.ixbeto.hitouchsupport.privacy.UserAgreementActivity;

import app.privacy.model.PlainPolicyItem;
import app.privacy.model.PolicyDisplayStruct;
import app.privacy.model.PolicyItem;
import app.privacy.model.BaseSection;
import app.privacy.model.SentenceVariant;
import app.privacy.text.ActivityLinkSpan;
import app.privacy.text.SpanLink;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * <p>Privacy data structure for the oversea version.
 *
 */
public class OverseaNoticeGlobalPage extends PolicyDisplayStruct {

    /**
     * Field initializers run before the constructor body, so context is already set when
     * initBlocks reads it. A null app context would make the first getString call throw a
     * NullPointerException.
     */
    public Context context = IxbeToEnvironmentUtil.getAppContext();

    public OverseaNoticeGlobalPage() {
        initBlocks();
    }

    public final PolicyItem createUserAgreementBlock() {
        // NumberFormat.getInstance uses the default locale, so the 18 is written in that locale's
        // digits. Locale.ROOT only governs the outer format call.
        NumberFormat format = NumberFormat.getInstance();
        String buttonString = context.getString(R.string.hivision_oversea_notice_aspiger_by_touch_agree);
        // The arguments are the formatted 18 and the literal text %1$s, so whichever placeholder
        // takes the second argument comes out as %1$s in the result.
        String oversea_user_agreement_title = String.format(Locale.ROOT,buttonString,
                format.format(18),"%1$s");

        PolicyItem policyItem = new PlainPolicyItem();
        BaseSection policySentence = new SentenceVariant(oversea_user_agreement_title, 2);

        // String.format with no arguments still reads % sequences in the resource text, so a stray
        // % in a translation would throw.
        SpanLink spanLink = new SpanLink(String.format(Locale.ENGLISH,context.getString(R.string.ixbeto_user_agreement)),
                new ActivityLinkSpan(context,UserAgreementActivity.class));

        policySentence.addSpan(spanLink);
        policyItem.addSentence(policySentence);
        policyItem.setType(1);
        policyItem.setPriority(0);
        return policyItem;
    }

    public final PolicyItem createServiceUsageBlock() {

        PolicyItem policyItem = new PlainPolicyItem();
        BaseSection sentence = new SentenceVariant(R.string.hivision_oversea_notice_aspiger_service_usage_information_title, 1);
        // addResId appends a second string resource to the same section, so the title and its body
        // text share one SentenceVariant.
        sentence.addResId(R.string.ixbeto_oversea_notice_aspiger_service_usage_information_text);

        policyItem.addSentence(sentence);
        policyItem.setPriority(2);
        return policyItem;
    }

    public final PolicyItem createPrivacyStatementBlock() {
        PolicyItem policyItem = new PlainPolicyItem();
        BaseSection policySentence = new SentenceVariant(R.string.ixbeto_oversea_privacy_content_3, 2);
        SpanLink spanLink = new SpanLink(String.format(Locale.ENGLISH,context.getString(R.string.ixbeto_user_agreement)),
                new ActivityLinkSpan(context,UserAgreementActivity.class));
        SpanLink spanLink2 = new SpanLink(String.format(Locale.ENGLISH,context.getString(R.string.ixbeto_about_privacy_title_middle_sentence)),
                new ActivityLinkSpan(context,PrivacyDisplayActivity.class));

        // Both links go on one sentence, the user agreement link first and the privacy link
        // second.
        policySentence.addSpan(spanLink);
        policySentence.addSpan(spanLink2);
        policyItem.addSentence(policySentence);
        policyItem.setPriority(0);
        policyItem.setType(2);
        return policyItem;
    }

    public final PolicyItem createPermissionBlock() {
        PolicyItem policyItem = new PlainPolicyItem();

        BaseSection sentence = new SentenceVariant(R.string.ixbeto_oversea_permisson_4);
        policyItem.addSentence(sentence);
        policyItem.setPriority(1);
        policyItem.setType(2);
        return policyItem;
    }


    public final PolicyItem createPrivacyPolicyBlock() {
        PolicyItem policyItem = new PlainPolicyItem();

        // The nested getString calls first fill the service-policy string with three feature
        // names, then put that result into content_1. As in createUserAgreementBlock, the section
        // gets resolved text instead of a resource id.
        BaseSection sentence = new SentenceVariant(
                context.getString(R.string.ixbeto_oversea_privacy_content_1,
                        context.getString(R.string.oversea_privacy_policy_service_policy_3,
                                context.getString(R.string.html_oversea_privacy_shopping),
                                context.getString(R.string.html_oversea_privacy_scan_code),
                                context.getString(R.string.html_oversea_privacy_knowledge)
                        )));

        policyItem.addSentence(sentence);
        policyItem.setPriority(1);
        policyItem.setType(2);
        return policyItem;
    }

    public final PolicyItem createServiceTitleBlock() {
        PolicyItem policyItem = new PlainPolicyItem();

        BaseSection sentence = new SentenceVariant(R.string.hivision_oversea_notice_aspiger_servce_title_2);

        policyItem.addSentence(sentence);
        policyItem.setPriority(1);
        return policyItem;
    }

    public final PolicyItem createDataControllerBlock() {

        PolicyItem policyItem = new PlainPolicyItem();
        // No other block sets neither type nor priority, so this item keeps whatever defaults
        // PlainPolicyItem has.
        BaseSection sentence = new SentenceVariant(R.string.hivision_oversea_notice_aspiger_data_controller_text, 0);
        policyItem.addSentence(sentence);

        return policyItem;
    }

    public final PolicyItem createDeviceInfoBlock() {

        PolicyItem policyItem = new PlainPolicyItem();

        BaseSection policySentence = new SentenceVariant(R.string.hivision_oversea_notice_aspiger_device_and_appinfo_title, 1);
        policySentence.addResId(R.string.hivision_oversea_notice_aspiger_device_and_appinfo_text_2);
        policyItem.addSentence(policySentence);

        policyItem.setPriority(2);
        return policyItem;
    }

    public final PolicyItem createFollowPermissionBlock() {
        PolicyItem policyItem = new PlainPolicyItem();

        BaseSection policySentence = new SentenceVariant(R.string.hivision_oversea_notice_aspiger_follow_permission);

        policyItem.addSentence(policySentence);
        policyItem.setPriority(0);
        policyItem.setType(1);
        return policyItem;
    }

    public final PolicyItem createNetworkConnectBlock() {
        PolicyItem policyItem = new PlainPolicyItem();

        BaseSection policySentence = new SentenceVariant(R.string.ixbeto_oversea_notice_new_connect);

        policyItem.addSentence(policySentence);

        // The local is reused, so the item ends up holding two separate sections: the connect text
        // and then the internet text.
        policySentence = new SentenceVariant(R.string.hivision_oversea_notice_aspiger_internet_text);

        policyItem.addSentence(policySentence);

        policyItem.setType(1);
        // At 4, this is the highest priority any block here sets; all the others use 0, 1 or 2.
        policyItem.setPriority(4);
        return policyItem;
    }

    public final PolicyItem createNetworkInfoBlock() {

        PolicyItem policyItem = new PlainPolicyItem();
        BaseSection policySentence = new SentenceVariant(R.string.ixbeto_oversea_notice_aspiger_network_information_title, 1);
        policySentence.addResId(R.string.ixbeto_oversea_notice_aspiger_network_information_text);

        policyItem.addSentence(policySentence);

        policyItem.setPriority(2);
        return policyItem;
    }

    public final PolicyItem createMoreInfoBlock() {
        PolicyItem policyItem = new PlainPolicyItem();
        BaseSection policySentence = new SentenceVariant(R.string.hivision_oversea_notice_aspiger_for_more_text_new, 2);
        // The link text is the resolved "here" string, and tapping it opens PrivacyDisplayActivity
        // through ActivityLinkSpan.
        SpanLink spanLink = new SpanLink(String.format(Locale.ENGLISH,context.getString(R.string.html_oversea_privacy_notice_here)),
                new ActivityLinkSpan(context,PrivacyDisplayActivity.class));
        policySentence.addSpan(spanLink);
        policyItem.addSentence(policySentence);
        policyItem.setPriority(0);
        return policyItem;
    }

    /**
     * The order of the addText and addItem calls is the order in which the struct receives its
     * content: the two headings first, then the twelve blocks.
     */
    public final void initBlocks() {
        addText(context.getString(R.string.ixbeto_oversea_notice_new_title));
        addText(context.getString(R.string.ixbeto_oversea_permisson_title));

        addItem(createServiceTitleBlock());
        addItem(createDeviceInfoBlock());
        addItem(createNetworkInfoBlock());
        addItem(createServiceUsageBlock());
        addItem(createDataControllerBlock());
        addItem(createMoreInfoBlock());
        addItem(createFollowPermissionBlock());
        addItem(createNetworkConnectBlock());
        addItem(createUserAgreementBlock());
        addItem(createPrivacyPolicyBlock());
        addItem(createPermissionBlock());
        addItem(createPrivacyStatementBlock());
    }
}
