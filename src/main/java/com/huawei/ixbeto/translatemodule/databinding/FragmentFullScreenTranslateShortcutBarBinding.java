/*
 * Gives typed access to the fragment_full_screen_translate_shortcut_bar layout and its view model.
 * The static inflate methods pass the layout id to ViewDataBinding.inflateInternal. The root
 * RelativeLayout is kept in rootContainer, and the view model is held in the bindable viewModel
 * field, which the subclass's setViewModel fills.
 */
package com.huawei.ixbeto.translatemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;
import com.huawei.ixbeto.translatemodule.R;
import com.huawei.ixbeto.translatemodule.fullscreentranslate.shortcutbar.FullScreenTranslateShortcutBarViewModel;

public abstract class FragmentFullScreenTranslateShortcutBarBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootContainer;
    @Bindable
    public FullScreenTranslateShortcutBarViewModel viewModel;

    /**
     * Takes btnMore and shortcutsContainer but does not store them; only rootContainer is kept as
     * a field.
     */
    public FragmentFullScreenTranslateShortcutBarBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView btnMore, RelativeLayout rootContainer, LinearLayout shortcutsContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootContainer = rootContainer;
    }

    @NonNull
    public static FragmentFullScreenTranslateShortcutBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent from DataBindingUtil, which is null unless one was
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentFullScreenTranslateShortcutBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated layout is added to root; the cast assumes the
        // binding made for this layout id extends this class.
        return (FragmentFullScreenTranslateShortcutBarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_full_screen_translate_shortcut_bar, root, attachToRoot, component);
    }

    public abstract void setViewModel(@Nullable FullScreenTranslateShortcutBarViewModel viewModel);
}
