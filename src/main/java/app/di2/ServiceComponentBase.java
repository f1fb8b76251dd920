package app.di2;

import com.huawei.hag.abilitykit.proguard.IxbeToServiceInjector;
import com.huawei.hag.abilitykit.proguard.MusicRecognitionService_GeneratedInjector;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The service component.
 */
public abstract class ServiceComponentBase implements ServiceComponent, GeneratedComponent,
        IxbeToServiceInjector, MusicRecognitionService_GeneratedInjector {
}
