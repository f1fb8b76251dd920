/*
 * Declares the abstract data-binding class for the shortcut-bar fragment layout. It exposes the
 * root RelativeLayout and a bindable view model, and inflates the layout through
 * ViewDataBinding.inflateInternal. The concrete subclass supplies setViewModel and the binding
 * logic, and inflate reaches inflateWithComponent with the default component.
 */
package com.huawei.ixbeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.ixbeto.R;
import com.huawei.ixbeto.shortcut.ShortcutBarViewModel;

public abstract class FragmentShortcurBarBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    @Bindable
    public ShortcutBarViewModel viewModel;

    /**
     * The int is handed to ViewDataBinding as the number of local fields the binding observes; the
     * generated subclass passes 1.
     */
    public FragmentShortcurBarBinding(Object obj, View view, int i, AppCompatImageView appCompatImageView, RelativeLayout relativeLayout, LinearLayout linearLayout) {
        super(obj, view, i);
        this.rootLayout = relativeLayout;
    }

    public abstract void setViewModel(@Nullable ShortcutBarViewModel shortcutBarViewModel);

    @NonNull
    public static FragmentShortcurBarBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Uses DataBindingUtil.getDefaultComponent(), so callers need not supply a component.
        return inflateWithComponent(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentShortcurBarBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        // inflateInternal creates whatever binding the data-binding mapper registered for
        // R.layout.fragment_shortcur_bar, so this cast depends on that layout being bound to this
        // class; z says whether the inflated view is attached to viewGroup.
        return (FragmentShortcurBarBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_shortcur_bar, viewGroup, z, obj);
    }
}
