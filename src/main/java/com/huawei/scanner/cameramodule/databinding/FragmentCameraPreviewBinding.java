/*
 * Holds the three views of the fragment_camera_preview layout as public final fields, which a
 * subclass fills through the constructor. Static factories return a binding either by inflating
 * that layout or by binding a view already inflated from it. The short overloads fetch the default
 * component from DataBindingUtil and pass it on to the deprecated overloads that take a component.
 * Those overloads hand the layout id to ViewDataBinding, which builds the concrete binding.
 */
package com.huawei.scanner.cameramodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import com.huawei.scanner.cameramodule.R;

/**
 * 摄像头fragment
 *
 */
public abstract class FragmentCameraPreviewBinding extends ViewDataBinding {

    /**
     * Root ConstraintLayout of the layout, taken from slot 0 of the view array the subclass maps.
     */
    @NonNull
    public final ConstraintLayout cameraPreview;

    /**
     * FrameLayout with id flashContainer, taken from slot 2 of the mapped views.
     */
    @NonNull
    public final FrameLayout flashContainer;

    /**
     * Guideline with id horizontal_guideline, taken from slot 1 of the mapped views.
     */
    @NonNull
    public final Guideline horizontalGuideline;

    /**
     * Stores the given views without checking them; _localFieldCount is passed up as the number of
     * observed fields, which the subclass sets to 0.
     */
    public FragmentCameraPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout cameraPreview, FrameLayout flashContainer, Guideline horizontalGuideline) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cameraPreview = cameraPreview;
        this.flashContainer = flashContainer;
        this.horizontalGuideline = horizontalGuideline;
    }

    public static FragmentCameraPreviewBinding bind(@NonNull View view) {
        // Uses the value from DataBindingUtil.getDefaultComponent() as the component for the deprecated overload.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCameraPreviewBinding inflate(
        @NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup root, final boolean attachToParent) {
        // Same as the four-argument overload, with the component taken from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCameraPreviewBinding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding.bind resolves the binding for this layout id, and the cast assumes the
        // view was inflated from fragment_camera_preview.
        return (FragmentCameraPreviewBinding)bind(component, view, R.layout.fragment_camera_preview);
    }

    @Deprecated
    @NonNull
    public static FragmentCameraPreviewBinding inflate(
        @NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup root, final boolean attachToParent,
        @Nullable final Object component) {
        // Inflates and binds in one step; with attachToParent false and a non-null root, the root
        // only supplies layout parameters and the view is not added to it.
        return ViewDataBinding.<FragmentCameraPreviewBinding>inflateInternal(inflater, R.layout.fragment_camera_preview, root, attachToParent, component);
    }

    @NonNull
    public static FragmentCameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentCameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null root with false leaves the inflated view detached, so the caller must add
        // getRoot() to a parent itself.
        return (FragmentCameraPreviewBinding)ViewDataBinding.<FragmentCameraPreviewBinding>inflateInternal(inflater, R.layout.fragment_camera_preview, null, false, component);
    }
}
