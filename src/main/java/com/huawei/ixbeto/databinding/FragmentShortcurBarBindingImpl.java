/*
 * Keeps the shortcut bar's root layout in step with the view model's LiveData pair of activity and
 * service list. mDirtyFlags records what changed: value 1 means the LiveData value changed, 2
 * means a new view model was set, and 4 means a full invalidate. setViewModel, onFieldChange and
 * invalidateAll set these bits and ask for a rebind. executeBindings takes and clears them under
 * the lock, re-registers the LiveData observer in slot 0, and passes the current pair to
 * ShortcutBindingAdapter.bindServices on the root layout.
 */
package com.huawei.ixbeto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.hag.abilitykit.proguard.ShortcutBindingAdapter;
import com.huawei.hag.abilitykit.proguard.ServiceInfo;
import com.huawei.ixbeto.R;
import com.huawei.ixbeto.shortcut.ShortcutBarViewModel;

import java.util.List;

import kotlin.Pair;

public class FragmentShortcurBarBindingImpl extends FragmentShortcurBarBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Maps view ids to indexes in the array that mapBindings fills; index 0 is kept for the
        // root view.
        sparseIntArray.put(R.id.scrollView, 1);
        sViewsWithIds.put(R.id.appIconView, 2);
    }

    public FragmentShortcurBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // An array size of 3 covers the root at index 0 plus the two ids registered above.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    public FragmentShortcurBarBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // The objArr indexes follow sViewsWithIds: 2 is the image view, 0 is the root
        // RelativeLayout and 1 is the LinearLayout. The 1 is the single observed local field, the
        // LiveData in slot 0.
        super(bindingComponent, view, 1, (AppCompatImageView) objArr[2], (RelativeLayout) objArr[0], (LinearLayout) objArr[1]);
        // invalidateAll below replaces this with 4 and schedules the first binding pass.
        this.mDirtyFlags = -1L;
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long j;
        LiveData liveData;
        synchronized (this) {
            // Snapshotting and clearing under the lock means a change that arrives during binding
            // sets fresh bits and triggers another pass instead of being lost.
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ShortcutBarViewModel shortcutBarViewModel = this.viewModel;
        Pair<FragmentActivity, List<ServiceInfo>> pair = null;
        // 7 is 1|2|4, so any of the three dirty reasons rebinds; for example, after setViewModel
        // alone j is 2 and 2 & 7 is non-zero.
        if ((j & 7) != 0) {
            if (shortcutBarViewModel != null) {
                liveData = shortcutBarViewModel.getActivityServicesLiveData();
            } else {
                liveData = null;
            }
            // Registering slot 0 with the current model's LiveData, or with null, moves the
            // observer off any earlier model's LiveData, so only the current one reaches
            // onFieldChange.
            updateLiveDataRegistration(0, liveData);
            if (liveData != null) {
                pair = (Pair) liveData.getValue();
            }
        }
        if ((j & 7) != 0) {
            // pair is still null when there is no view model or no LiveData, and bindServices then
            // receives null.
            ShortcutBindingAdapter.bindServices(this.rootLayout, pair);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since the invalidate-all bit already makes executeBindings
            // re-read everything.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Only local field 0, the LiveData registered in executeBindings, is observed.
        if (i != 0) {
            return false;
        }
        return onChangeViewModelData((MutableLiveData) obj, i2);
    }

    public final boolean onChangeViewModelData(MutableLiveData<Pair<FragmentActivity, List<ServiceInfo>>> mutableLiveData, int i) {
        // Only field id 0 marks the LiveData bit; returning true tells ViewDataBinding to request
        // a rebind.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, @Nullable Object obj) {
        // Variable id 4 is the same id setViewModel reports through notifyPropertyChanged; any
        // other id is rejected with false.
        if (4 != i) {
            return false;
        }
        setViewModel((ShortcutBarViewModel) obj);
        return true;
    }

    @Override // com.huawei.ixbeto.databinding.FragmentShortcurBarBinding
    public void setViewModel(@Nullable ShortcutBarViewModel shortcutBarViewModel) {
        this.viewModel = shortcutBarViewModel;
        synchronized (this) {
            // The view-model bit makes the next executeBindings fetch the LiveData from the new
            // model and re-register it.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
}
