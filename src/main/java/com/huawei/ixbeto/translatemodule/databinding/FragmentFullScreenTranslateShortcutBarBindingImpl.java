/*
 * Binds the shortcut bar layout to its view model's shortcut state. setViewModel and invalidateAll
 * set bits in dirtyFlags and request a rebind. executeBindings then takes and clears those bits,
 * reads the shortcutState LiveData, observes it as local field 0, and hands its current Pair and
 * rootContainer to ShortcutBarBindingAdapters.bindShortcuts. Later changes to that LiveData come
 * back through onFieldChange and onPairChanged, which set bit 0 so the next pass rebinds.
 */
package com.huawei.ixbeto.translatemodule.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.databinding.DataBindingComponent;
import com.huawei.hag.abilitykit.proguard.BindingIds;
import com.huawei.hag.abilitykit.proguard.ShortcutBarBindingAdapters;
import com.huawei.ixbeto.translatemodule.R;
import com.huawei.ixbeto.translatemodule.fullscreentranslate.shortcutbar.FullScreenTranslateShortcutBarViewModel;

import java.util.List;

import kotlin.Pair;

public class FragmentFullScreenTranslateShortcutBarBindingImpl extends FragmentFullScreenTranslateShortcutBarBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Bit 0: shortcut state changed, bit 1: view model set, bit 2: full rebind
    public long dirtyFlags = -1;

    static {
        // Slot numbers index the array returned by mapBindings; slot 0 is the root, so the
        // mapBindings call asks for 3 slots.
        sViewsWithIds.put(R.id.shortcuts_container, 1);
        sViewsWithIds.put(R.id.btn_more, 2);
    }

    public FragmentFullScreenTranslateShortcutBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 1 reserves the single observed slot, which the shortcut state uses.
        super(bindingComponent, root, 1, (AppCompatImageView) bindings[2], (RelativeLayout) bindings[0], (LinearLayout) bindings[1]);
        this.dirtyFlags = -1;
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public FragmentFullScreenTranslateShortcutBarBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewModel(@Nullable FullScreenTranslateShortcutBarViewModel viewModel) {
        // The model is stored before the flag is set, so the rebind this requests sees the new
        // model.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(BindingIds.shortcutBarViewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        FullScreenTranslateShortcutBarViewModel fullScreenTranslateShortcutBarViewModel;
        Pair boundShortcutState;
        Pair shortcutStatePair = null;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so any change made during binding marks
            // a new pass instead of being lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        fullScreenTranslateShortcutBarViewModel = this.viewModel;
        // Mask 7 covers all three flag bits, so any pending flag causes a rebind; for example,
        // after invalidateAll the flags are 4, and 4 & 7 is 4.
        if ((flags & 7) != 0) {
            LiveData shortcutState = fullScreenTranslateShortcutBarViewModel != null ? fullScreenTranslateShortcutBarViewModel.getShortcutState() : null;
            // Registering at index 0 on each pass moves the observer to the current view model's
            // LiveData, or drops it when there is none.
            updateLiveDataRegistration(0, shortcutState);
            if (shortcutState != null) {
                // The LiveData may hold no value yet; in that case, or with no view model,
                // bindShortcuts receives null.
                shortcutStatePair = (Pair) shortcutState.getValue();
            }
            boundShortcutState = shortcutStatePair;
        } else {
            boundShortcutState = null;
        }
        if ((flags & 7) != 0) {
            ShortcutBarBindingAdapters.bindShortcuts(this.rootContainer, boundShortcutState);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onPairChanged((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BindingIds.shortcutBarViewModel != variableId) {
            return false;
        }
        setViewModel((FullScreenTranslateShortcutBarViewModel) variable);
        return true;
    }

    public final boolean onPairChanged(MutableLiveData<Pair<Boolean, List<View>>> mutableLiveData, int fieldId) {
        // Only a change reported with BindingIds.all marks the state dirty; returning true lets
        // the framework schedule a rebind.
        if (fieldId != BindingIds.all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }
}
