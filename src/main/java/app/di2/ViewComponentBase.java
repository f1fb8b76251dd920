package app.di2;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The view component.
 */
public abstract class ViewComponentBase implements ViewComponent, GeneratedComponent {
}
