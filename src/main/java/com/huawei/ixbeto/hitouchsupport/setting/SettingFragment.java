/*
 * Settings preference screen for the IxbeTo switch, the cross-border switch, the improvement
 * switch and the introduction and about entries. The constructor resolves the privacy checker,
 * event logger and improvement adapter from Koin. onCreate loads the settings_preference XML, and
 * initPreferences attaches listeners by preference key. Each onResume re-reads the IxbeTo switch
 * from secure settings, shows or hides the cross-border switch and its description according to
 * isAgreementUpdateNeeded, and lets the improvement adapter update its switch, which then
 * recomputes the list height. Every change listener returns true, so the new value is always
 * accepted.
 */
package com.huawei.ixbeto.hitouchsupport.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.ixbeto.hitouchsupport.R;
import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyCheckerAdapterForJava;
import com.huawei.scanner.basicmodule.ViewCommonConfigure;
import com.huawei.scanner.basicmodule.util.activity.ActivityControllerUtil;
import com.huawei.scanner.basicmodule.util.device.ScreenUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import app.log.Logger;
import app.privacy.ui.PrivacyEventLogger;
import app.setup.settings.SecureSettings;
import app.setup.settings.SyncSettings;
import app.setup.start.ActivityOverseaUtil;
import app.privacy.area.SpannableTextKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.koin.java.KoinJavaComponent;

/**
 * Settings screen with the IxbeTo master switch, the cross-border consent switch, the improvement
 * switch, and the introduction and about entries.
 */
public class SettingFragment extends PreferenceFragment {
    private static final String TAG = "SettingFragment";
    /**
     * Receives setEnabled from the IxbeTo switch and setVisible from the improvement switch.
     */
    public PrivacyEventLogger ixbetoStateRepository;
    public PrivacyCheckerAdapterForJava privacyChecker;
    public ImprovementProcessAdapterForJava improvementProcessAdapter;
    /**
     * Base context of the host activity, set in onCreate. onResume does nothing while it is null.
     */
    public Context context;
    public SwitchPreference ixbetoStateSwitch;
    public SwitchPreference crossBorderSwitch;
    public SwitchPreference improvementSwitch;
    public Preference introductionPreference;
    public Preference aboutPreference;
    public PreferenceScreen preferenceScreen;

