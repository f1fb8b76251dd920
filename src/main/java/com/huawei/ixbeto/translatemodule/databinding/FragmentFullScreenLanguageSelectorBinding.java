/*
 * Gives typed access to the fragment_full_screen_language_selector layout. The static inflate
 * methods pass the layout id to ViewDataBinding.inflateInternal and return the binding. The
 * rootContainer field holds the root RelativeLayout, and the view model arrives through
 * setViewModel, which a subclass implements.
 */
package com.huawei.ixbeto.translatemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;
import com.huawei.ixbeto.translatemodule.R;
import com.huawei.ixbeto.translatemodule.languageselector.FullScreenLanguageSelectorViewModel;

public abstract class FragmentFullScreenLanguageSelectorBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout rootContainer;

    /**
     * The int goes to ViewDataBinding as the count of locally observed fields; only the
     * RelativeLayout is kept.
     */
    public FragmentFullScreenLanguageSelectorBinding(Object obj, View view, int i, RelativeLayout relativeLayout) {
        super(obj, view, i);
        this.rootContainer = relativeLayout;
    }

    @NonNull
    public static FragmentFullScreenLanguageSelectorBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Falls back to the default DataBindingComponent from DataBindingUtil, which is null
        // unless one was set.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentFullScreenLanguageSelectorBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object obj) {
        // inflateInternal looks up the binding made for this layout id, and the cast assumes that
        // binding extends this class.
        return (FragmentFullScreenLanguageSelectorBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_full_screen_language_selector, viewGroup, attachToParent, obj);
    }

    public abstract void setViewModel(@Nullable FullScreenLanguageSelectorViewModel viewModel);
}
