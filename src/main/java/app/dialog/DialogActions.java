/*
 * Immutable holder for the runnables a dialog runs on its positive and negative buttons and on
 * cancel; any of them may be null, and DialogUtils skips a null action instead of running it.
 */
package app.dialog;

public class DialogActions {
    private final Runnable positiveAction;
    private final Runnable negativeAction;
    private final Runnable cancelAction;
    private final Runnable extraAction;

    public DialogActions(Runnable positiveAction, Runnable negativeAction, Runnable cancelAction,
        Runnable extraAction) {
        this.positiveAction = positiveAction;
        this.negativeAction = negativeAction;
        this.cancelAction = cancelAction;
        this.extraAction = extraAction;
    }

    public Runnable getCancelAction() {
        return cancelAction;
    }

    public Runnable getNegativeAction() {
        return negativeAction;
    }

    public Runnable getPositiveAction() {
        return positiveAction;
    }
}
