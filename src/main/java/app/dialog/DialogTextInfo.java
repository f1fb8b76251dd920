/*
 * Carries a dialog's title, message and button labels; the ids are string resource ids, and
 * DialogUtils reads 0 as no title, or as the platform OK or Cancel label.
 */
package app.dialog;

public class DialogTextInfo {
    private int titleId;
    private String message;
    private int positiveButtonId;
    private int negativeButtonId;

    public DialogTextInfo(int titleId, String message, int positiveButtonId, int negativeButtonId) {
        this.titleId = titleId;
        this.message = message;
        this.positiveButtonId = positiveButtonId;
        this.negativeButtonId = negativeButtonId;
    }

    public int getNegativeButtonId() {
        return negativeButtonId;
    }

    public String getMessage() {
        return message;
    }

    public int getPositiveButtonId() {
        return positiveButtonId;
    }

    public int getTitleId() {
        return titleId;
    }
}
