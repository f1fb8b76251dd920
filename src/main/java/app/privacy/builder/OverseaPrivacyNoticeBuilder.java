/*
 * Builds and shows a privacy notice from the configured document in four stages meant to run in
 * order. processInit picks a display for the view type. processText resolves the document text,
 * then each item's sentences, then builds each item's text. processView asks the registry for a
 * renderer by item priority, and that renderer attaches a view to the item. processDisplay calls
 * create2 on the display.
 */
package app.privacy.builder;

import app.log.Logger;
import app.privacy.display.AboutActivityTypeOneDisplay;
import app.privacy.display.AboutActivityDisplay;
import app.privacy.display.DoubleDialogDisplay;
import app.privacy.display.PrivacyDisplay;
import app.privacy.display.DataCollectionDisplay;
import app.privacy.model.PolicyDisplayStruct;
import app.privacy.model.PolicyItem;
import app.privacy.model.BaseSection;
import app.privacy.renderer.PrivacyTextRenderer;
import app.privacy.renderer.RendererRegistry;

import java.util.ArrayList;
import java.util.Optional;

public class OverseaPrivacyNoticeBuilder extends BasePrivacyBuilder {
    private static final String TAG = "OverseaPrivacyNoticeBuilder";

    public void processInit() {
        Logger.logInfo(TAG, "processInit: ");
        mPolicyDisplayStruct = getDocument();
        int viewType = getViewType();
        // Any other view type leaves mPrivacyDisplay unchanged, so processDisplay does nothing
        // when no display was set before.
        switch (viewType) {
            case 1:
                mPrivacyDisplay = new AboutActivityDisplay(getContext(), this);
                break;
            case 2:
                mPrivacyDisplay = new DoubleDialogDisplay(getContext(), this);
                break;
            case 3:
                mPrivacyDisplay = new AboutActivityTypeOneDisplay(getContext(), this);
                break;
            case 4:
                mPrivacyDisplay = new DataCollectionDisplay(getContext(), this);
                break;
            default:
                break;
        }
    }

    public void processText() {
        Logger.logInfo(TAG, "processText: ");
        if (mPolicyDisplayStruct == null) {
            Logger.error(TAG, "mPrivacyDocument is null");
            return;
        }
        // The document's own texts are resolved before its items are read.
        mPolicyDisplayStruct.resolveTexts(getContext());
        ArrayList<PolicyItem> items = mPolicyDisplayStruct.getItems();
        int itemSize = items.size();
        for (int itemIndex = 0; itemIndex < itemSize; ++itemIndex) {
            PolicyItem item = items.get(itemIndex);
            ArrayList<BaseSection> sentences = item.getSentences();
            int sentenceSize = sentences.size();
            for (int sentenceIndex = 0; sentenceIndex < sentenceSize; ++sentenceIndex) {
                BaseSection policySentence = sentences.get(sentenceIndex);
                policySentence.resolve(getContext());
            }
            // buildText runs only after all of this item's sentences are resolved.
            item.buildText();
        }
    }

    public void processView() {
        Logger.logInfo(TAG, "processView: ");
        // Unlike processText, this has no null check, so a document must be set before this is
        // called.
        ArrayList<PolicyItem> items = mPolicyDisplayStruct.getItems();
        int itemSize = items.size();
        for (int itemIndex = 0; itemIndex < itemSize; ++itemIndex) {
            PolicyItem policyItem = items.get(itemIndex);
            Optional<PrivacyTextRenderer> optionalPrivacyTextRenderer =
                    RendererRegistry.getRenderer(policyItem.getPriority());
            // Items whose priority has no registered renderer get no view.
            PrivacyTextRenderer textRenderer = optionalPrivacyTextRenderer.orElse(null);
            if (textRenderer != null) {
                textRenderer.render(getContext(), policyItem);
            }
        }
    }

    public void processDisplay() {
        Logger.logInfo(TAG, "processDisplay: view type:" + getViewType());
        if (mPrivacyDisplay != null) {
            mPrivacyDisplay.create2();
        }
    }

    public PrivacyDisplay getPresenter() {
        return mPrivacyDisplay;
    }
}
