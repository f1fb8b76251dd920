/*
 * Carries the drawer's open flag through view state saving. writeToParcel writes it after the
 * superclass state as 1 or 0, and the Parcel constructor reads it back in the same order.
 */
package com.huawei.hitouch.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class ResolverDrawerLayout$SavedState extends View.BaseSavedState {
    boolean open;

    /**
     * Forwards to the private Parcel constructor. The byte argument plays no part.
     */
    ResolverDrawerLayout$SavedState(Parcel in, byte unused) {
        this(in);
    }

    ResolverDrawerLayout$SavedState(Parcelable superState) {
        super(superState);
    }

    private ResolverDrawerLayout$SavedState(Parcel in) {
        super(in);
        // Must read in the order writeToParcel writes: superclass state first, then the flag.
        open = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(open ? 1 : 0);
    }

    public static final Parcelable.Creator<ResolverDrawerLayout$SavedState> CREATOR =
            new SavedStateCreator();

}
