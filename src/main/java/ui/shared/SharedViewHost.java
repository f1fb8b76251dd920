package ui.shared;

import android.view.View;

/**
 * Callback interface for adding a shared {@link View}.
 */
public interface SharedViewHost {
    /**
     * Add a shared view.
     *
     * @param sharedView the view to add
     * @param position   the position for the view
     */
    void addSharedView(View sharedView, int position);
}
