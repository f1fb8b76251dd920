package com.huawei.hag.abilitykit.proguard;

import android.content.Context;

/**
 * The feedback screen as its presenter drives it.
 */
public interface ProblemAndSuggestionView {
    Context getContext();

    String getScreenSourceType();

    void showFunctionAbnormal();

    void showFeedbackPanel();

    void showComplaint();

    void showDescriptionView();

    void hideDescriptionView();

    void showPlaceholder();

    void hidePlaceholder();

    void onProblemTypeChanged(String problemType);

    void setTime(String time);

    void setDescription(String description);

    void setUploadEnabled(boolean isEnabled);

    void onUploadStart();

    void onUploadSuccess();

    void onUploadFail();

    void onNetworkError();
}
