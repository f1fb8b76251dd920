/*
 * Holds typed references to the views of the music recognition dialog layout, obtained either by
 * inflating that layout or by binding a view tree that already exists. Both inflate overloads
 * inflate without attaching, add the root to the parent only when asked, and then hand over to
 * bind. bind looks up each required child by ID in a fixed order and builds a nested header
 * binding for the header container. If any lookup returns null, bind throws a NullPointerException
 * that names the missing resource, and the root must be the floating event view because it is cast
 * to that type.
 */
package com.huawei.ixbeto.musicrecognition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ixbeto.musicrecognition.R;
import com.huawei.ixbeto.musicrecognition.view.MusicRecognitionFloatingEventView;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;

public final class MusicRecognitionDialogLayoutBinding {
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final MusicRecognitionHeadLayoutBinding headLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final HwSwitch quickModeSwitch;
    @NonNull
    public final MusicRecognitionFloatingEventView rootView;

    public MusicRecognitionDialogLayoutBinding(@NonNull MusicRecognitionFloatingEventView musicRecognitionFloatingEventView, @NonNull LinearLayout linearLayout, @NonNull RecyclerView recyclerView, @NonNull MusicRecognitionHeadLayoutBinding musicRecognitionHeadLayoutBinding, @NonNull TextView textView, @NonNull HwSwitch hwSwitch) {
        this.rootView = musicRecognitionFloatingEventView;
        this.recyclerView = recyclerView;
        this.headLayout = musicRecognitionHeadLayoutBinding;
        this.descriptionText = textView;
        this.quickModeSwitch = hwSwitch;
    }

    @NonNull
    public MusicRecognitionFloatingEventView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static MusicRecognitionDialogLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent, the layout params of the XML root are not resolved against any
        // container.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static MusicRecognitionDialogLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and adding the view by hand means bind always receives the inflated layout
        // root, never the parent; if attachToParent is true, parent must be non-null.
        View root = layoutInflater.inflate(R.layout.music_recognition_dialog_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MusicRecognitionDialogLayoutBinding bind(@NonNull View view) {
        // i always holds the ID of the lookup in progress, so the exception at the end names the
        // first view that was missing, checked in this order: wrapper, recycler view, header,
        // description text, switch.
        int i = R.id.description_wrapper_layout;
        LinearLayout linearLayout = (LinearLayout) view.findViewById(i);
        if (linearLayout != null) {
            i = R.id.fa_card_recyclerview;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(i);
            if (recyclerView != null) {
                i = R.id.head_container;
                View headContainer = view.findViewById(i);
                if (headContainer != null) {
                    // The header's own binding throws its own exception if the close button or
                    // title is missing, before the remaining lookups here run.
                    MusicRecognitionHeadLayoutBinding bind = MusicRecognitionHeadLayoutBinding.bind(headContainer);
                    i = R.id.quick_launch_description_text;
                    TextView textView = (TextView) view.findViewById(i);
                    if (textView != null) {
                        i = R.id.quick_mode_switch;
                        HwSwitch hwSwitch = (HwSwitch) view.findViewById(i);
                        if (hwSwitch != null) {
                            return new MusicRecognitionDialogLayoutBinding((MusicRecognitionFloatingEventView) view, linearLayout, recyclerView, bind, textView, hwSwitch);
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; getResourceName turns the int ID in i into a readable
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
