package ability.form.proxy;

import android.content.Context;
import android.content.Intent;

import com.huawei.ohos.localability.FormException;
import com.huawei.ohos.localability.FormInfo;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the HarmonyOS form host SDK's form manager. Forms are served by the phone's form
 * manager service, which this device doesn't have: no app offers forms, so an asked-for form's app
 * counts as not installed.
 */
public final class FormManagerProxy {
    private FormManagerProxy() {
    }

    public static List<FormInfo> getFormsInfoByModule(String bundleName, String moduleName) throws FormException {
        return Collections.emptyList();
    }

    public static boolean acquireForm(Context context, Intent intent, FormCallback callback) throws FormException {
        throw new FormException(FormException.FormError.FA_NOT_INSTALLED);
    }

    public static boolean deleteForm(long formId) throws FormException {
        throw new FormException(FormException.FormError.FORM_ID_NOT_EXIST);
    }
}
