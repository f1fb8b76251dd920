/*
 * Backs the settings screen with three switch preferences found by key. onResume sets their
 * checked states from Settings.Global values and UserExperienceUtils. Change listeners for the
 * first two switches are separate classes built with this fragment. The static helpers take the
 * fragment to write the global settings, start AgreementActivity or show a confirm dialog through
 * IxbeToDialogActivity. They read mContext, so they work only after onCreate has set it.
 */
package com.huawei.hitouch.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.support.compat.R;

import com.huawei.hitouch.app.AgreementActivity;
import com.huawei.hitouch.app.dialog.ConfirmDialog;
import com.huawei.hitouch.app.dialog.IxbeToDialogActivity;
import com.huawei.hitouch.utils.ActivityUtils;
import com.huawei.hitouch.utils.LogUtils;
import com.huawei.hitouch.utils.UserExperienceUtils;

public class SettingFragment extends PreferenceFragment {
    static final String TAG = SettingFragment.class.getSimpleName();
    ConfirmDialog agreementDialog;
    SwitchPreference improvementSwitch;
    Context mContext;
    private Preference.OnPreferenceChangeListener ixbeToChangeListener = new IxbeToStateChangeListener(this);
    private SwitchPreference ixbeToSwitch;
    private Preference.OnPreferenceChangeListener resourceUpdateChangeListener = new ResourceUpdateStateChangeListener(this);
    SwitchPreference resourceUpdateSwitch;

    static void startAgreementActivity(SettingFragment fragment) {
        fragment.startActivity(new Intent(fragment.mContext, AgreementActivity.class));
    }

    static void setIxbeToEnabled(SettingFragment fragment, boolean enabled) {
        // ixbeto_enabled is stored as 1 or 0, and onResume reads it back with parseInt.
        R.f(enabled);
        Settings.Global.putInt(fragment.mContext.getContentResolver(), "ixbeto_enabled", enabled ? 1 : 0);
    }

    static void setResourceUpdateAgreed(SettingFragment fragment, boolean agreed) {
        // The flag is stored as the text true or false, and onResume parses it with
        // Boolean.parseBoolean.
        Settings.Global.putString(fragment.mContext.getContentResolver(), "ixbeto_user_agree_resource_update",
                Boolean.toString(agreed));
    }

    static void showAgreementDialog(SettingFragment fragment) {
        Intent intent = new Intent(fragment.mContext, IxbeToDialogActivity.class);
        intent.putExtra("dialog_description", "action_dialog_single_alert");
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_message_content_id", 2131230866);
        bundle.putInt("dialog_positive_content_id", 2131230759);
        bundle.putInt("dialog_negative_content_id", 2131230757);
        // The old dialog's callback is cleared before replacement, so only the newest
        // ConfirmDialog keeps one.
        if (fragment.agreementDialog != null) {
            fragment.agreementDialog.callback = null;
        }
        fragment.agreementDialog = new ConfirmDialog(new AgreementDialogCallback(fragment));
        // The dialog's binder travels inside the extras bundle along with the three content ids.
        bundle.putBinder("dialog_manual_call_back", fragment.agreementDialog.binder);
        intent.putExtra("dialog_description_data", bundle);
        ActivityUtils.startActivitySafely(fragment.mContext, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity's base context is kept for the content resolver and for the intents the
        // helpers build.
        this.mContext = getActivity().getBaseContext();
        addPreferencesFromResource(2131099649);
        this.ixbeToSwitch = (SwitchPreference) findPreference("ixbeto_state");
        if (this.ixbeToSwitch != null) {
            this.ixbeToSwitch.setOnPreferenceChangeListener(this.ixbeToChangeListener);
        }
        this.resourceUpdateSwitch = (SwitchPreference) findPreference("resource_update_state");
        if (this.resourceUpdateSwitch != null) {
            this.resourceUpdateSwitch.setOnPreferenceChangeListener(this.resourceUpdateChangeListener);
        }
        // The improvement switch gets no change listener here; its state is only set in onResume.
        this.improvementSwitch = (SwitchPreference) findPreference("ixbeto_improvement");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.improvementSwitch != null) {
            this.improvementSwitch.setChecked(UserExperienceUtils.isImprovementEnabled());
        }
        String ixbeToSwitchState = Settings.Global.getString(this.mContext.getContentResolver(), "ixbeto_enabled");
        // A missing value counts as on, 0 as off and any other integer as on; a non-numeric value
        // makes parseInt throw NumberFormatException.
        boolean ixbeToSwitchOn = ixbeToSwitchState == null || Integer.parseInt(ixbeToSwitchState) != 0;
        this.ixbeToSwitch.setChecked(ixbeToSwitchOn);
        // When IxbeTo is off, only the improvement switch's displayed state is unchecked.
        // UserExperienceUtils is not changed.
        if (!ixbeToSwitchOn && this.improvementSwitch != null) {
            this.improvementSwitch.setChecked(false);
        }
        // A missing value parses as false, unlike ixbeto_enabled above.
        boolean ixbeToResourceUpdateOn = Boolean.parseBoolean(Settings.Global.getString(this.mContext.getContentResolver(), "ixbeto_user_agree_resource_update"));
        this.resourceUpdateSwitch.setChecked(ixbeToResourceUpdateOn);
        LogUtils.print(TAG, "onResume ixbeToState: " + ixbeToSwitchState + ";ixbeToResourceUpdateState: " + ixbeToResourceUpdateOn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.agreementDialog != null) {
            // Clearing the callback, as showAgreementDialog does before replacing the dialog,
            // leaves no callback on the dialog after destruction.
            this.agreementDialog.callback = null;
            this.agreementDialog = null;
        }
    }
}
