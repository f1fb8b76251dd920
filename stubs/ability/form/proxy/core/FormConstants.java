package ability.form.proxy.core;

/**
 * Stand-in for the HarmonyOS form host SDK's constants: the intent extra that carries a form's id.
 */
public final class FormConstants {
    public static final String FORM_ID_EXTRA = "ohos.extra.param.key.form_id";

    private FormConstants() {
    }
}
