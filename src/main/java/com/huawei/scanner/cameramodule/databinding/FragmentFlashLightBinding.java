/*
 * Holds the flash button, its clickable ConstraintLayout and the state tip of the
 * fragment_flash_light layout as public final fields, which a subclass fills through the
 * constructor. Static factories either inflate that layout or bind a view already inflated from
 * it. The overloads without a component take DataBindingUtil's default component and delegate to
 * the deprecated overloads that accept one. Those overloads pass the layout id to ViewDataBinding
 * to create the concrete binding.
 */
package com.huawei.scanner.cameramodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import com.huawei.scanner.cameramodule.R;

/**
 * 闪光灯控件
 *
 */
public abstract class FragmentFlashLightBinding extends ViewDataBinding {

    /**
     * ImageView with id flash_button, taken from slot 1 of the mapped views.
     */
    @NonNull
    public final ImageView flashButton;

    /**
     * Root ConstraintLayout of the layout, taken from slot 0.
     */
    @NonNull
    public final ConstraintLayout flashLayoutClick;

    /**
     * TextView with id flash_state_tip, taken from slot 2.
     */
    @NonNull
    public final TextView flashStateTip;

    /**
     * Parameter order is button, layout, tip, which differs from the slot order 1, 0, 2 used by
     * the subclass.
     */
    public FragmentFlashLightBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView flashButton, ConstraintLayout flashLayoutClick, TextView flashStateTip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flashButton = flashButton;
        this.flashLayoutClick = flashLayoutClick;
        this.flashStateTip = flashStateTip;
    }

    public static FragmentFlashLightBinding bind(@NonNull View view) {
        // Uses the value from DataBindingUtil.getDefaultComponent() as the component for the deprecated overload.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFlashLightBinding inflate(
        @NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup root, final boolean attachToParent) {
        // Same as the four-argument overload, with the component from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFlashLightBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from fragment_flash_light, because
        // ViewDataBinding.bind resolves the binding by this layout id.
        return (FragmentFlashLightBinding)bind(component, view, R.layout.fragment_flash_light);
    }

    @Deprecated
    @NonNull
    public static FragmentFlashLightBinding inflate(
        @NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup root, final boolean attachToParent,
        @Nullable final Object component) {
        // With attachToParent false, a non-null root only supplies layout parameters and the
        // inflated view stays unattached.
        return ViewDataBinding.<FragmentFlashLightBinding>inflateInternal(inflater, R.layout.fragment_flash_light, root, attachToParent, component);
    }

    @NonNull
    public static FragmentFlashLightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentFlashLightBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No root and false: the view is detached, and its root layout parameters are not
        // generated from a parent.
        return (FragmentFlashLightBinding)ViewDataBinding.<FragmentFlashLightBinding>inflateInternal(inflater, R.layout.fragment_flash_light, null, false, component);
    }
}
