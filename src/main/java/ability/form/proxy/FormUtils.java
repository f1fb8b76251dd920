/*
 * Renders widget RemoteViews through platform methods looked up by reflection in the static block,
 * and holds back taps on them until the lock screen is dismissed. generateView wraps an
 * InteractionHandler in a dynamic proxy and passes it to the reflected apply or reapply call. When
 * a tap arrives, the proxy checks whether the pending intent opens an activity and whether the
 * screen is unlocked, then either starts it at once or asks KeyguardManager to dismiss the
 * keyguard with a DismissCallback that starts it later. requestDismissKeyguard reuses that
 * callback to open a full page or start an ability, and each pending-intent outcome lands in the
 * shared static dismissResult.
 */
package ability.form.proxy;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.huawei.android.content.pm.ApplicationInfoEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.ohos.localability.Form;
import com.huawei.ohos.localability.FormException;

import form.support.util.AbilityStarter;
import form.support.util.StringBuilderUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class FormUtils {
    private static final String TAG = "FormUtils";
    /**
     * Both threads are created lazily by their getters under LOCK; volatile lets the unlocked null
     * check in the double-checked pattern see the reference published inside the lock.
     */
    private static volatile HandlerThread jsEventThread;
    private static volatile HandlerThread tsEventThread;
    /**
     * Filled in once by the static block; a handle stays null if its lookup, or any lookup before
     * it, threw, and startPendingIntentMethod also stays null below Android Q.
     */
    private static Class<?> interactionHandlerClass = null;
    private static Method remoteViewsReapplyMethod = null;
    private static Method remoteViewsApplyMethod = null;
    private static Method startPendingIntentMethod = null;
    private static Method isActivityMethod = null;
    /**
     * Cleared to false when any reflective lookup in the static block throws.
     */
    private static boolean reflectionReady = true;

    private static final int API_VERSION_DEFAULT_VALUE = 8;
    /**
     * Read once at class load, defaulting to 8; isOpenHarmonyApp checks package flags only when
     * the value is above that default.
     */
    private static final int API_VERSION = SystemPropertiesEx.getInt("persist.sys.ohc.apiversion", API_VERSION_DEFAULT_VALUE);

    /**
     * Class loader that defines the dynamic proxy class in generateView.
     */
    private static final ClassLoader CLASS_LOADER = FormUtils.class.getClassLoader();
    private static final Object LOCK = new Object();

    /**
     * Outcome of the most recent pending-intent start, written by InteractionHandler.invoke and by
     * the type 1 DismissCallback, and read through getDismissResult; a single value shared by
     * every caller.
     */
    private static boolean dismissResult = false;

    static {
        try {
            // Lookups run in order and a failure skips the rest, so the methods that use these
            // handles check each one for null instead of relying on reflectionReady.
            Class<?> remoteViewsClass = Class.forName("android.widget.RemoteViewsEx");
            Class<?> pendingClass = Class.forName("android.app.PendingIntent");
            interactionHandlerClass = Class.forName("android.widget.InteractionHandlerEx");

            remoteViewsReapplyMethod = remoteViewsClass.getDeclaredMethod("remoteViewsReapply", RemoteViews.class, Context.class,
                    View.class, interactionHandlerClass);
            remoteViewsApplyMethod = remoteViewsClass.getDeclaredMethod("remoteViewsApply", RemoteViews.class, Context.class,
                    ViewGroup.class, interactionHandlerClass);
            // The signature needs RemoteViews.RemoteResponse, which exists only from API 29, so on
            // older releases startPendingIntent always returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startPendingIntentMethod = remoteViewsClass.getDeclaredMethod("startPendingIntent", View.class, PendingIntent.class,
                        RemoteViews.RemoteResponse.class);
            }
            // Used by checkPendingIntentType to tell activity pending intents from other kinds.
            isActivityMethod = pendingClass.getDeclaredMethod("isActivity");
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            reflectionReady = false;
            Log.e(TAG, StringBuilderUtils.create("init reflection failed, ").append(e.getMessage()).toString());
        }
    }

    /**
     * Handles onInteraction calls of the proxied interaction handler and
     * checks the keyguard state before starting the pending intent.
     *
     */
    private static class InteractionHandler implements InvocationHandler {
        private final Context context;

        /**
         * The context comes from generateView; keyguard dismissal works only when it is an
         * Activity, because getKeyguardPair returns null for any other context.
         */
        private InteractionHandler(Context context) {
            this.context = context;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Any call other than a three-argument onInteraction returns the proxy object itself.
            if (method == null || !"onInteraction".equals(method.getName()) || args == null || args.length != 3) {
                return proxy;
            }
            View view = null;
            PendingIntent pendingIntent = null;
            RemoteViews.RemoteResponse response = null;
            if (args[0] instanceof View) {
                view = (View) args[0];
            }
            if (args[1] instanceof PendingIntent) {
                pendingIntent = (PendingIntent) args[1];
            }
            // The response is recognised only from Q, so on older releases it stays null and the
            // tap is rejected just below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && args[2] instanceof RemoteViews.RemoteResponse) {
                response = (RemoteViews.RemoteResponse) args[2];
            }

            if (view == null || pendingIntent == null || response == null) {
                Log.e(TAG, "onInteraction failed, args is invalid");
                return false;
            }

            // Raw Pair from getActivityKeyguardPair, so first and second are cast back to Activity
            // and KeyguardManager when the dismissal is requested.
            Pair keyguardPair = getKeyguardPair(context);
            if (keyguardPair == null || keyguardPair.first == null || keyguardPair.second == null) {
                Log.e(TAG, "onInteraction failed, context is invalid");
                return false;
            }

            // The intent type is checked before the lock state; a reflective failure rejects the
            // tap even when the screen is unlocked.
            boolean isNeedRequestDismissKeyguard;
            try {
                isNeedRequestDismissKeyguard = checkPendingIntentType(pendingIntent);
            } catch (FormException e) {
                Log.e(TAG, StringBuilderUtils.create("onInteraction failed, cause: ").append(e.getMessage()).toString());
                return false;
            }

            // Dismissal is requested only when the screen is locked and the intent opens an
            // activity. For example, a broadcast intent on a locked phone starts at once, while an
            // activity intent on that phone waits for the user to unlock.
            if (!isScreenUnlocked(context) && isNeedRequestDismissKeyguard) {
                DismissCallback dismissCallback = new DismissCallback(view, pendingIntent, response, 1);
                ((KeyguardManager) keyguardPair.second).requestDismissKeyguard((Activity) keyguardPair.first, dismissCallback);
                // Returns true to mark the tap as handled even though nothing has started yet; the
                // real outcome is written to dismissResult only if dismissal succeeds.
                return true;
            } else {
                // setDismissResult stores the start outcome, and the next line returns that same
                // stored value.
                setDismissResult(startPendingIntent(view, pendingIntent, response));
            }
            return getDismissResult();
        }

        /**
         * Checks through reflection whether the pending intent starts an activity.
         */
        private boolean checkPendingIntentType(PendingIntent pendingIntent) throws FormException {
            Object isActivityObj;
            try {
                // The handle is null when its lookup in the static block failed.
                if (FormUtils.getIsActivityMethod() == null) {
                    Log.e(TAG, "checkPendingIntentType failed, method is null");
                    throw new FormException(FormException.FormError.START_ABILITY_FAILED);
                }
                // Reflective call with no arguments on the given PendingIntent; any non-Boolean
                // result is rejected below.
                isActivityObj = FormUtils.getIsActivityMethod().invoke(pendingIntent);
                if (!(isActivityObj instanceof Boolean)) {
                    Log.e(TAG, "checkPendingIntentType failed, result unExpected");
                    throw new FormException(FormException.FormError.START_ABILITY_FAILED);
                }
            } catch (InvocationTargetException | IllegalAccessException e) {
                Log.e(TAG, StringBuilderUtils.create("checkPendingIntentType failed, reflect error: ").append(e.getMessage())
                        .toString());
                throw new FormException(FormException.FormError.START_ABILITY_FAILED);
            }
            // Only activity pending intents need the keyguard to be dismissed first.
            return (Boolean) isActivityObj;
        }
    }

    /**
     * Keyguard dismiss callback that runs the pending action once the keyguard is dismissed.
     * Type 0 opens the full page, type 1 starts a pending intent, type 2 starts an ability.
     *
     */
    public static class DismissCallback extends KeyguardManager.KeyguardDismissCallback {
        /**
         * Selects the action in onDismissSucceeded; each constructor fills only the fields that
         * its type reads, leaving the others null.
         */
        private final int type;
        private Context context;
        private Form form;
        private Intent intent;
        private boolean newTask;
        private View view;
        private PendingIntent pendingIntent;
        private RemoteViews.RemoteResponse response;

        /**
         * Used for type 2, where the stored intent and newTask flag are handed to startAbility.
         */
        private DismissCallback(Context context, Intent intent, Form form, boolean newTask, int type) {
            this(context, form, type);
            this.intent = intent;
            this.newTask = newTask;
        }

        /**
         * Creates a callback that starts the given pending intent after the keyguard is dismissed.
         *
         */
        public DismissCallback(View view, PendingIntent pendingIntent, RemoteViews.RemoteResponse response, int type) {
            this.type = type;
            this.view = view;
            this.pendingIntent = pendingIntent;
            this.response = response;
        }

        private DismissCallback(Context context, Form form, int type) {
            this.type = type;
            this.context = context;
            this.form = form;
        }

        @Override
        public void onDismissCancelled() {
            // Cancel and error only log, so the pending action is dropped and dismissResult keeps
            // its previous value.
            super.onDismissCancelled();
            Log.i(TAG, "KeyguardManager: onDismissCancelled");
        }

        @Override
        public void onDismissError() {
            super.onDismissError();
            Log.i(TAG, "KeyguardManager: onDismissError");
        }

        @Override
        public void onDismissSucceeded() {
            super.onDismissSucceeded();
            Log.i(TAG, "KeyguardManager: onDismissSucceeded");
            // Type 0 opens the form's full page, type 1 starts the pending intent and records its
            // result in dismissResult, and type 2 passes newTask as startAbility's isLocalAbility
            // argument.
            switch (type) {
                case 0:
                    try {
                        FormProxy.getInstance().startFullPage(context, form);
                    } catch (FormException exception) {
                        Log.e(TAG, StringBuilderUtils.create("start ability failed").append(exception.getMessage()).toString());
                    }
                    break;
                case 1:
                    setDismissResult(startPendingIntent(view, pendingIntent, response));
                    break;
                case 2:
                    try {
                        startAbility(context, intent, newTask, form);
                    } catch (FormException exception) {
                        Log.e(TAG, StringBuilderUtils.create("start ability failed").append(exception.getMessage()).toString());
                    }
                    break;
                default:
                    Log.e(TAG, "start ability failed, type is invalid");
                    break;
            }
        }
    }

    /**
     * Uses the same double-checked locking as getTsEventLooper, sharing LOCK;
     * HandlerThread.getLooper blocks until the new thread has prepared its looper, and the thread
     * is never quit here.
     */
    public static Looper getJsEventLooper() {
        if (jsEventThread == null) {
            synchronized (LOCK) {
                if (jsEventThread == null) {
                    jsEventThread = new HandlerThread("jsEventHandler");
                    jsEventThread.start();
                }
            }
        }
        return jsEventThread.getLooper();
    }

    /**
     * Get Ts event looper looper.
     *
     */
    public static Looper getTsEventLooper() {
        if (tsEventThread == null) {
            synchronized (LOCK) {
                if (tsEventThread == null) {
                    tsEventThread = new HandlerThread("tsEventHandler");
                    tsEventThread.start();
                }
            }
        }
        return tsEventThread.getLooper();
    }

    /**
     * Gets the keyguard manager from the context.
     *
     */
    public static KeyguardManager getKeyguardManager(Context context) {
        // Returns null for a null context or when the service lookup does not yield a
        // KeyguardManager.
        if (context == null) {
            Log.e(TAG, "getKeyguardManager failed: context is null");
            return null;
        }
        Object objCtx = context.getSystemService(Context.KEYGUARD_SERVICE);
        return objCtx instanceof KeyguardManager ? (KeyguardManager) objCtx : null;
    }

    /**
     * Get activity keyguard pair.
     *
     */
    public static Pair<Activity, KeyguardManager> getActivityKeyguardPair(Context context) {
        // Only an Activity context qualifies, since KeyguardManager.requestDismissKeyguard needs
        // an Activity.
        if (!(context instanceof Activity)) {
            Log.e(TAG, "getKeyguardManager failed: context is invalid");
            return null;
        }
        Activity activity = (Activity) context;
        KeyguardManager keyguardManager = FormUtils.getKeyguardManager(context);
        if (keyguardManager == null) {
            Log.e(TAG, "getKeyguardManager failed: keyguardManager is null");
            return null;
        }
        return Pair.create(activity, keyguardManager);
    }

    /**
     * Check whether the screen lock is in an unlocked state.
     * If a screen lock password is set, check whether the screen lock is unlocked.
     *
     */
    public static boolean isScreenUnlocked(Context context) {
        // A null context or a missing KeyguardManager counts as unlocked, so callers go on to
        // start the action directly.
        if (context == null) {
            Log.e(TAG, "isScreenUnlock error: context is null");
            return true;
        }

        KeyguardManager keyguardManager = getKeyguardManager(context);
        if (keyguardManager == null) {
            Log.e(TAG, "isScreenUnlock error: keyguardManager is null");
            return true;
        }

        // Determine if a secure screen lock is set
        boolean deviceSecure = keyguardManager.isDeviceSecure();
        Log.i(TAG, "isScreenUnlock deviceSecure = " + deviceSecure);
        if (!deviceSecure) {
            // If device not secure then we are always entering unlocked.
            return true;
        }

        // isKeyguardLocked is true if the keyguard is showing so
        // entering unlocked is determined by !isKeyguardLocked().
        boolean keyguardLocked = keyguardManager.isKeyguardLocked();
        boolean deviceLocked = keyguardManager.isDeviceLocked();
        Log.i(TAG, "isScreenUnlock isKeyguardLocked = " + keyguardLocked + ",isDeviceLocked = " + deviceLocked);
        // Both flags must be clear. On a secure device, a showing keyguard gives false, and a
        // hidden keyguard while the device is still locked also gives false.
        return !deviceLocked && !keyguardLocked;
    }

    /**
     * Dismiss keyguard.When the screen lock has a password
     */
    public static void requestDismissKeyguard(Context context, Form form, Intent intent, boolean newTask, int type) {
        // Accepts only types 0 and 2; type 1 callbacks are built only inside InteractionHandler.
        Log.i(TAG, "requestDismissKeyguard start, form is: " + form + ", type is: " + type);
        Pair pair = FormUtils.getActivityKeyguardPair(context);
        if (pair == null || pair.first == null || pair.second == null) {
            Log.e(TAG, "requestDismissKeyguard failed, context is invalid");
            return;
        }
        DismissCallback callback;
        if (type == 0) {
            callback = new DismissCallback(context, form, type);
        } else if (type == 2) {
            callback = new DismissCallback(context, intent, form, newTask, type);
        } else {
            Log.e(TAG, "requestDismissKeyguard failed, type is invalid");
            return;
        }
        // requestDismissKeyguard exists from API 26, so on older releases this returns silently
        // and no callback ever runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((KeyguardManager) pair.second).requestDismissKeyguard((Activity) pair.first, callback);
        }
    }

    /**
     * Starts the ability for the given intent.
     *
     */
    public static void startAbility(Context context, Intent intent, boolean isLocalAbility, Form form) throws FormException {
        // A null intent or context returns without throwing, so the caller cannot tell that
        // nothing started.
        if (intent == null || context == null) {
            Log.e(TAG, "startAbility params cannot be null!");
            return;
        }
        if (isLocalAbility) {
            AbilityStarter.getInstance().startAbility(context, intent, form);
        } else {
            // Adds the flag to the caller's own Intent object, so it stays set if the caller
            // reuses that intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AbilityStarter.getInstance().startActivityWithWindowType(context, intent, form);
        }
    }

    /**
     * Check if the remote application is an OpenHarmony application
     *
     */
    public static boolean isOpenHarmonyApp(String bundleName, Context context) {
        // Returns false for an empty name, a null context, an API version at or below the default,
        // or an unknown package, and true only when the flag bit is set.
        if (TextUtils.isEmpty(bundleName)) {
            Log.w(TAG, "isOpenHarmonyApp bundleName is empty");
            return false;
        }

        if (context == null) {
            Log.w(TAG, "isOpenHarmonyApp context is null");
            return false;
        }

        try {
            if (API_VERSION > API_VERSION_DEFAULT_VALUE) {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo applicationInfo = pm.getApplicationInfo(bundleName, 0);
                ApplicationInfoEx applicationInfoEx = new ApplicationInfoEx(applicationInfo);
                
                // Boxed constant, unboxed in the mask test. For example, flags 0x2001 give (0x2001
                // & 0x2000) != 0, so the result is true.
                final Integer FLAG_OHOS = 0x2000;
                final Integer ohosMask = FLAG_OHOS;
                int flags = applicationInfoEx.getHwFlags();
                if ((flags & ohosMask) != 0) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "isOhosContainerApp RemoteException occurs");
        }
        return false;
    }

    /**
     * Checks whether the package name or the class name appears in the app lock list.
     *
     */
    public static boolean isAppLocked(Context context, String packageName, String className) {
        // Matching is plain substring containment on the raw setting string, with no split into
        // entries; the package name is tested first and the class name only when that test fails.
        if (context == null) {
            Log.e(TAG, "isAppLocked, context is null");
            return false;
        }
        final String lockListKey = "app_lock_list";
        String lockListString = Settings.Secure.getString(context.getContentResolver(), lockListKey);
        if (TextUtils.isEmpty(lockListString)) {
            return false;
        }
        if (!TextUtils.isEmpty(packageName) && lockListString.contains(packageName)) {
            return true;
        }

        if (TextUtils.isEmpty(className)) {
            return false;
        }
        return lockListString.contains(className);
    }

    public static boolean getDismissResult() {
        return dismissResult;
    }

    /**
     * Returns its argument so the stored value can also be used inline.
     */
    private static boolean setDismissResult(boolean result) {
        FormUtils.dismissResult = result;
        return result;
    }

    private static Method getIsActivityMethod() {
        return isActivityMethod;
    }

    public static int getIntProperty(String key) {
        // The default of 1 is returned both when the property is missing and when any reflective
        // step fails, so callers cannot tell these cases apart.
        int result = 1;
        try {
            Class<?> clazz = Class.forName("com.huawei.android.os.SystemPropertiesEx");
            Method method = clazz.getDeclaredMethod("getInt", String.class, int.class);
            final int defId = 1;
            Object value = method.invoke(null, key, defId);
            if (value instanceof Integer) {
                result = (Integer) value;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassCastException e) {
            Log.w(TAG, "getSystemProperty error");
        }
        return result;
    }

    /**
     * Private alias used by InteractionHandler to get the Activity and KeyguardManager pair.
     */
    private static Pair getKeyguardPair(Context context) {
        return FormUtils.getActivityKeyguardPair(context);
    }

    /**
     * Generate remote view by remote views
     *
     */
    public static View generateView(Context context, Form form, View view, String type) throws FormException {
        // Arguments and reflection handles are checked before any work. startPendingIntentMethod
        // is not required here, so a view can render while its taps fail later.
        if (context == null || form == null || view == null || TextUtils.isEmpty(type)) {
            Log.e(TAG, "generateViewWithHandler, generated view failed: params is invalid");
            throw new FormException(FormException.FormError.INTERNAL_ERROR);
        }
        Log.i(TAG, "generateViewWithHandler: " + form + "type is: " + type);
        // A fresh handler per call, bound to this context, so taps on this view use this context
        // for the keyguard check.
        InteractionHandler handler = new InteractionHandler(context);
        Object instance;

        if (interactionHandlerClass == null || remoteViewsReapplyMethod == null || remoteViewsApplyMethod == null) {
            Log.e(TAG, "generateViewWithHandler failed, method is null");
            throw new FormException(FormException.FormError.INTERNAL_ERROR);
        }
        // The proxy implements the reflected handler interface, and every method called on it
        // reaches InteractionHandler.invoke.
        instance = Proxy.newProxyInstance(CLASS_LOADER, new Class[] {interactionHandlerClass}, handler);
        Object remoteViews;
        try {
            // "reapply" updates the given view in place and returns null, while "apply" builds
            // into the given view as parent and returns the new View, or null when the result is
            // not a View.
            if (type.equals("reapply")) {
                remoteViewsReapplyMethod.invoke(null, form.getRemoteViews(), context, view, instance);
                return null;
            } else if (type.equals("apply")) {
                remoteViews = remoteViewsApplyMethod.invoke(null, form.getRemoteViews(), context, view, instance);
                if (remoteViews instanceof View) {
                    return (View) remoteViews;
                }
                return null;
            } else {
                Log.i(TAG, "generateViewWithHandler failed, type is invalid");
                throw new FormException(FormException.FormError.INTERNAL_ERROR);
            }
        } catch (InvocationTargetException | IllegalAccessException e) {
            Log.e(TAG, StringBuilderUtils.create("generateViewWithHandler, generated view failed ").append(e.getMessage())
                    .toString());
            throw new FormException(FormException.FormError.INTERNAL_ERROR);
        }
    }

    /**
     * Starts the pending intent through reflection.
     *
     */
    public static boolean startPendingIntent(View view, PendingIntent pendingIntent, RemoteViews.RemoteResponse response) {
        // Returns false for null arguments, a missing method handle, a non-Boolean result or a
        // reflective failure; otherwise returns the reflected method's Boolean.
        if (view == null || pendingIntent == null || response == null) {
            Log.e(TAG, "startPendingIntent failed, the params is invalid");
            return false;
        }
        Log.i(TAG, "startPendingIntent start");
        Object resultObj;
        try {
            Method method = FormUtils.startPendingIntentMethod;
            if (method == null) {
                Log.e(TAG, "startPendingIntent failed, the method is null");
                return false;
            }
            resultObj = method.invoke(null, view, pendingIntent, response);
            if (resultObj instanceof Boolean) {
                return (Boolean) resultObj;
            } else {
                return false;
            }
        } catch (InvocationTargetException | IllegalAccessException e) {
            Log.e(TAG, StringBuilderUtils.create("startPendingIntent failed, ").append(e.getMessage()).toString());
            return false;
        }
    }
}
