/*
 * Binds the close button and title inside an already inflated header view, which must be a
 * RelativeLayout. The close button is checked first, and a NullPointerException naming the first
 * missing ID is thrown if either view is absent.
 */
package com.huawei.ixbeto.musicrecognition.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.ixbeto.musicrecognition.R;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

public final class MusicRecognitionHeadLayoutBinding {
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final HwTextView title;

    public MusicRecognitionHeadLayoutBinding(@NonNull RelativeLayout relativeLayout, @NonNull ImageView imageView, @NonNull HwTextView hwTextView) {
        this.closeButton = imageView;
        this.title = hwTextView;
    }

    @NonNull
    public static MusicRecognitionHeadLayoutBinding bind(@NonNull View view) {
        // i is updated before each lookup so that the message at the end reports the ID whose
        // lookup failed.
        int i = R.id.music_recognition_close_btn;
        ImageView imageView = (ImageView) view.findViewById(i);
        if (imageView != null) {
            i = R.id.music_recognition_title;
            HwTextView hwTextView = (HwTextView) view.findViewById(i);
            if (hwTextView != null) {
                return new MusicRecognitionHeadLayoutBinding((RelativeLayout) view, imageView, hwTextView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
