/*
 * Builds the flash light binding by having mapBindings collect the inflated views into a
 * three-slot array. The root layout sits at index 0, and sViewsWithIds puts flash_button at 1 and
 * flash_state_tip at 2. With no variables or observed fields, invalidateAll only sets the dirty
 * flag and requests a rebind. executeBindings then just resets that flag to zero.
 */
package com.huawei.scanner.cameramodule.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.huawei.scanner.cameramodule.R;

public class FragmentFlashLightBindingImpl extends FragmentFlashLightBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.flash_button, 1);
        sViewsWithIds.put(R.id.flash_state_tip, 2);
    }
    /**
     * Set to -1 so the binding counts as pending until executeBindings first runs; guarded by the
     * lock on this.
     */
    private long mDirtyFlags = -1L;

    public FragmentFlashLightBindingImpl(@Nullable DataBindingComponent bindingComponent,
        @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentFlashLightBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // Slots are cast by type in constructor order, so passing slot 0 where the ImageView is
        // expected would throw ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the root layout's tag so setRootTag can record this binding on the root.
        this.flashLayoutClick.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
