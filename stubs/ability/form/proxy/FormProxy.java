package ability.form.proxy;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.ohos.localability.Form;
import com.huawei.ohos.localability.FormException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for the HarmonyOS form host SDK's form proxy: the main-thread handler that form views
 * are driven on, and the requests that go to the phone's form manager service, which this device
 * doesn't have (they fail).
 */
public final class FormProxy {
    public static final FormHandler formHandler = new FormHandler();

    private static final FormProxy INSTANCE = new FormProxy();

    /**
     * Runs tasks on the main thread.
     */
    public static final class FormHandler extends Handler {
        FormHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * Runs the task on the main thread and waits until it has run.
         */
        public void postAndWait(FutureTask<?> task) {
            if (Looper.myLooper() == getLooper()) {
                task.run();
                return;
            }
            post(task);
            try {
                task.get();
            } catch (InterruptedException | ExecutionException e) {
                // the task's own failure stays with the task
            }
        }
    }

    private FormProxy() {
    }

    public static FormProxy getInstance() {
        return INSTANCE;
    }

    public void requestTempForm(long formId, Intent intent) throws FormException {
        throw new FormException(FormException.FormError.FORM_ID_NOT_EXIST);
    }

    /**
     * The form manager service records which forms are used; there is none here.
     */
    public void notifyFormUsage(Form form) {
    }

    public void startFullPage(Context context, Form form) throws FormException {
        throw new FormException(FormException.FormError.START_ABILITY_FAILED);
    }
}
