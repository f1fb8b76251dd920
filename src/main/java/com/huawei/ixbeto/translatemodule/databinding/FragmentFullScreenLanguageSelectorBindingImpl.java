/*
 * Binds the language selector layout without updating any view. mapBindings is asked for one slot
 * with no includes or id table, so bindings[0] is the root RelativeLayout. dirtyFlags is the only
 * state: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is nonzero. setVariable routes only the
 * languageSelectorViewModel id to setViewModel.
 */
package com.huawei.ixbeto.translatemodule.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;
import com.huawei.hag.abilitykit.proguard.BindingIds;
import com.huawei.ixbeto.translatemodule.languageselector.FullScreenLanguageSelectorViewModel;

public class FragmentFullScreenLanguageSelectorBindingImpl extends FragmentFullScreenLanguageSelectorBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    public long dirtyFlags;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads the flags under the same lock that invalidateAll and executeBindings use to
            // write them.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public FragmentFullScreenLanguageSelectorBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View root) {
        this(dataBindingComponent, root, ViewDataBinding.mapBindings(dataBindingComponent, root, 1, FragmentFullScreenLanguageSelectorBindingImpl.sIncludes, FragmentFullScreenLanguageSelectorBindingImpl.sViewsWithIds));
    }

    public FragmentFullScreenLanguageSelectorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0]);
        // Starts with every bit set; invalidateAll below replaces the value with 2.
        this.dirtyFlags = -1;
        this.rootContainer.setTag(null);
        // setRootTag links this binding to the root view, so the binding can be looked up from
        // that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call passes zero observed fields, so no field change can reach this method.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BindingIds.languageSelectorViewModel != variableId) {
            // Returning false reports that this layout has no variable with that id.
            return false;
        }
        setViewModel((FullScreenLanguageSelectorViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(@Nullable FullScreenLanguageSelectorViewModel viewModel) {
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
