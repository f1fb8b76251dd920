package com.huawei.hitouch.settings;

import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hitouch.utils.ViewHelper;

public class CustomPreference extends Preference {
    /**
     * Every view this preference builds passes through ViewHelper.adjustPreferenceView before it
     * is returned.
     */
    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        ViewHelper.adjustPreferenceView(view, getContext());
        return view;
    }

    protected CustomPreference() {
        super(null);
    }
}
