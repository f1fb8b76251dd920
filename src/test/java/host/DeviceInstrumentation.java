package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The start host's device as the system starts the app: its content manager service (the stand-in
 * stubs/device/ContentManager, the top app's screen content) is there already, as the app binds it
 * at its start, and so is the system action app's service when the device has that app; Robolectric
 * creates the app before the host's test method gives the device anything.
 * With -Dstart.contentsensor=true so is its content sensor service (stubs/device/ContentSensor, the
 * top page's digest).
 */
@Implements(Instrumentation.class)
public class DeviceInstrumentation extends ShadowInstrumentation {
    private static final String GET_COMPONENT_CONTENT = "com.huawei.contentsensor.action.GET_COMPONENT_CONTENT";
    private static final String CONTENT_SENSOR = "huawei.intent.action.CONTENT_SENSOR_SERVICE";

    @RealObject
    private Instrumentation system;

    @Implementation
    protected void callApplicationOnCreate(Application app) {
        ComponentName contentManager = new ComponentName("com.huawei.contentsensor", "device.ContentManager");
        Shadows.shadowOf(app.getPackageManager()).addServiceIfNotPresent(contentManager);
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForService(contentManager, new IntentFilter(GET_COMPONENT_CONTENT));
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(GET_COMPONENT_CONTENT).setComponent(contentManager), contentManager, new device.ContentManager());
        if (Boolean.getBoolean("start.contentsensor")) {
            ComponentName sensor = new ComponentName("com.huawei.contentsensor", "device.ContentSensor");
            Shadows.shadowOf(app.getPackageManager()).addServiceIfNotPresent(sensor);
            Shadows.shadowOf(app.getPackageManager()).addIntentFilterForService(sensor, new IntentFilter(CONTENT_SENSOR));
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent(CONTENT_SENSOR).setComponent(sensor), sensor, new device.ContentSensor());
        }
        // With -Dstart.apps=...,com.huawei.hiaction the device has the system action app, whose
        // service (the stand-in stubs/device/HiActionService) the app's initializers bind as it starts.
        if (("," + System.getProperty("start.apps", "") + ",").contains(",com.huawei.hiaction,")) {
            android.content.pm.PackageInfo actionApp = new android.content.pm.PackageInfo();
            actionApp.packageName = "com.huawei.hiaction";
            actionApp.applicationInfo = new android.content.pm.ApplicationInfo();
            actionApp.applicationInfo.packageName = actionApp.packageName;
            actionApp.applicationInfo.enabled = true;
            Shadows.shadowOf(app.getPackageManager()).installPackage(actionApp);
            ComponentName actionService = new ComponentName(actionApp.packageName, "device.HiActionService");
            Intent bind = new Intent("com.huawei.hiaction.common").setPackage(actionApp.packageName);
            Shadows.shadowOf(app.getPackageManager()).addServiceIfNotPresent(actionService);
            Shadows.shadowOf(app.getPackageManager()).addIntentFilterForService(actionService, new IntentFilter(bind.getAction()));
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, actionService, new device.HiActionService());
        }
        reflector(SystemStart.class, system).callApplicationOnCreate(app);
    }

    @ForType(Instrumentation.class)
    interface SystemStart {
        @Direct
        void callApplicationOnCreate(Application app);
    }
}
