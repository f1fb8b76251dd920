/*
 * Holds the shared setup for a privacy notice: context, policy document, view type, listener and
 * the chosen display. Setters return this so calls can be chained. A subclass reads these through
 * the getters to build and show the notice.
 */
package app.privacy.builder;

import android.content.Context;

import app.privacy.callback.PrivacyViewCallback;
import app.privacy.display.PrivacyDisplay;
import app.privacy.model.PolicyDisplayStruct;

public abstract class BasePrivacyBuilder {
    public Context mContext;
    public PrivacyViewCallback mListener;
    public PolicyDisplayStruct mPolicyDisplayStruct;
    /**
     * Selects the display in the subclass; the values used there are 1 to 4.
     */
    public int mDialogType;
    public PrivacyDisplay mPrivacyDisplay;

    public Context getContext() {
        return mContext;
    }

    public PrivacyViewCallback getListener() {
        return mListener;
    }

    public PolicyDisplayStruct getDocument() {
        return mPolicyDisplayStruct;
    }

    public int getViewType() {
        return mDialogType;
    }

    public BasePrivacyBuilder setContext(Context context) {
        this.mContext = context;
        return this;
    }

    public BasePrivacyBuilder setDocument(PolicyDisplayStruct privacyDocument) {
        this.mPolicyDisplayStruct = privacyDocument;
        return this;
    }

    public BasePrivacyBuilder setViewType(int viewType) {
        this.mDialogType = viewType;
        return this;
    }
}
