/*
 * Base for dialogs shown over a host activity: a subclass builds and shows its dialog in show(),
 * and the three prepared runnables call a subclass hook and then finish the activity.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import app.log.Logger;

public class BaseDialog {
    protected Activity activity;
    protected Bundle arguments;
    protected Dialog dialog;
    /**
     * Every action finishes the activity after its hook, so the host screen closes whichever way
     * the dialog ends.
     */
    protected Runnable positiveAction = new Runnable() {
        @Override
        public void run() {
            onPositiveAction();
            finishActivity();
        }
    };

    protected Runnable negativeAction = new Runnable() {
        @Override
        public void run() {
            onNegativeAction();
            finishActivity();
        }
    };

    protected Runnable cancelAction = new Runnable() {
        @Override
        public void run() {
            // Cancelling calls the negative hook, so a subclass sees cancel and the negative
            // button as the same event.
            onNegativeAction();
            finishActivity();
        }
    };

    /**
     * constructor
     *
     * @param activity activity
     * @param args argument
     */
    public BaseDialog(Activity activity, Bundle args) {
        this.activity = activity;
        this.arguments = args;
    }

    /**
     * show dialog
     */
    public void show() {
        throw null;
    }

    /**
     * dismiss dialog
     */
    public void dismissDialog() {
        // Returns without effect when no dialog has been built yet.
        if (Logger.logIfNull("BaseDialog", dialog)) {
            return;
        }

        dialog.dismiss();
    }

    protected void onPositiveAction() {
    }

    protected void onNegativeAction() {
    }

    protected void finishActivity() {
        if (Logger.logIfNull("BaseDialog", activity)) {
            return;
        }

        // The check keeps a second finish() from running when the activity is already closing.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
