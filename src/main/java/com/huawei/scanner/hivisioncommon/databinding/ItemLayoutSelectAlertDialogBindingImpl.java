/*
 * Applies the item's two values to its views: the text goes into the text view, and a boolean
 * shows or hides a second view. Each setter stores its value, sets a dirty bit and asks for a
 * rebind, and executeBindings later reads and clears the bits under the object lock and updates
 * only the views affected. Bit 1 stands for the line flag, bit 2 for the text, and bit 4 for
 * "refresh everything", which the constructor sets so the first pass fills in every view.
 */
package com.huawei.scanner.hivisioncommon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.scanner.hivisioncommon.BR;
import com.huawei.uikit.hwtextview.widget.HwTextView;

/**
 * Data binding implementation of the select alert dialog item layout.
 */
public class ItemLayoutSelectAlertDialogBindingImpl extends ItemLayoutSelectAlertDialogBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ConstraintLayout mboundView0;

    @NonNull
    private final View mboundView2;

    /**
     * Starts as all ones, so hasPendingBindings reports pending work even before invalidateAll
     * runs.
     */
    private long mDirtyFlags = -1L;

    public ItemLayoutSelectAlertDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the three tagged views of the layout, in the order root, text view, line view,
        // into an array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemLayoutSelectAlertDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (HwTextView) bindings[1]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Tags were only needed to find the bound views, so they are cleared once each view is
        // held.
        this.mboundView0.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        this.textView.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with bit 4 alone; executeBindings tests masks 5 and 6, so this
            // one bit refreshes both views.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.isShowLine == variableId) {
            setIsShowLine((Boolean) variable);
        } else if (BR.text == variableId) {
            setText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIsShowLine(@Nullable Boolean isShowLine) {
        this.mIsShowLine = isShowLine;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.isShowLine);
        super.requestRebind();
    }

    @Override
    public void setText(@Nullable String text) {
        this.mText = text;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.text);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (field count 0), so there is never a change to react
        // to.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Reads and clears the flags in a single locked step, so a setter running at the same
        // moment sets bits that are kept for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        Boolean isShowLine = mIsShowLine;
        String text = mText;
        int isShowVar = 0;
        // Mask 5 is the line flag or "refresh everything". For example, after only setText the
        // flags are 2, so 2 & 5 = 0 leaves visibility alone, while 2 & 6 = 2 updates the text.
        if ((dirtyFlags & 5L) != 0) {
            // safeUnbox turns null into false, so a null flag hides the line just like false does;
            // only true makes it VISIBLE.
            boolean isShowLineVar = !ViewDataBinding.safeUnbox(isShowLine);
            if ((dirtyFlags & 5L) != 0) {
                if (isShowLineVar) {
                    dirtyFlags |= 16L;
                } else {
                    dirtyFlags |= 8L;
                }
            }
            // INVISIBLE keeps the line's space when it is hidden.
            isShowVar = isShowLineVar ? View.INVISIBLE : View.VISIBLE;
        }
        if ((dirtyFlags & 5L) != 0) {
            this.mboundView2.setVisibility(isShowVar);
        }
        if ((dirtyFlags & 6L) != 0) {
            TextViewBindingAdapter.setText(this.textView, text);
        }
    }
}
