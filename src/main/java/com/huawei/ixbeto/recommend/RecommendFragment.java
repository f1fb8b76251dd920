/*
 * Dialog fragment that shows a recommendation image with a single acknowledge button and closes
 * its host activity when it goes away. onCreateDialog wraps the view from createView in an
 * AlertDialog, and createView inflates the layout, sizes the image and may swap in a tablet or
 * wide-screen picture. updateImageSize runs again on configuration changes so the image follows
 * the orientation. A touch outside the dialog does not close it, so the activity ends through the
 * button or through dismissal.
 */
package com.huawei.ixbeto.recommend;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.log.Logger;
import com.huawei.ixbeto.R;
import com.huawei.scanner.basicmodule.util.device.IntroductionImageCalculation;
import com.huawei.scanner.basicmodule.util.device.ScreenUtil;

public class RecommendFragment extends DialogFragment {
    public ImageView imageView;

    public final View createView() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.mp_recommend, null);
        this.imageView = view.findViewById(R.id.mp_recommend_image);
        updateImageSize();
        if (ScreenUtil.isPad()) {
            this.imageView.setImageResource(R.mipmap.recommend_tablet);
        }
        // This check runs after the tablet check, so a device that matches both ends up with the
        // foldable image.
        if (ScreenUtil.isWideScreen(getActivity())) {
            this.imageView.setImageResource(R.mipmap.recommend_foldable);
        }
        return view;
    }

    public final void updateImageSize() {
        if (ScreenUtil.isPortrait()) {
            // -2 is WRAP_CONTENT, and together with adjusted view bounds it keeps the image's
            // aspect ratio in portrait.
            this.imageView.getLayoutParams().width = -2;
            this.imageView.getLayoutParams().height = -2;
            this.imageView.setAdjustViewBounds(true);
            return;
        }
        // In landscape the image is forced into a square of the calculated size.
        int imageCalcSize = new IntroductionImageCalculation().getImageCalcSize(getActivity());
        this.imageView.getLayoutParams().height = imageCalcSize;
        this.imageView.getLayoutParams().width = imageCalcSize;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = getActivity();
        // getActivity can be null once the fragment is detached, so finishing is skipped in that
        // case.
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // imageView stays null until createView runs, so a configuration change before the dialog
        // exists is ignored.
        if (this.imageView != null) {
            updateImageSize();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.debug("RecommendFragment", "onCreateDialog enter");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(createView()).setPositiveButton(R.string.mp_i_know_TS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Logger.info("RecommendFragment", "onClick mKnown " + which);
                // The button finishes the activity directly, and the resulting dismissal reaches
                // onDismiss, which finishes it as well.
                RecommendFragment.this.getActivity().finish();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Feature 1 is Window.FEATURE_NO_TITLE, which removes the dialog's title area.
        dialog.getWindow().requestFeature(1);
        return dialog;
    }
}
