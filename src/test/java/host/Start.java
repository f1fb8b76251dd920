package host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import cloudserver.HiVisionCloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start command: the host's part only. Under Robolectric it creates the Application from the
 * manifest, then starts what -Dstart.args names, the way Android's am and content do:
 * start -n pkg/.Activity [-a action] [-d uri] [--es|--ei|--ez key value]...,
 * startservice -n ..., bindservice -n ... [-a action] --method m [--uri u] [--arg a]... [--es|--ei ...] [--caller pkg [--caller-permission p]...]
 * (another app's call on the bound interface; with --caller, from that app's uid, through the binder's transaction where the interface has a proxy),
 * broadcast [-n ...] -a ..., call --uri content://auth --method m [--arg a] [--caller pkg],
 * query --uri content://auth/path [--projection a:b] [--where w] [--sort s], insert --uri ... --bind col:type:value... [--caller pkg]
 * (with --caller, another app calls or inserts: the provider's calling package, on a binder thread),
 * delete --uri ... --where w, and the input tool's touches on the screen shown last:
 * input tap X Y, input swipe X1 Y1 X2 Y2 [durationMs] (both clocks run through it: a long press is input swipe X Y X Y 800; screen pixels; the tree gives each view's bounds, and the activities and services a touch starts and the text it copies are named),
 * input keyevent BACK (the back key, to the dialog over the screen, else the screen),
 * input text TEXT (typed key by key into the focused field of the window on top, %s a space, as Android's input text),
 * input pinch X Y SPAN1 SPAN2 [durationMs] (two fingers level about X Y, moving from SPAN1 to SPAN2 apart: apart zooms in),
 * clip <package> <text> (another app copies the text), script <interface> <method> [args] (the page of a web view of the screen calls
 * the app's JavaScript interface), settings put secure|global|system <key> <value> (and settings get ... <key>),
 * pm grant <package> <permission> (the user grants the app a runtime permission),
 * permission allow|deny (the user answers the permission dialog that the screen shown last asked for),
 * notification tap N (the user taps the Nth notification that the host printed: its content intent is sent);
 * -Dstart.assistant=true: the device has the voice assistant app (with -Dstart.assistant.caption=true, its AI captions);
 * -Drobolectric.useRealDrawTraversals=true: the window has a valid surface, as on a device (a drag out of the screen, printed as
 * dragged: and its items, and the magnifier need it); -Dstart.music=true: another app plays music; -Dstart.update=code:name: the app store offers that update; -Dstart.abilitycenter=true: the ability center (FA manager);
 * -Dstart.apps=a,b: it has these apps' packages (com.huawei.hiai with its NLU service, com.huawei.hiaction with its action service); -Dstart.distribution=true: the device distribution service (read by the DisClient stand-in);
 * -Dstart.top=pkg/activity: its top task shows that app's screen; -Dstart.contacts=name:number,...: its contacts; -Dstart.contentsensor=true: the content sensor service (the stand-in
 * device/ContentSensor, bound at the app's start by DeviceInstrumentation: the top page's digest);
 * -Dstart.features=f,g: it has these system features. -Dstart.screen names the picture that the device's screen shows
 * (read by the screen-capture stand-in); it prints the view tree and the log, and writes the screen
 * to -Dstart.out (start.png). Several commands separated by " ; " run one after the other. Not one of the tests: it runs only when named, with -Dtest=Start.
 */
@RunWith(Start.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = {DeviceWifiManager.class, DeviceInstrumentation.class, DeviceWebView.class}) // the device: Wi-Fi hotspot off, its content manager, web pages that load
public class Start {

    /** The screen shown last, the one that input touches, and its controller. */
    private static Activity screen;
    private static ActivityController<? extends Activity> shown;
    /** The permission request that the user has answered last. */
    private static org.robolectric.shadows.ShadowActivity.PermissionsRequest answered;
    /** The app's own screen that the last touch started, which a bare "start" brings up. */
    private static Intent touched;
    /** The screen that started the one shown for a result, and its request, which get the result when it closes. */
    private static ActivityController<? extends Activity> opener;
    private static Intent asked;
    /** The notifications that the app posted in this start, in the order the host printed them. */
    private static final List<android.app.Notification> posted = new ArrayList<>();

    /** Says plainly what it could not start, where the sandbox can't even create the Application. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> test) throws org.junit.runners.model.InitializationError {
            super(test);
        }

        /**
         * A device booted with another EMUI level (-Dro.build.hw_emui_api_level) or an e-ink screen
         * (-Dhw_sc.eink.support.mode), or served by another region (-Dstart.region), is another device:
         * the framework's constant that the BuildEx stand-in, the product's property that ProductUtils,
         * or the route that GrsProcess reads once, as on a device, is read afresh in a sandbox of its
         * own (the name, which no class has, only keys that sandbox).
         */
        @Override
        protected org.robolectric.internal.bytecode.InstrumentationConfiguration createClassLoaderConfig(org.junit.runners.model.FrameworkMethod method) {
            org.robolectric.internal.bytecode.InstrumentationConfiguration config = super.createClassLoaderConfig(method);
            String level = System.getProperty("ro.build.hw_emui_api_level");
            String eink = System.getProperty("hw_sc.eink.support.mode");
            String region = System.getProperty("start.region");
            return level == null && eink == null && region == null ? config : new org.robolectric.internal.bytecode.InstrumentationConfiguration.Builder(config)
                    .doNotAcquireClass("device.emui.level" + level + ".eink" + eink + ".region" + region).build();
        }

        @Override
        protected org.junit.runners.model.Statement methodBlock(org.junit.runners.model.FrameworkMethod method) {
            org.junit.runners.model.Statement inner = super.methodBlock(method);
            return new org.junit.runners.model.Statement() {
                @Override
                public void evaluate() throws Throwable {
                    try {
                        inner.evaluate();
                    } catch (RuntimeException e) {
                        if (!(e.getCause() instanceof ClassNotFoundException)) {
                            throw e;
                        }
                        System.out.println("could not start the application: " + e.getCause().getMessage() + " (not built, see not-built.txt)");
                    }
                }
            };
        }
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // The device has the phone's data service app (its client is the stand-in in stubs/com/huawei/nb).
        android.content.pm.PackageInfo dataService = new android.content.pm.PackageInfo();
        dataService.packageName = "com.huawei.nb.service";
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(dataService);
        // The device has the card host app that the service card kit binds (the stand-in in stubs/com/huawei/hag/abilitykit).
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName("com.huawei.ohos.famanager", "com.huawei.hag.abilitykit.KitServerRemoteAbility"),
                new com.huawei.hag.abilitykit.KitServerRemoteAbility().onBind(null));
        // The device has a back camera (camera2), which the scan's camera preview opens.
        android.hardware.camera2.CameraCharacteristics back = org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics();
        Shadows.shadowOf(back).set(android.hardware.camera2.CameraCharacteristics.LENS_FACING, android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK);
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.hardware.camera2.CameraManager.class)).addCamera("0", back);
        // The device's contacts provider (the stand-in stubs/device/ContactsProvider), with the contacts that
        // -Dstart.contacts=<name>:<number>[,...] names.
        Robolectric.buildContentProvider(device.ContactsProvider.class).create(android.provider.ContactsContract.AUTHORITY);
        // -Dstart.apps=<package>[,<package>...]: the device also has these apps (installed and enabled);
        // -Dstart.features=<feature>[,<feature>...]: and these system features (e.g. android.hardware.telephony.euicc).
        // Every device has the system's WebView provider, which shows the app's web views.
        for (String name : ("com.google.android.webview," + System.getProperty("start.apps", "")).split(",")) {
            if (!name.isEmpty()) {
                android.content.pm.PackageInfo other = new android.content.pm.PackageInfo();
                other.packageName = name;
                other.applicationInfo = new android.content.pm.ApplicationInfo();
                other.applicationInfo.packageName = name;
                other.applicationInfo.enabled = true;
                other.applicationInfo.flags = name.equals("com.google.android.webview") ? android.content.pm.ApplicationInfo.FLAG_SYSTEM : 0;
                Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
                if (name.equals("com.huawei.hiai")) {
                    // The HiAI engine app serves its NLU service (the stand-in stubs/device/HiAiNluService).
                    android.content.ComponentName nlu = new android.content.ComponentName(name, "device.HiAiNluService");
                    android.content.Intent bind = new android.content.Intent("com.huawei.hiai.nlu.service.INLUService").setPackage(name);
                    Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(nlu);
                    Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                            .addIntentFilterForService(nlu, new android.content.IntentFilter(bind.getAction()));
                    Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                            .setComponentNameAndServiceForBindServiceForIntent(bind, nlu, new device.HiAiNluService());
                }
            }
        }
        for (String feature : System.getProperty("start.features", "").split(",")) {
            if (!feature.isEmpty()) {
                Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(feature, true);
            }
        }
        // -Dstart.top=<package>/<activity>: the device's top task shows that app's screen (the one the
        // picture stands for), as the activity manager's running tasks give it.
        if (System.getProperty("start.top") != null) {
            android.app.ActivityManager.RunningTaskInfo top = new android.app.ActivityManager.RunningTaskInfo();
            top.topActivity = ComponentName.unflattenFromString(System.getProperty("start.top"));
            // (the app is installed with that screen)
            Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(top.topActivity);
            Shadows.shadowOf((android.app.ActivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                    .getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(top));
        }
        // With -Dstart.abilitycenter=true the device's FA manager has the ability center (its support-abilitycenter meta-data).
        if (Boolean.getBoolean("start.abilitycenter")) {
            android.content.pm.PackageInfo faManager = new android.content.pm.PackageInfo();
            faManager.packageName = "com.huawei.ohos.famanager";
            faManager.applicationInfo = new android.content.pm.ApplicationInfo();
            faManager.applicationInfo.packageName = faManager.packageName;
            faManager.applicationInfo.metaData = new android.os.Bundle();
            faManager.applicationInfo.metaData.putBoolean("support-abilitycenter", true);
            Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(faManager);
        }
        // With -Dstart.assistant=true the device has the voice assistant app that can fuse the
        // app's consent and switches (com.huawei.vassistant with its welcome page) and reads text aloud.
        if (Boolean.getBoolean("start.assistant")) {
            android.content.pm.PackageInfo assistant = new android.content.pm.PackageInfo();
            assistant.packageName = "com.huawei.vassistant";
            assistant.applicationInfo = new android.content.pm.ApplicationInfo();
            assistant.applicationInfo.packageName = assistant.packageName;
            assistant.applicationInfo.enabled = true;
            // It reads text aloud (hw://vassistant/reader), as its support_reader meta-data says.
            assistant.applicationInfo.metaData = new android.os.Bundle();
            assistant.applicationInfo.metaData.putBoolean("support_reader", true);
            org.robolectric.shadows.ShadowPackageManager pm =
                    Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
            pm.installPackage(assistant);
            android.content.ComponentName welcome = new android.content.ComponentName(assistant.packageName, assistant.packageName + ".Welcome");
            pm.addActivityIfNotPresent(welcome);
            pm.addIntentFilterForActivity(welcome, new android.content.IntentFilter("com.huawei.vassistant.LAUNCHER_PERMISSION_OUTSIDE"));
            // With -Dstart.assistant.caption=true it also shows AI captions (its support_AI_Caption meta-data
            // and its caption screen).
            if (Boolean.getBoolean("start.assistant.caption")) {
                assistant.applicationInfo.metaData.putBoolean("support_AI_Caption", true);
                android.content.ComponentName caption = new android.content.ComponentName(assistant.packageName, assistant.packageName + ".Caption");
                android.content.IntentFilter filter = new android.content.IntentFilter("com.huawei.vassistant.action.CAPTION");
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                pm.addActivityIfNotPresent(caption);
                pm.addIntentFilterForActivity(caption, filter);
            }
        }
        // With -Dstart.music=true another app on the device plays music.
        if (Boolean.getBoolean("start.music")) {
            Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.media.AudioManager.class)).setIsMusicActive(true);
        }
        // With -Dstart.update=<versionCode>:<versionName> the app store (the stand-in JosApps) has that update of the
        // app to offer, from the installed version; without it, none.
        String update = System.getProperty("start.update");
        Application installed = org.robolectric.RuntimeEnvironment.getApplication();
        com.huawei.hms.jos.JosApps.publishUpdate(update == null ? null : new com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo(
                installed.getPackageName(), update.substring(update.indexOf(':') + 1), Integer.parseInt(update.substring(0, update.indexOf(':'))),
                (int) installed.getPackageManager().getPackageInfo(installed.getPackageName(), 0).getLongVersionCode()));
        // The app may draw over other apps (its floating bubbles), as the system grants it.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        // Each start has a data dir of its own: the file provider's roots that an earlier start cached go.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The cloud server stand-in runs on this machine for the whole start; the routes point at it.
        HiVisionCloudServer cloud = HiVisionCloudServer.start();
        // The route service names the serving region in the address it gives (dra: Asia, Africa,
        // Latin America; dre: Europe; drru: Russia; drcn: China): here the region -Dstart.region
        // names, default dra, in front of the stand-in's address.
        System.setProperty("grs.com.huawei.scanner.HIVISION",
                System.getProperty("start.region", "dra") + "@" + System.getProperty("grs.com.huawei.scanner"));
        try {
            run();
        } finally {
            cloud.stop();
            org.koin.core.context.GlobalContext.INSTANCE.stopKoin();
            // The process ends: the router forgets this start's Application (it keeps the first one it is given).
            com.alibaba.android.arouter.launcher.ARouter.getInstance().destroy();
            // and the action adapter, which keeps the first Application it is given, goes with it (as reset() does, unlogged).
            java.lang.reflect.Field adapter = com.huawei.ixbeto.hiactionability.central.ActionAdapter.class.getDeclaredField("sActionAdapter");
            adapter.setAccessible(true);
            adapter.set(null, null);
            // so does the message pipe's context and its callbacks
            com.huawei.ixbeto.hiactionability.central.message.MessagePipe.getInstance().context = null;
            com.huawei.ixbeto.hiactionability.central.message.MessagePipe.callbackMap.clear();
        }
    }

    private void run() throws Exception {
        if (System.getProperty("start.screen") != null) {
            System.setProperty("ixbeto.surfacecontrol", "device.SurfaceControl");
        }
        // -Dstart.qualifiers: the device's screen, as Robolectric's qualifiers name it (e.g. w720dp-h800dp, a
        // foldable's open screen).
        if (System.getProperty("start.qualifiers") != null) {
            org.robolectric.RuntimeEnvironment.setQualifiers(System.getProperty("start.qualifiers"));
        }
        String line = System.getProperty("start.args", "").trim();
        // A new start knows no touch of an earlier one (the tests run several starts in one process).
        touched = null;
        opener = null;
        posted.clear();
        Application app = ApplicationProvider.getApplicationContext();
        System.out.println("application: " + app.getClass().getName());
        // Several commands, separated by " ; ", run one after the other on the same device.
        for (String command : line.split("\\s+;\\s+")) {
            if (!command.trim().isEmpty()) {
                run(app, new ArrayList<>(Arrays.asList(command.trim().split("\\s+"))));
                notifications(app);
            }
        }
    }

    private void run(Application app, List<String> args) throws Exception {
        String verb = args.remove(0);
        if (verb.equals("input")) {
            input(args);
            return;
        }
        if (verb.equals("settings")) {
            // settings put|get <secure|global|system> <key> [<value>], as Android's settings tool
            android.content.ContentResolver resolver = app.getContentResolver();
            if (args.get(0).equals("get")) {
                String value = args.get(1).equals("secure") ? android.provider.Settings.Secure.getString(resolver, args.get(2))
                        : args.get(1).equals("global") ? android.provider.Settings.Global.getString(resolver, args.get(2))
                        : android.provider.Settings.System.getString(resolver, args.get(2));
                System.out.println("settings: " + args.get(2) + "=" + value);
                return;
            }
            switch (args.get(1)) {
                case "secure": android.provider.Settings.Secure.putString(resolver, args.get(2), args.get(3)); break;
                case "global": android.provider.Settings.Global.putString(resolver, args.get(2), args.get(3)); break;
                default: android.provider.Settings.System.putString(resolver, args.get(2), args.get(3)); break;
            }
            return;
        }
        if (verb.equals("pm") && args.get(0).equals("grant") && args.get(1).equals(app.getPackageName())) {
            // pm grant <package> <permission>, as Android's pm: the user has granted the app a runtime permission
            Shadows.shadowOf(app).grantPermissions(args.get(2));
            System.out.println("permission granted: " + args.get(2));
            return;
        }
        if (verb.equals("permission")) {
            answer(app, args.get(0).equals("allow"));
            return;
        }
        if (verb.equals("notification") && args.get(0).equals("tap")) {
            // notification tap <n>: the user taps the notification on the shade; its content intent is sent, as the shade sends it
            android.app.Notification tapped = posted.get(Integer.parseInt(args.get(1)) - 1);
            while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
                // only what this tap starts is named below
            }
            System.out.println("notification tapped: " + args.get(1));
            if (tapped.contentIntent != null) {
                tapped.contentIntent.send();
            }
            runClocks();
            started(app);
            settle();
            return;
        }
        if (verb.equals("svc") && args.get(1).equals("disable")) {
            // svc wifi|data disable, as Android's svc: the device's one network connection goes off
            Shadows.shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
            System.out.println("network off: " + args.get(0));
            return;
        }
        if (verb.equals("clip")) {
            clip(app, args.remove(0), String.join(" ", args));
            return;
        }
        if (verb.equals("script")) {
            script(args.remove(0), args.remove(0), args);
            return;
        }
        Intent intent = new Intent();
        String uri = null, method = null, arg = null, where = null, sort = null, caller = null;
        List<String> argList = new ArrayList<>(), callerPermissions = new ArrayList<>();
        String[] projection = null;
        android.content.ContentValues values = new android.content.ContentValues();
        Bundle extras = new Bundle();
        for (int i = 0; i < args.size(); i++) {
            String a = args.get(i);
            switch (a) {
                case "-n": intent.setComponent(component(app.getPackageName(), args.get(++i))); break;
                case "-a": intent.setAction(args.get(++i)); break;
                case "-d": intent.setData(Uri.parse(args.get(++i))); break;
                case "-t": intent.setDataAndType(intent.getData(), args.get(++i)); break;
                case "--es": extras.putString(args.get(++i), args.get(++i)); break;
                case "--ei": extras.putInt(args.get(++i), Integer.parseInt(args.get(++i))); break;
                case "--ez": extras.putBoolean(args.get(++i), Boolean.parseBoolean(args.get(++i))); break;
                // A string in a Bundle extra (created on first use), as an app that calls the component puts it.
                case "--esb": {
                    String name = args.get(++i);
                    Bundle bundle = extras.getBundle(name) != null ? extras.getBundle(name) : new Bundle();
                    bundle.putString(args.get(++i), args.get(++i));
                    extras.putBundle(name, bundle);
                    break;
                }
                case "--uri": uri = args.get(++i); break;
                case "--method": method = args.get(++i); break;
                case "--arg": arg = args.get(++i); argList.add(arg); break;
                // bindservice: the app that binds and calls (its own uid) and the permissions it holds
                case "--caller": caller = args.get(++i); break;
                case "--caller-permission": callerPermissions.add(args.get(++i)); break;
                // The content tool's rows: --bind column:type:value (s, i, l, b), --where, --sort, --projection a:b.
                case "--bind": {
                    String[] b = args.get(++i).split(":", 3);
                    switch (b[1]) {
                        case "i": values.put(b[0], Integer.parseInt(b[2])); break;
                        case "l": values.put(b[0], Long.parseLong(b[2])); break;
                        case "b": values.put(b[0], Boolean.parseBoolean(b[2])); break;
                        default: values.put(b[0], b[2]);
                    }
                    break;
                }
                case "--where": where = args.get(++i); break;
                case "--sort": sort = args.get(++i); break;
                case "--projection": projection = args.get(++i).split(":"); break;
                default: throw new IllegalArgumentException("unknown argument " + a);
            }
        }
        intent.putExtras(extras);
        String target = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        // Another app's content uri (-d content://<its authority>/<file path>): that app hands over the file at
        // the path, as a file provider with the root path does.
        Uri data = intent.getData();
        if (data != null && "content".equals(data.getScheme()) && app.getPackageManager().resolveContentProvider(data.getAuthority(), 0) == null
                && data.getPath() != null && new java.io.File(data.getPath()).isFile()) {
            Shadows.shadowOf(app.getContentResolver()).registerInputStreamSupplier(data, () -> {
                try {
                    return new java.io.FileInputStream(data.getPath());
                } catch (java.io.FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
        try {
            switch (verb) {
                case "start": {
                    ActivityController<? extends Activity> by = null;
                    // No touch started one: the app's own screen that the shown one, as it opened, started for a result.
                    org.robolectric.shadows.ShadowActivity.IntentForResult pending = screen == null ? null : Shadows.shadowOf(screen).peekNextStartedActivityForResult();
                    if (target == null && intent.getAction() == null && touched == null && pending != null && pending.intent.getComponent() != null
                            && screen.getPackageName().equals(pending.intent.getComponent().getPackageName())) {
                        touched = pending.intent;
                    }
                    if (target == null && intent.getAction() == null && touched != null) {
                        intent = touched;
                        target = intent.getComponent().getClassName();
                        // Started for a result by the screen shown: that screen gets the result, as Android gives it.
                        for (org.robolectric.shadows.ShadowActivity.IntentForResult r; screen != null
                                && (r = Shadows.shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
                            if (r.intent.filterEquals(intent) && r.requestCode >= 0) {
                                by = shown;
                                asked = r.intent;
                            }
                        }
                    }
                    // An intent with no component: the app's screen whose intent filter takes it, as Android resolves it.
                    if (target == null && intent.getAction() != null) {
                        android.content.pm.ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
                        if (resolved != null) {
                            target = resolved.activityInfo.name;
                            intent.setComponent(new android.content.ComponentName(resolved.activityInfo.packageName, target));
                        }
                    }
                    // Frames wait for the clock instead of moving it, so a screen that animates
                    // without end (an image carousel) settles instead of running on forever.
                    ShadowChoreographer.setPaused(true);
                    // The screen shown, started again with a launch mode that keeps one of it: it gets the new intent.
                    if (screen != null && screen.getClass().getName().equals(target)
                            && app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode != android.content.pm.ActivityInfo.LAUNCH_MULTIPLE) {
                        shown.newIntent(intent);
                        System.out.println("new intent: " + intent.toUri(Intent.URI_INTENT_SCHEME));
                        settle();
                        break;
                    }
                    open(load(target, Activity.class), intent);
                    opener = by;
                    if (screen.isFinishing()) {
                        started(app);
                    }
                    break;
                }
                case "startservice": {
                    while (Shadows.shadowOf(app).getNextStartedService() != null) {
                        // only what this service starts is run below
                    }
                    Service s = Robolectric.buildService(load(target, Service.class), intent)
                            .create().startCommand(0, 1).get();
                    System.out.println("service started: " + s.getClass().getName());
                    // A service that hands its work on to the app's own service and stops: the
                    // system starts that one.
                    Intent handed = Shadows.shadowOf(app).getNextStartedService();
                    if (Shadows.shadowOf(s).isStoppedBySelf() && handed != null && handed.getComponent() != null
                            && app.getPackageName().equals(handed.getComponent().getPackageName())) {
                        Service h = Robolectric.buildService(load(handed.getComponent().getClassName(), Service.class), handed)
                                .create().startCommand(0, 1).get();
                        System.out.println("service started: " + h.getClass().getName());
                    }
                    // The screen that the service starts, as the system would bring it up: its
                    // work goes on in the background, so the host waits for it a little while.
                    Intent next = null;
                    for (long end = System.currentTimeMillis() + 20_000; next == null && System.currentTimeMillis() < end; ) {
                        // The clock runs meanwhile, as on a device (an inside intent waits 80 ms).
                        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                        next = Shadows.shadowOf(app).getNextStartedActivity();
                        if (next == null) {
                            Thread.sleep(100);
                        }
                    }
                    if (next != null && next.getComponent() != null) {
                        ShadowChoreographer.setPaused(true);
                        open(load(next.getComponent().getClassName(), Activity.class), next);
                    }
                    windows(app);
                    break;
                }
                case "bindservice": {
                    // Another app binds the service and calls its interface: the method --method
                    // names, given the --uri and the extras (as the gallery asks lite detection).
                    // As on a device, only a service that the app's manifest declares is bound.
                    if (app.getPackageManager().resolveService(intent, 0) == null) {
                        System.out.println("bind refused: no service of the manifest takes " + intent);
                        break;
                    }
                    android.os.IBinder binder = Robolectric.buildService(load(target, Service.class), intent).create().get().onBind(intent);
                    if (binder == null) {
                        System.out.println("bind refused: onBind gave null");
                        break;
                    }
                    Object local = binder.queryLocalInterface(binder.getInterfaceDescriptor());
                    // With --caller, the call comes from that app, through the binder's transaction
                    // (the interface's proxy, where it has one), with the app's uid as the calling uid.
                    Object callee = caller == null ? local : proxy(local, binder);
                    if (caller != null) {
                        org.robolectric.shadows.ShadowBinder.setCallingUid(install(app, caller, callerPermissions));
                    }
                    for (java.lang.reflect.Method m : callee.getClass().getMethods()) {
                        if (m.getName().equals(method) && m.getDeclaringClass() != Object.class) {
                            Object[] in = new Object[m.getParameterCount()];
                            int strings = 0;
                            for (int k = 0; k < in.length; k++) {
                                Class<?> type = m.getParameterTypes()[k];
                                // the string and int parameters take the --arg values in order; a Bitmap, the screen picture
                                in[k] = type == Uri.class ? Uri.parse(uri) : type == Bundle.class ? extras
                                        : type == Bitmap.class ? android.graphics.BitmapFactory.decodeFile(System.getProperty("start.screen"))
                                        : argList.size() > strings + 1 ? argList.get(strings++) : arg;
                                if (type == int.class) {
                                    in[k] = Integer.valueOf((String) in[k]);
                                }
                            }
                            try {
                                System.out.println("bound call result: " + fields(m.invoke(callee, in)));
                            } finally {
                                org.robolectric.shadows.ShadowBinder.reset();
                            }
                        }
                    }
                    // what the call set going in the background goes on a while, as on a device
                    runClocks();
                    windows(app);
                    break;
                }
                case "broadcast":
                    if (target != null) {
                        load(target, BroadcastReceiver.class).getDeclaredConstructor().newInstance().onReceive(app, intent);
                    } else {
                        app.sendBroadcast(intent);
                    }
                    ShadowLooper.idleMainLooper();
                    System.out.println("broadcast sent: " + intent);
                    settle();
                    break;
                case "call": {
                    Uri to = Uri.parse(uri);
                    String name = method, in = arg;
                    Bundle given = extras;
                    Bundle out = fromCaller(app, to, caller, () -> app.getContentResolver().call(to, name, in, given));
                    System.out.println("call result: " + (out == null ? null : dump(out)));
                    break;
                }
                case "query": {
                    try (Cursor cursor = app.getContentResolver().query(Uri.parse(uri), projection, where, null, sort)) {
                        System.out.println("query result: " + (cursor == null ? "null" : cursor.getCount() + " rows"));
                        while (cursor != null && cursor.moveToNext()) {
                            StringBuilder row = new StringBuilder();
                            for (int i = 0; i < cursor.getColumnCount(); i++) {
                                row.append(cursor.getColumnName(i)).append('=').append(cursor.getString(i)).append(' ');
                            }
                            System.out.println("  " + row);
                        }
                    }
                    break;
                }
                case "insert": {
                    Uri to = Uri.parse(uri);
                    System.out.println("insert result: " + fromCaller(app, to, caller, () -> app.getContentResolver().insert(to, values)));
                    break;
                }
                case "delete":
                    System.out.println("delete result: " + app.getContentResolver().delete(Uri.parse(uri), where, null) + " rows");
                    break;
                default:
                    throw new IllegalArgumentException("unknown verb " + verb);
            }
        } catch (ClassNotFoundException e) {
            System.out.println("could not start: " + e.getMessage() + " is not built (see not-built.txt)");
        }
    }

    /**
     * A provider's operation; with a caller, as that app's: the provider sees it as its calling package, and the
     * operation runs on a binder thread, as on a device.
     */
    private static <T> T fromCaller(Application app, Uri uri, String caller, java.util.concurrent.Callable<T> operation) throws Exception {
        if (caller == null) {
            return operation.call();
        }
        org.robolectric.shadows.ShadowContentProvider provider = Shadows.shadowOf(
                app.getContentResolver().acquireContentProviderClient(uri).getLocalContentProvider());
        provider.setCallingPackage(caller);
        java.util.concurrent.ExecutorService binder = java.util.concurrent.Executors.newSingleThreadExecutor();
        try {
            return binder.submit(operation).get();
        } finally {
            binder.shutdown();
            provider.setCallingPackage(null);
        }
    }

    /**
     * The interface's proxy over the binder (a class of its Stub that takes the IBinder), as another app holds it;
     * a stand-in interface without a proxy is called straight.
     */
    private static Object proxy(Object local, android.os.IBinder binder) throws Exception {
        for (Class<?> c = local.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> nested : c.getDeclaredClasses()) {
                if (android.os.IInterface.class.isAssignableFrom(nested)) {
                    try {
                        return nested.getConstructor(android.os.IBinder.class).newInstance(binder);
                    } catch (NoSuchMethodException e) {
                        // not the proxy
                    }
                }
            }
        }
        return local;
    }

    /** Installs the calling app with a uid of its own, holding the given permissions; gives the uid. */
    private static int install(Application app, String packageName, List<String> permissions) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = 10000 + Math.floorMod(packageName.hashCode(), 9000);
        info.requestedPermissions = permissions.toArray(new String[0]);
        info.requestedPermissionsFlags = new int[permissions.size()];
        Arrays.fill(info.requestedPermissionsFlags, android.content.pm.PackageInfo.REQUESTED_PERMISSION_GRANTED);
        org.robolectric.shadows.ShadowPackageManager pm = Shadows.shadowOf(app.getPackageManager());
        pm.installPackage(info);
        pm.setPackagesForUid(info.applicationInfo.uid, packageName);
        return info.applicationInfo.uid;
    }

    /** Brings the activity up, lets the clock run a few seconds as on a device, and shows the screen. */
    private static void open(Class<? extends Activity> type, Intent intent) throws Exception {
        opener = null;
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        runClocks();
        shown = c;
        screen = c.get();
        show(screen);
    }

    /**
     * Another app (the clip's label, as the clipboard fences read it) copies the text; the services
     * of this app that the copy starts run, as the system starts them, and the windows they show
     * over the screen (floating bubbles) are printed.
     */
    private static void clip(Application app, String pkg, String text) throws Exception {
        while (Shadows.shadowOf(app).getNextStartedService() != null) {
            // only what this copy starts is run below
        }
        // Named before the copy: what it sets going on the main looper (a fence's broadcast) comes after this line,
        // whether the looper runs it at once or only once the clock moves.
        System.out.println("clip copied by " + pkg + ": " + text);
        app.getSystemService(android.content.ClipboardManager.class)
                .setPrimaryClip(android.content.ClipData.newPlainText(pkg, text));
        ShadowLooper.idleMainLooper();
        // The clocks run as in runClocks; the services that the copy starts, at once or through a broadcast it sends, run.
        for (int i = 0; i < 50; i++) {
            for (Intent next; (next = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
                if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                    Robolectric.buildService(load(next.getComponent().getClassName(), Service.class), next).create().startCommand(0, 1);
                    System.out.println("service started: " + next.getComponent().getClassName());
                }
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        windows(app);
    }

    /**
     * script <interface> <method> [arg]... [last arg, spaces and all]: the script of the page that a web view of the
     * shown screen holds calls a method of the JavaScript interface that the app added under that name (no script
     * runs under Robolectric); what the call starts is named, as after a touch.
     */
    private static void script(String name, String method, List<String> args) throws Exception {
        List<View> views = new ArrayList<>();
        if (screen != null) {
            views.add(screen.getWindow().getDecorView());
        }
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            Object bridge = v instanceof android.webkit.WebView ? Shadows.shadowOf((android.webkit.WebView) v).getJavascriptInterface(name) : null;
            for (java.lang.reflect.Method m : bridge == null ? new java.lang.reflect.Method[0] : bridge.getClass().getMethods()) {
                int n = m.getParameterCount();
                if (m.getName().equals(method) && m.isAnnotationPresent(android.webkit.JavascriptInterface.class) && n <= args.size() + 1) {
                    List<Object> values = new ArrayList<>(args.subList(0, Math.max(0, n - 1)));
                    if (n > 0) {
                        values.add(String.join(" ", args.subList(n - 1, args.size())));
                    }
                    while (Shadows.shadowOf(screen.getApplication()).getNextStartedActivity() != null) {
                        // only what this call starts is named below
                    }
                    m.invoke(bridge, values.toArray());
                    System.out.println("script called: " + name + "." + method + values);
                    settle();
                    return;
                }
            }
            if (v instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) {
                    views.add(((ViewGroup) v).getChildAt(c));
                }
            }
        }
        System.out.println("script: no web view of the screen has " + name + "." + method);
    }

    /** The popups (sub-windows, such as the floating text toolbar) shown over the screens. */
    private static List<View> popups() {
        List<View> popups = new ArrayList<>();
        if (screen == null) {
            return popups;
        }
        org.robolectric.shadows.ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(
                screen.getSystemService(android.view.WindowManager.class));
        for (View v : windows.getViews()) {
            int type = ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).type;
            if (v.isAttachedToWindow() && type >= android.view.WindowManager.LayoutParams.FIRST_SUB_WINDOW
                    && type <= android.view.WindowManager.LayoutParams.LAST_SUB_WINDOW) {
                popups.add(v);
            }
        }
        return popups;
    }

    /** Prints the windows that the app shows over the screen (floating bubbles and windows). */
    private static void windows(Application app) {
        org.robolectric.shadows.ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(
                app.getSystemService(android.view.WindowManager.class));
        for (View v : windows.getViews()) {
            if (v.isAttachedToWindow() && (screen == null || v != screen.getWindow().getDecorView())) {
                System.out.println("window over the screen:");
                tree(v, "  ");
            }
        }
    }

    /** The app's windows over the other apps (floating bubbles), which input touches where they lie. */
    private static List<View> bubbles(Application app) {
        org.robolectric.shadows.ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(
                app.getSystemService(android.view.WindowManager.class));
        List<View> bubbles = new ArrayList<>();
        for (View v : windows.getViews()) {
            if (v.isAttachedToWindow() && ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).type
                    >= android.view.WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
                bubbles.add(v);
            }
        }
        return bubbles;
    }

    /**
     * permission allow|deny: the user answers the system's permission dialog that the screen shown
     * last asked for; the permissions are granted or not and the answer goes to the screen, as
     * Android gives it; the services that the answer starts are named.
     */
    private static void answer(Application app, boolean allow) throws Exception {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request =
                screen == null ? null : Shadows.shadowOf(screen).getLastRequestedPermission();
        if (request == null || request == answered) {
            System.out.println("permission: no permission dialog is shown");
            return;
        }
        answered = request;
        while (Shadows.shadowOf(app).getNextStartedService() != null) {
            // only what this answer starts is named below
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED);
        if (allow) {
            Shadows.shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        System.out.println("permission " + (allow ? "allowed: " : "denied: ") + Arrays.toString(request.requestedPermissions));
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        for (Intent next; (next = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("service start asked: " + next.toUri(Intent.URI_INTENT_SCHEME));
        }
        settle();
    }

    /** Touches the shown screen's window as the input tool does: DOWN, a few MOVEs for a swipe, UP. */
    private static void input(List<String> args) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        List<View> bubbles = bubbles(app);
        if (screen == null && bubbles.isEmpty()) {
            System.out.println("input: no screen is shown");
            return;
        }
        if (args.get(0).equals("keyevent") && screen != null && args.get(1).equals("BACK")) {
            // the back key, down and up, to the window on top (a dialog over the screen, else the screen)
            android.app.Dialog shown = dialog();
            View top = (shown != null ? shown.getWindow() : screen.getWindow()).getDecorView();
            top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
            settle();
            return;
        }
        if (args.get(0).equals("text") && screen != null) {
            // the text, key by key, to the field that has the focus in the window on top (%s: a space, as the shell's input text takes it)
            View top = (dialog() != null ? dialog().getWindow() : screen.getWindow()).getDecorView();
            View field = top.findFocus();
            if (!(field instanceof TextView) || !field.onCheckIsTextEditor()) {
                System.out.println("input: no field has the focus");
                return;
            }
            String text = String.join(" ", args.subList(1, args.size())).replace("%s", " ");
            for (android.view.KeyEvent key : android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
                top.dispatchKeyEvent(key);
            }
            System.out.println("typed: " + text);
            settle();
            return;
        }
        boolean tap = args.get(0).equals("tap"), pinch = args.get(0).equals("pinch");
        if (!tap && !pinch && !args.get(0).equals("swipe")) {
            throw new IllegalArgumentException("unknown input " + args.get(0));
        }
        float x1 = Float.parseFloat(args.get(1)), y1 = Float.parseFloat(args.get(2));
        float x2 = tap ? x1 : Float.parseFloat(args.get(3)), y2 = tap ? y1 : Float.parseFloat(args.get(4));
        // a pinch: its fingers' spans, about a centre that stays
        float span1 = x2, span2 = y2;
        if (pinch) {
            x2 = x1;
            y2 = y1;
        }
        long duration = tap ? 0 : args.size() > 5 ? Long.parseLong(args.get(5)) : 300;
        // a move every few pixels, as the input tool sends them (at least five)
        int moves = tap ? 0 : Math.max(5, (int) Math.ceil(Math.hypot(x2 - x1, y2 - y1) / 4));
        View root = screen == null ? null : dialog() != null ? dialog().getWindow().getDecorView() : screen.getWindow().getDecorView();
        int[] at = new int[2], hit = null;
        List<View> touchable = popups();
        // a window over the other apps (a floating bubble) lies over the app's screens and popups
        touchable.addAll(bubbles);
        for (View popup : touchable) {
            // A popup over the screen (such as the floating text toolbar) takes the touches on it; the
            // one added last lies on top.
            popup.getLocationOnScreen(at);
            if (x1 >= at[0] && y1 >= at[1] && x1 < at[0] + popup.getWidth() && y1 < at[1] + popup.getHeight()) {
                root = popup;
                hit = at.clone();
            }
        }
        if (root == null) {
            System.out.println("input: no window lies there");
            return;
        }
        if (hit != null) {
            x1 -= hit[0]; x2 -= hit[0]; y1 -= hit[1]; y2 -= hit[1];
        }
        while (Shadows.shadowOf(app).getNextStartedActivity() != null || Shadows.shadowOf(app).getNextStartedService() != null) {
            // only what this touch starts is named below
        }
        android.content.ClipboardManager clipboard = app.getSystemService(android.content.ClipboardManager.class);
        android.content.ClipData clip = clipboard.getPrimaryClip();
        long down = SystemClock.uptimeMillis();
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        if (pinch) {
            // the first finger, then the second, as a device sends them
            fingers(root, down, MotionEvent.ACTION_DOWN, x1, y1, span1, 1);
            fingers(root, down, MotionEvent.ACTION_POINTER_DOWN | second, x1, y1, span1, 2);
        } else {
            touch(root, down, MotionEvent.ACTION_DOWN, x1, y1);
        }
        for (int i = 1; i <= moves; i++) {
            // both clocks run through the swipe (a long press: input swipe X Y X Y 800)
            ShadowLooper.idleMainLooper(duration / moves, TimeUnit.MILLISECONDS);
            Thread.sleep(duration / moves);
            if (pinch) {
                fingers(root, down, MotionEvent.ACTION_MOVE, x1, y1, span1 + (span2 - span1) * i / moves, 2);
            } else {
                touch(root, down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / moves, y1 + (y2 - y1) * i / moves);
            }
        }
        if (pinch) {
            fingers(root, down, MotionEvent.ACTION_POINTER_UP | second, x1, y1, span2, 2);
            fingers(root, down, MotionEvent.ACTION_UP, x1, y1, span2, 1);
        } else {
            touch(root, down, MotionEvent.ACTION_UP, x2, y2);
        }
        if (screen == null) {
            runClocks();
        }
        settle();
        for (Intent next; (next = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("service start asked: " + next.toUri(Intent.URI_INTENT_SCHEME));
        }
        for (View popup : popups()) {
            System.out.println("popup:");
            tree(popup, "  ");
        }
        if (clipboard.getPrimaryClip() != clip && clipboard.getPrimaryClip() != null) {
            System.out.println("clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());
        }
        // what the touch dragged out of the screen (View.startDragAndDrop), item by item
        android.content.ClipData dragged = org.robolectric.shadows.ShadowWindowManagerGlobal.getLastDragClipData();
        if (dragged != null) {
            StringBuilder items = new StringBuilder("dragged:");
            for (int i = 0; i < dragged.getItemCount(); i++) {
                items.append(" [").append(dragged.getItemAt(i).getText()).append(']');
            }
            System.out.println(items);
            org.robolectric.shadows.ShadowWindowManagerGlobal.clearLastDragClipData();
        }
    }

    /**
     * What a touch or broadcast starts goes on in the background: both clocks run a few seconds, as
     * on a device; a shown screen that finished meanwhile is paused, stopped and destroyed, as the
     * system does.
     */
    private static void settle() throws Exception {
        if (screen == null) {
            return;
        }
        runClocks();
        started(screen.getApplication());
        show(screen);
        if (screen.isFinishing()) {
            org.robolectric.shadows.ShadowActivity closed = Shadows.shadowOf(screen);
            shown.pause().stop().destroy();
            System.out.println("screen closed: " + screen.getClass().getName());
            screen = null;
            if (opener != null && !opener.get().isFinishing()) {
                shown = opener;
                screen = opener.get();
                opener = null;
                System.out.println("result to " + screen.getClass().getName() + ": " + closed.getResultCode());
                Shadows.shadowOf(screen).receiveResult(asked, closed.getResultCode(), closed.getResultIntent());
                settle();
            }
        }
    }

    /** Prints each notification that the app posted since the last command: its number, title and text, as the shade shows them. */
    private static void notifications(Application app) {
        for (android.app.Notification n : Shadows.shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications()) {
            if (!posted.contains(n)) {
                posted.add(n);
                System.out.println("notification " + posted.size() + ": \"" + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                        + "\" \"" + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT) + "\"");
            }
        }
    }

    /**
     * What the touch (or a screen that only hands on, as it opened) started, as the system would be asked to start it;
     * the app's own screen, named or whose intent filter takes the intent as Android resolves it, is the touched one.
     */
    private static void started(Application app) {
        for (Intent next; (next = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("activity started: " + next.toUri(Intent.URI_INTENT_SCHEME));
            // a chooser: the intent it offers, with its extras (a share's streams)
            Intent offered = Intent.ACTION_CHOOSER.equals(next.getAction()) ? next.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class) : null;
            if (offered != null) {
                System.out.println("  to choose for: " + offered.toUri(Intent.URI_INTENT_SCHEME) + " " + dump(offered.getExtras()));
            }
            android.content.pm.ResolveInfo own = next.getComponent() == null ? app.getPackageManager().resolveActivity(next, 0) : null;
            if (own != null) {
                next = new Intent(next).setComponent(new ComponentName(own.activityInfo.packageName, own.activityInfo.name));
            }
            if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                touched = next;
            }
        }
    }

    /** Both clocks, the main looper's and the background threads', run five seconds. */
    private static void runClocks() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    private static void touch(View root, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The first of count fingers at x - span / 2, the second at x + span / 2, both at y, from the touch screen. */
    private static void fingers(View root, long down, int action, float x, float y, float span, int count) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = x + (i == 0 ? -span : span) / 2;
            at[i].y = y;
            at[i].pressure = 1;
            at[i].size = 1;
        }
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, ids, at, 0, 0, 1, 1, 0, 0,
                android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    private static ComponentName component(String pkg, String name) {
        ComponentName c = ComponentName.unflattenFromString(name.contains("/") ? name : pkg + "/" + name);
        return c;
    }

    private static <T> Class<? extends T> load(String name, Class<T> type) throws ClassNotFoundException {
        if (name == null) {
            throw new IllegalArgumentException("-n names no component");
        }
        return Class.forName(name).asSubclass(type);
    }

    private static String fields(Object o) throws IllegalAccessException {
        if (o == null || o instanceof String || o.getClass().isPrimitive() || o instanceof Boolean || o instanceof Number) {
            return String.valueOf(o);
        }
        StringBuilder s = new StringBuilder("{");
        for (java.lang.reflect.Field f : o.getClass().getDeclaredFields()) {
            if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                Object v = f.get(o);
                s.append(f.getName()).append('=').append(v instanceof Object[] ? Arrays.deepToString((Object[]) v) : v).append(", ");
            }
        }
        return s.append('}').toString();
    }

    private static String dump(Bundle b) {
        StringBuilder s = new StringBuilder("{");
        for (String k : b.keySet()) {
            s.append(k).append('=').append(b.get(k)).append(", ");
        }
        return s.append('}').toString();
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        tree(root, "  ");
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(activity).getLastRequestedPermission();
        if (asked != null && asked != answered) {
            System.out.println("permission dialog: " + Arrays.toString(asked.requestedPermissions) + " (request " + asked.requestCode + ")");
        }
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        root.draw(canvas);
        if (dialog() != null) {
            // A dialog over the screen: its window is printed and drawn too, and input touches it.
            View top = dialog().getWindow().getDecorView();
            System.out.println("dialog:");
            tree(top, "  ");
            int[] at = new int[2];
            top.getLocationOnScreen(at);
            canvas.translate(at[0], at[1]);
            top.draw(canvas);
        }
        String out = System.getProperty("start.out", "start.png");
        try (FileOutputStream f = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        System.out.println("screen written to " + out);
    }

    /** The dialog that is showing over the screen, or null. */
    private static android.app.Dialog dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return null;
        }
        android.content.Context c = d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c == screen ? d : null;
    }

    private static void tree(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = " #" + v.getId();
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // A web view: the address it loaded last, <address>.
        String url = v instanceof android.webkit.WebView ? Shadows.shadowOf((android.webkit.WebView) v).getLastLoadedUrl() : null;
        if (url != null) {
            text = " <" + url + ">";
        }
        // Where it is on the screen, in the pixels that input tap takes: [left,top][right,bottom].
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        String bounds = " [" + at[0] + "," + at[1] + "][" + (at[0] + v.getWidth()) + "," + (at[1] + v.getHeight()) + "]";
        System.out.println(indent + v.getClass().getSimpleName() + id + text + bounds);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                tree(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
