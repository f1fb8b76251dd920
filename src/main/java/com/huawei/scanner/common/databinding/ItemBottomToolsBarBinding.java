/*
 * Declares the binding API for the item_bottom_tools_bar layout. It holds the layout's TextView
 * and the BottomTabState bound as its item variable. The short inflate and bind overloads pass
 * DataBindingUtil's default component to the deprecated variants. Those variants call
 * ViewDataBinding.inflateInternal or bind with R.layout.item_bottom_tools_bar. setItem is
 * abstract, so the concrete binding decides how a new item marks views dirty and schedules a
 * rebind. getItem only reads mItem.
 */
package com.huawei.scanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.ui.tab.BottomTabState;

import androidx.databinding.DataBindingUtil;

import com.huawei.scanner.common.R;

public abstract class ItemBottomToolsBarBinding extends ViewDataBinding {
    @NonNull
    public final TextView textView;

    @Bindable
    public BottomTabState mItem;

    /**
     * _localFieldCount is the number of observable slots the subclass tracks; the concrete binding
     * passes 5, one per LiveData it watches.
     */
    public ItemBottomToolsBarBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

    public abstract void setItem(@Nullable BottomTabState item);

    @Nullable
    public BottomTabState getItem() {
        return mItem;
    }

    @NonNull
    public static ItemBottomToolsBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the component from DataBindingUtil.getDefaultComponent(), so each short overload behaves like its
        // deprecated variant.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBottomToolsBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view already inflated from this layout rather than inflating a new one.
     */
    public static ItemBottomToolsBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemBottomToolsBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_bottom_tools_bar, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ItemBottomToolsBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with attachToRoot false gives a detached view, matching the one-argument
        // inflate above.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_bottom_tools_bar, null, false, component);
    }

    @Deprecated
    public static ItemBottomToolsBarBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind returns a ViewDataBinding, so the result is cast to this layout's type.
        return (ItemBottomToolsBarBinding) bind(component, view, R.layout.item_bottom_tools_bar);
    }
}
