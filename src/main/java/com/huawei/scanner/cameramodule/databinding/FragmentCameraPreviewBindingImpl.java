/*
 * Builds the camera preview binding by walking the inflated tree once with mapBindings into a
 * three-slot array. The root lands at index 0, and sViewsWithIds places the guideline at 1 and the
 * flash container at 2. Those views are passed to the parent constructor. There are no variables
 * or observed fields, so the dirty-flag cycle runs only from invalidateAll, which marks the
 * binding dirty and requests a rebind, to executeBindings, which clears the flag without touching
 * any view.
 */
package com.huawei.scanner.cameramodule.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.huawei.scanner.cameramodule.R;

public class FragmentCameraPreviewBindingImpl extends FragmentCameraPreviewBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.horizontal_guideline, 1);
        sViewsWithIds.put(R.id.flashContainer, 2);
    }
    /**
     * Starts at -1 so hasPendingBindings reports true before the constructor's invalidateAll runs;
     * every read and write holds the lock on this.
     */
    private long mDirtyFlags = -1L;

    public FragmentCameraPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent,
        @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentCameraPreviewBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            );
        // Clears the root's tag before setRootTag stores this binding on the root view.
        this.cameraPreview.setTag(null);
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
