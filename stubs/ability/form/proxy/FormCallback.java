package ability.form.proxy;

import com.huawei.ohos.localability.Form;

/**
 * Stand-in for the HarmonyOS form host SDK's callback of a form that a host asked for.
 */
public interface FormCallback {
    void onAcquired(int formId, Form form);

    @Deprecated
    void onFormUninstalled(int formId);

    /**
     * The animation the host plays when the form starts the named app; none by default.
     */
    default Object getAnimation(String bundleName) {
        return null;
    }

    /**
     * Told when the form starts an app with no animation.
     */
    default void notifyNoAnimation() {
    }
}