    public Preference.OnPreferenceClickListener aboutClickListener =
            new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    startAboutActivity();
                    return true;
                }
            };

    public Preference.OnPreferenceClickListener introductionClickListener =
            new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    startIntroductionActivity();
                    return true;
                }
            };

    /**
     * Values that are not Boolean are ignored, but the change is still accepted.
     */
    public Preference.OnPreferenceChangeListener ixbetoStateChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if (newValue instanceof Boolean) {
                Logger.flowCheck(TAG, "ixbeto switch state:" + newValue);
                // The logger is updated before the off or on side effects below run.
                ixbetoStateRepository.setEnabled((Boolean) newValue);
                // Turning IxbeTo off clears the device UUID and analytics and finishes background
                // activities. setChecked does not invoke the improvement switch's change listener,
                // so improvementChangeListener's side effects are not triggered here.
                if (!(Boolean)newValue) {
                    privacyChecker.clearDeviceUuidAndAnalytics(context);
                    improvementSwitch.setChecked(false);
                    ActivityControllerUtil.INSTANCE.finishAllBackgroundActivities(getActivity());
                } else {
                    // Turning IxbeTo on re-enables sync. Turning it off does not touch the sync
                    // setting here.
                    SyncSettings.setSyncEnabled(context, true);
                }
            }
            return true;
        }
    };

    /**
     * Agreeing refreshes the privacy state. Declining requests a privacy update and finishes the
     * background activities.
     */
    public Preference.OnPreferenceChangeListener crossBorderChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            Logger.logInfo(TAG, "crossBorder onPreferenceChange" + newValue);
            if (!(newValue instanceof Boolean)) {
                Logger.debug(TAG, "newValue is not boolean value");
                return true;
            }
            boolean isAgreed = (Boolean) newValue;
            if (isAgreed) {
                privacyChecker.refreshPrivacyState();
            } else {
                privacyChecker.requestPrivacyUpdate();
                ActivityControllerUtil.INSTANCE.finishAllBackgroundActivities(getActivity());
            }

            return true;

        }
    };

    /**
     * Forwards the new value both to the event logger's visibility and to the improvement process
     * adapter.
     */
    public Preference.OnPreferenceChangeListener improvementChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if (newValue instanceof Boolean) {
                Logger.logInfo(TAG, "Improvement switch state:" + newValue);
                ixbetoStateRepository.setVisible((Boolean) newValue);
                improvementProcessAdapter.updateImprovementStatus((Boolean) newValue);
            }
            return true;
        }
    };

    /**
     * Dependencies are resolved at construction, so Koin must already be started when the fragment
     * is instantiated.
     */
    public SettingFragment() {
        privacyChecker = KoinJavaComponent.get(PrivacyCheckerAdapterForJava.class);
        ixbetoStateRepository = KoinJavaComponent.get(PrivacyEventLogger.class);
        improvementProcessAdapter = KoinJavaComponent.get(ImprovementProcessAdapterForJava.class);
    }

    public final void startAboutActivity() {
        Logger.logInfo(TAG, "startAboutActivity: ");
        Intent aboutIntent = new Intent(context, AboutActivity.class);
        // The intent is built with the base context but started through getContext() by
        // ActivityOverseaUtil.
        ActivityOverseaUtil.startupActivity(getContext(), aboutIntent);
    }

    public final void startIntroductionActivity() {
        Logger.logInfo(TAG, "startIntroductionActivity: ");
        Intent introductionActivity = new Intent(context, IntroductionActivity.class);
        // Started through the host activity with request code 0, so any result goes to the
        // activity's onActivityResult, not to this fragment.
        getActivity().startActivityForResult(introductionActivity, 0);
    }

    /**
     * Clicking the span opens the privacy display. The span text is drawn bold without the default
     * link underline.
     */
    public final ClickableSpan createCrossBorderSpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                privacyChecker.openPrivacyDisplay(getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }
        };
    }

    public final void setupCrossBorderDescription() {
        String privacyCenterName = context.getString(R.string.ixbeto_about_privacy_title_middle_sentence);
        String text = context.getString(R.string.ixbeto_cross_border_description_new);
        // Locale.ENGLISH fixes the formatting locale, so locale-sensitive conversions in the
        // pattern do not change with the device language. The privacy center name is inserted as
        // the format argument.
        SpannableString spannableString = new SpannableString(String.format(Locale.ENGLISH, text, privacyCenterName));

        List<String> strings = new ArrayList<>();
        strings.add(privacyCenterName);
        List<ClickableSpan> spans = new ArrayList<>();
        spans.add(createCrossBorderSpan());

        // Passes the name and its span as single-element lists, so the clickable text is the
        // inserted privacy center name.
        SpannableTextKt.applyClickableSpans(spannableString, getActivity(), strings, spans);

        HwTextView switchDescription = getActivity().findViewById(R.id.switch_description);
        switchDescription.setText(spannableString);
        // LinkMovementMethod is needed for taps on the ClickableSpan to reach onClick.
        switchDescription.setMovementMethod(LinkMovementMethod.getInstance());
        // The extra notice is appended after the spanned text, on a new line.
        switchDescription.append(System.lineSeparator());
        switchDescription.append(context.getString(R.string.ixbeto_oversea_notice_aspiger_for_more_text1));
    }

    /**
     * Rebuilds the description, adds the switch back to the screen and checks it according to
     * isPrivacyAgreed. setChecked does not invoke crossBorderChangeListener, so no privacy request
     * is made here.
     */
    public final void showCrossBorderSection(HwTextView switchDescription) {
        setupCrossBorderDescription();
        boolean agreed = privacyChecker.isPrivacyAgreed();
        preferenceScreen.addPreference(crossBorderSwitch);
        switchDescription.setVisibility(View.VISIBLE);
        crossBorderSwitch.setChecked(agreed);
    }

    /**
     * Adds a bottom margin of ui_dp_24 to the settings column, but only when it sits in a
     * LinearLayout. It returns when the column is absent.
     */
    public final void adjustColumnMargin() {
        FrameLayout column = getActivity().findViewById(R.id.settings_fragment_column);
        if (column == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = column.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).setMargins(0, 0, 0,
                    getActivity().getResources().getDimensionPixelSize(R.dimen.ui_dp_24));
            column.setLayoutParams(layoutParams);
        }
    }

    /**
     * Removes the switch from the screen, hides its description and adds the bottom margin to the
     * column.
     */
    public final void hideCrossBorderSection(HwTextView switchDescription) {
        preferenceScreen.removePreference(crossBorderSwitch);
        switchDescription.setVisibility(View.GONE);
        adjustColumnMargin();
    }

    public final void initPreferences() {
        preferenceScreen = getPreferenceScreen();

        // Preference keys must match settings_preference. A missing key gives null and its
        // listener is skipped, and a key bound to a non-switch preference throws
        // ClassCastException at the cast.
        ixbetoStateSwitch = (SwitchPreference) this.findPreference("ixbeto_state");
        if (ixbetoStateSwitch != null) {
            ixbetoStateSwitch.setOnPreferenceChangeListener(ixbetoStateChangeListener);
            IntroductionFragmentHelper.setSwitchSummaryForRegion(ixbetoStateSwitch);
        }

        introductionPreference = this.findPreference("introduction");
        if (introductionPreference != null) {
            introductionPreference.setOnPreferenceClickListener(introductionClickListener);
        }

        aboutPreference = this.findPreference("about");
        if (aboutPreference != null) {
            aboutPreference.setOnPreferenceClickListener(aboutClickListener);
        }

        crossBorderSwitch = (SwitchPreference) this.findPreference("AREA_PREFERENCE_CROSS_BORDER_STATUE");
        if (crossBorderSwitch != null) {
            crossBorderSwitch.setOnPreferenceChangeListener(crossBorderChangeListener);
        }

        improvementSwitch = (SwitchPreference) this.findPreference("ixbeto_improvement");
        if (improvementSwitch != null) {
            improvementSwitch.setOnPreferenceChangeListener(improvementChangeListener);
        }

        // Removes the introduction entry on a pad and adds it on other devices.
        updateIntroductionVisibility();
    }

    public final void updateIntroductionVisibility() {
        if (ScreenUtil.isPad()) {
            getPreferenceScreen().removePreference(introductionPreference);
        } else {
            getPreferenceScreen().addPreference(introductionPreference);
        }
    }

    /**
     * Defaults to enabled when the setting is absent. Examples: null → true, "0" → false, "1" or
     * "5" → true, "abc" → false through NumberFormatException. setChecked does not fire
     * ixbetoStateChangeListener, so none of its side effects run here.
     */
    public final void updateIxbetoState() {
        boolean ixbeToEnable = true;
        String ixbeToState = SecureSettings.getString(context.getContentResolver(), "ixbeto_enabled");
        try {
            if (ixbeToState != null) {
                ixbeToEnable = Integer.parseInt(ixbeToState) != 0;
            }
        } catch (NumberFormatException e) {
            ixbeToEnable = false;
            Logger.flowCheck(TAG, "NumberFormatException: " + e.getMessage());
        }
        this.ixbetoStateSwitch.setChecked(ixbeToEnable);
        Logger.flowCheck(TAG, "onResume ixbeToState: " + ixbeToState + ",ixbeToEnable:"
                + ixbeToEnable);
    }

    /**
     * Returns without changing anything when the switch or the description view is missing. When
     * isAgreementUpdateNeeded is true the section is shown, otherwise it is hidden.
     */
    public final void updateCrossBorderVisibility() {
        if (crossBorderSwitch == null) {
            Logger.logInfo(TAG, "borderCrossSwitch is null");
            return;
        }
        HwTextView switchDescription = getActivity().findViewById(R.id.switch_description);
        if (switchDescription == null) {
            Logger.logInfo(TAG, "switchDescription is null");
            return;
        }
        boolean isNeedDisplayCrossBorder = privacyChecker.isAgreementUpdateNeeded();
        if (!isNeedDisplayCrossBorder) {
            hideCrossBorderSection(switchDescription);
        } else {
            showCrossBorderSection(switchDescription);
        }
    }

    /**
     * Callback given to the improvement adapter so the list height is recomputed after the
     * improvement view changes.
     */
    private void refreshListHeight() {
        adjustListViewHeight();
    }

    public final void updateImprovementState() {
        if (improvementSwitch != null) {
            // The adapter receives the switch and the screen together with the height-refresh
            // callback.
            improvementProcessAdapter.updateImprovementView(improvementSwitch, preferenceScreen, () ->
                refreshListHeight()
            );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity's base context, not the activity itself. It is used for strings,
        // intents and the content resolver.
        this.context = this.getActivity().getBaseContext();

        // initPreferences must come after this call, because findPreference only sees preferences
        // that have been loaded from the XML.
        addPreferencesFromResource(R.xml.settings_preference);
        initPreferences();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logInfo(TAG, "onResume: SettingFragment");
        if (this.context == null) {
            return;
        }
        // Order: the IxbeTo switch state first, then the cross-border section, then the
        // improvement switch and list height.
        updateIxbetoState();
        updateCrossBorderVisibility();
        updateImprovementState();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (view.findViewById(android.R.id.list) instanceof ListView) {
            ListView listView = view.findViewById(android.R.id.list);
            // A transparent drawable hides the dividers, but their height is still counted in
            // adjustListViewHeight.
            listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Sets the ListView height to the sum of its item heights so the whole list is laid out
     * without inner scrolling. It does nothing when there is no view yet.
     */
    public final void adjustListViewHeight() {
        if (getView() != null) {
            final ListView listView = getView().findViewById(android.R.id.list);
            if (listView == null) {
                Logger.error(TAG, "listView is null!");
                return;
            }

            ViewCommonConfigure viewCommonConfigure = KoinJavaComponent.get(ViewCommonConfigure.class);
            viewCommonConfigure.configureListViewStyle(listView);

            // Posted so it runs after layout, when listView.getWidth() reflects the real width
            // used for the AT_MOST width spec.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    //listView中adapter为null时跳过
                    if(!(listView.getAdapter() instanceof BaseAdapter)){
                        return;
                    }
                    BaseAdapter listAdapter = (BaseAdapter)listView.getAdapter();
                    int totalHeight = 0;
                    int widthValue = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
                    for (int i = 0; i < listAdapter.getCount(); i++) {
                        // Fresh item views are created with no convertView and measured with
                        // height spec 0, which is UNSPECIFIED, so each item reports its natural
                        // height.
                        View listItem = listAdapter.getView(i, null, listView);
                        listItem.measure(widthValue, 0);
                        // The measured height already includes the item's vertical padding.
                        totalHeight += listItem.getMeasuredHeight();
                    }
                    ViewGroup.LayoutParams params = listView.getLayoutParams();
                    // Example: four items of 56 px each with a 1 px divider give 224 + 3 × 1 = 227
                    // px.
                    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
                    listView.setLayoutParams(params);
                    listView.requestLayout();
                }
            });
        }
    }
}
