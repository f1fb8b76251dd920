/*
 * Declares the binding API for the select alert dialog item layout: the bound text view plus two
 * bindable values, a line-visibility flag and the text. Each static bind and inflate overload
 * either supplies the default binding component from DataBindingUtil or takes one explicitly, then
 * hands the layout id to ViewDataBinding. The runtime then finds the concrete subclass through the
 * module's mapper. Setters are abstract so the subclass can mark values dirty and schedule a
 * rebind, and getters return the stored fields.
 */
package com.huawei.scanner.hivisioncommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.scanner.hivisioncommon.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

/**
 * Base data binding class of the select alert dialog item layout.
 */
public abstract class ItemLayoutSelectAlertDialogBinding extends ViewDataBinding {
    @NonNull
    public final HwTextView textView;

    @Bindable
    public Boolean mIsShowLine;

    @Bindable
    public String mText;

    /**
     * localFieldCount is the number of observable fields the subclass tracks.
     */
    public ItemLayoutSelectAlertDialogBinding(Object bindingComponent, View root, int localFieldCount, HwTextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }

    /**
     * Attaches a binding to an already inflated view of this layout, using the default component.
     */
    public static ItemLayoutSelectAlertDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemLayoutSelectAlertDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                             boolean attachToRoot) {
        // Inflates with the default component; attachToRoot controls whether the new view is added
        // to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setIsShowLine(@Nullable Boolean isShowLine);

    @Nullable
    public Boolean getIsShowLine() {
        return mIsShowLine;
    }

    public abstract void setText(@Nullable String text);

    @Nullable
    public String getText() {
        return mText;
    }

    @Deprecated
    public static ItemLayoutSelectAlertDialogBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast only succeeds when the view was inflated from this layout, so the mapper
        // returns this binding type.
        return (ItemLayoutSelectAlertDialogBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_layout_select_alert_dialog);
    }

    @Deprecated
    @NonNull
    public static ItemLayoutSelectAlertDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                             boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemLayoutSelectAlertDialogBinding) ViewDataBinding.inflateInternal(
                inflater, R.layout.item_layout_select_alert_dialog, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemLayoutSelectAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemLayoutSelectAlertDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates without a parent, so the caller must attach the returned root view itself.
        return (ItemLayoutSelectAlertDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_layout_select_alert_dialog,
                null, false, bindingComponent);
    }
}
