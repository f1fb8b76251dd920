package app.di2;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The service component.
 */
public abstract class ServiceComponentBase implements ServiceComponent, GeneratedComponent {
}
