/*
 * Declares the typed holder for the views of the layout_fragment_selection layout: final fields
 * keep each named view, a bindable field keeps the view model, and two static inflate methods
 * build an instance through the data binding library. LayoutFragmentSelectionBindingImpl supplies
 * the views to the constructor from its id-to-slot array and implements setViewModel, which stores
 * the model and schedules a rebind. Callers inflate first and then set the view model, since the
 * bound background bitmap is read from it.
 */
package com.huawei.ixbeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.ixbeto.R;
import com.huawei.ixbeto.immersive.view.ImmersiveGestureImageView;
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModel;
import com.huawei.scanner.basicmodule.activity.crop.customview.CropImageView;
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

public abstract class LayoutFragmentSelectionBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout firstFrame;
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final RelativeLayout firstRelativeLayout;
    @NonNull
    public final FrameLayout fourthFrame;
    @NonNull
    public final ImageView fourthImage;
    @NonNull
    public final RelativeLayout fourthRelativeLayout;
    @NonNull
    public final ImmersiveGestureImageView gestureImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final RelativeLayout secondRelativeLayout;
    @NonNull
    public final ImageView thirdImage;
    @NonNull
    public final RelativeLayout thirdRelativeLayout;
    /**
     * Not final and null until setViewModel assigns it; LayoutFragmentSelectionBindingImpl reads
     * it in executeBindings, where a null model leads to a null bitmap being bound.
     */
    @Bindable
    public SelectionFragmentViewModel viewModel;
    @NonNull
    public final FrameLayout secondFrame;
    @NonNull
    public final FrameLayout thirdFrame;
    @NonNull
    public final RelativeLayout fifthRelativeLayout;
    @NonNull
    public final ImageView fifthImage;
    @NonNull
    public final CropImageView cropImage;
    @NonNull
    public final LinearLayout linearContainer;
    @NonNull
    public final HwBubbleLayout bubbleLayout;

    /**
     * The view arguments come in a different order from the field declarations, and the subclass
     * fills them positionally from its slot array, so reordering parameters here must be matched
     * by the casts there. localFieldCount is how many observable fields the base class tracks; the
     * subclass passes 0.
     */
    public LayoutFragmentSelectionBinding(Object bindingComponent, View root, int localFieldCount,
                                          FrameLayout firstFrame, FrameLayout secondFrame, FrameLayout thirdFrame,
                                          RelativeLayout firstRelativeLayout, FrameLayout fourthFrame, ImageView firstImage,
                                          ImmersiveGestureImageView gestureImage, ImageView secondImage, CropImageView cropImage,
                                          RelativeLayout secondRelativeLayout, RelativeLayout thirdRelativeLayout, ImageView thirdImage,
                                          RelativeLayout fourthRelativeLayout, LinearLayout linearContainer, HwBubbleLayout bubbleLayout,
                                          HwButton button, HwTextView textView, ImageView fourthImage,
                                          RelativeLayout fifthRelativeLayout, ImageView fifthImage) {
        super(bindingComponent, root, localFieldCount);
        this.firstFrame = firstFrame;
        this.secondFrame = secondFrame;
        this.thirdFrame = thirdFrame;
        this.firstRelativeLayout = firstRelativeLayout;
        this.fourthFrame = fourthFrame;
        this.firstImage = firstImage;
        this.gestureImage = gestureImage;
        this.secondImage = secondImage;
        this.cropImage = cropImage;
        this.secondRelativeLayout = secondRelativeLayout;
        this.thirdRelativeLayout = thirdRelativeLayout;
        this.thirdImage = thirdImage;
        this.fourthRelativeLayout = fourthRelativeLayout;
        this.linearContainer = linearContainer;
        this.bubbleLayout = bubbleLayout;
        this.fourthImage = fourthImage;
        this.fifthRelativeLayout = fifthRelativeLayout;
        this.fifthImage = fifthImage;
    }

    /**
     * Uses the default component from DataBindingUtil; with attachToParent true the inflated root
     * is added to viewGroup, otherwise viewGroup only supplies layout parameters.
     */
    @NonNull
    public static LayoutFragmentSelectionBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return LayoutFragmentSelectionBinding.inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutFragmentSelectionBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent,
                                                         @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout resource and returns the binding that the data
        // binding library creates for it, typed as this class.
        return ViewDataBinding.inflateInternal(layoutInflater, R.layout.layout_fragment_selection, viewGroup, attachToParent, bindingComponent);
    }

    /**
     * The implementation stores the model, marks it dirty and requests a rebind, so the view
     * updates on the next binding pass rather than at once.
     */
    public abstract void setViewModel(@Nullable SelectionFragmentViewModel selectionFragmentViewModel);
}
