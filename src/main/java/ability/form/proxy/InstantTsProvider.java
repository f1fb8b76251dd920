/*
 * Bridges form views drawn by a helper class loaded at run time from a framework jar, and turns
 * the events those views send into activity launches. The singleton loads the helper class once;
 * createViewDelegate, deleteView and setEventHandler call its static methods by reflection, and
 * each logs and returns if loading failed. Messages posted to the handler from setEventHandler
 * reach handleEvent, which throttles and routes router events or forwards temporary-form requests
 * to FormProxy. Every route ends in routeGo, which starts the target or asks for the keyguard to
 * be dismissed, then records usage.
 */
package ability.form.proxy;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.android.os.TraceEx;
import com.huawei.ohos.localability.Form;
import com.huawei.ohos.localability.FormException;

import dalvik.system.DexClassLoader;

import form.support.util.AbilityStarter;
import form.support.util.StringBuilderUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstantTsProvider {
    private static final String TAG = "InstantTsProvider";
    /**
     * Fully qualified name of the helper class looked up inside JAR_PATH; every reflective call in
     * this class targets its static methods.
     */
    private static final String TAG_CLASS_GATEWAY_CREATE = "com.huawei.gateway.renderingpipeline.arkui.ArkuiHelper";
    private static final String JAR_PATH = "/system/framework/ohc-ArkuiGatewayService.jar";
    private static final String EVENT_PARAM_KEY = "params";
    private static final String EVENT_ABILITY_NAME_KEY = "abilityName";
    private static final String EVENT_BUNDLE_NAME_KEY = "bundleName";
    private static final String EVENT_ACTION_KEY = "action";
    private static final String EVENT_WANT_KEY = "want";
    private static final String EVENT_URI_KEY = "uri";
    private static final String EVENT_TYPE_KEY = "type";
    private static final String EVENT_FLAG_KEY = "flag";
    private static final String EVENT_ENTITIES_KEY = "entities";
    private static final String EVENT_PARAMETERS_KEY = "parameters";
    private static final String EVENT_NOT_HARMONY_OS_COMPONENT_KEY = "notHarmonyOsComponent";
    private static final String EVENT_NOT_OHOS_COMPONENT_KEY = "notOHOSComponent";
    /**
     * Values of Message.what that handleEvent accepts; any other value is only logged.
     */
    private static final int ROUTER_EVENT_TYPE = 100;
    private static final int TEMPFORM_EVENT_TYPE = 101;
    /**
     * Minimum gap in uptime milliseconds between two accepted router events.
     */
    private static final long ROUTE_TIME_INTERVAL = 300;
    /**
     * Bits cleared from any flag value taken from event JSON in applyWantContent, so a launched
     * intent never gains URI permission grants from an event.
     */
    private static final int URI_GRANT_FLAGS = Intent.FLAG_GRANT_READ_URI_PERMISSION
            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully constructed object.
     */
    public static volatile InstantTsProvider instance;
    /**
     * Uptime of the last accepted router event; static, so it is shared across instances, and 0
     * until the first event is accepted.
     */
    public static long lastRouteTime = 0L;

    /**
     * Set in the constructor and left null when loading fails; each reflective method checks it
     * before use.
     */
    public Class<?> arkuiHelperClass;

    /**
     * Holder for what createViewDelegate gathers from the helper; a field whose step fails keeps
     * its default of 0 or null.
     */
    public static class ViewDelegate {
        public long componentId;
        public IBinder binder;
        public View view;

        public long getComponentId() {
            return componentId;
        }

        public IBinder getBinder() {
            return binder;
        }

        public View getView() {
            return view;
        }
    }

    public InstantTsProvider() {
        // The parent is this class's own loader, so types such as Context, Handler and View
        // resolve to the same classes on both sides, which the reflective signatures and
        // instanceof checks below rely on.
        DexClassLoader libLoader = new DexClassLoader(JAR_PATH, null, null,
                InstantTsProvider.class.getClassLoader());
        try {
            arkuiHelperClass = libLoader.loadClass(TAG_CLASS_GATEWAY_CREATE);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, StringBuilderUtils.newBuilder("InstantTsProvider: ClassNotFoundException =")
                    .append(e.getMessage()).toString());
        }
    }

    /**
     * The first null test skips the lock once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each building one.
     */
    public static InstantTsProvider getInstance() {
        if (instance == null) {
            synchronized (InstantTsProvider.class) {
                if (instance == null) {
                    instance = new InstantTsProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the helper to build a view of the given size for the form, then collects the helper's
     * binder and the view's component id. Returns null only when the helper class is missing;
     * after a reflection error it still returns the delegate with whatever fields were filled
     * before the failure, so callers must check view and binder for null.
     */
    public ViewDelegate createViewDelegate(Context context, int width, int height, long formId) {
        if (arkuiHelperClass == null) {
            Log.e(TAG, "createViewDelegate: arkuiHelperClass is null");
            return null;
        }

        ViewDelegate delegate = new ViewDelegate();

        try {
            Method createViewMethod = arkuiHelperClass.getMethod("createView",
                    Context.class, int.class, int.class, long.class);
            // Static method, so the receiver is null; the result stays an Object because its
            // concrete class lives in the loaded jar.
            Object viewRet = createViewMethod.invoke(null, context, width, height, formId);

            // Called with no arguments after createView; its result is kept only when it is an
            // IBinder.
            Method getDelegateMethod = arkuiHelperClass.getMethod("getDelegate");
            Object ret = getDelegateMethod.invoke(null);
            if (ret instanceof IBinder) {
                delegate.binder = (IBinder) ret;
            }

            if (viewRet instanceof View) {
                // The getter is looked up on the view's runtime class because that class is only
                // known through the loaded jar.
                Method getComponentIdMethod = viewRet.getClass().getMethod("getComponentId");
                ret = getComponentIdMethod.invoke(viewRet);
                // invoke boxes a primitive long return into Long, so this test matches a getter
                // declared as returning long.
                if (ret instanceof Long) {
                    delegate.componentId = (long) ret;
                }

                delegate.view = (View) viewRet;
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            Log.e(TAG, StringBuilderUtils.newBuilder("createViewDelegate: error")
                    .append(e.getMessage()).toString());
        }

        Log.i(TAG, "createViewDelegate complete");
        return delegate;
    }

    /**
     * Releases a helper view by the component id taken from createViewDelegate; failures are only
     * logged.
     */
    public void deleteView(long componentId) {
        Log.i(TAG, "deleteView componentId = " + componentId);
        if (arkuiHelperClass == null) {
            Log.e(TAG, "deleteView: arkuiHelperClass is null");
            return;
        }

        try {
            Method deleteViewMethod = arkuiHelperClass.getMethod("deleteView", long.class);
            deleteViewMethod.invoke(null, componentId);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            Log.e(TAG, StringBuilderUtils.newBuilder("deleteView: error")
                    .append(e.getMessage()).toString());
        }
    }

    /**
     * Registers a handler the helper posts view events to for the given component. The handler
     * runs on the looper from FormUtils and passes each message's string and what code to
     * handleEvent with the context and form captured here.
     */
    public void setEventHandler(Context context, long componentId, Form form) {
        Handler handler = new Handler(FormUtils.getTsEventLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Non-string payloads are dropped here, so handleEvent only receives a String,
                // which it still has to parse as JSON.
                if (!(msg.obj instanceof String)) {
                    return;
                }
                String param = (String) msg.obj;
                dispatchEvent(InstantTsProvider.this, param, msg.what, context, form);
            }
        };

        if (arkuiHelperClass == null) {
            Log.e(TAG, "setEventHandler: arkuiHelperClass is null");
            return;
        }

        try {
            Method setEventHandlerForViewMethod = arkuiHelperClass.getMethod("setEventHandlerForView", long.class, Handler.class);
            setEventHandlerForViewMethod.invoke(null, componentId, handler);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            Log.e(TAG, StringBuilderUtils.newBuilder("setEventHandler: error")
                    .append(e.getMessage()).toString());
        }
    }

    /**
     * Static entry used by the handler's anonymous class; it only forwards to handleEvent on the
     * given provider.
     */
    public static void dispatchEvent(InstantTsProvider instantTsProvider, String param, int what, Context context,
                                     Form form) {
        instantTsProvider.handleEvent(param, what, context, form);
    }

    /**
     * Handles one view event. A router event is throttled, parsed as JSON and routed either from a
     * nested want object or from a top-level abilityName; a temporary-form event forwards its
     * params string to FormProxy. JSON, security and missing-activity errors are logged, not
     * rethrown.
     */
    public final void handleEvent(String param, int what, Context context, Form form) {
        if (what == ROUTER_EVENT_TYPE) {
            // Closed by the traceEnd below, which runs whether the event is routed, dropped or
            // fails with one of the caught exceptions.
            TraceEx.traceBegin(TraceEx.getTraceTagView(), "parseRouterEvent-ArkTs");
            boolean isContinueBusy = false;
            long routeTime = SystemClock.uptimeMillis();
            // Router events arriving too soon after the previous one are dropped
            if (routeTime > lastRouteTime && (routeTime - lastRouteTime) < ROUTE_TIME_INTERVAL) {
                isContinueBusy = true;
                Log.i(TAG, "The time interval between current router event and the previous is"
                        + " less than 300ms, ignore current");
            } else {
                // Only accepted events move the timestamp: with events at 1000, 1200 and 1400 ms,
                // 1000 is accepted, 1200 is dropped (gap 200), and 1400 is accepted because its
                // gap is measured from 1000.
                lastRouteTime = routeTime;
            }

            if (!isContinueBusy) {
                try {
                    JSONObject event = new JSONObject(param);
                    // A nested want object takes precedence; the top-level abilityName is read
                    // only when want is absent or JSON null.
                    if (!event.isNull(EVENT_WANT_KEY)) {
                        Log.i(TAG, "router event with want");
                        routeWant(context, event, form);
                    } else if (event.isNull(EVENT_ABILITY_NAME_KEY)) {
                        Log.e(TAG, "param illegal, abilityName not exist");
                    } else {
                        String bundleName;
                        // Ohos-routable events target the form's own bundle; otherwise the related
                        // bundle is used, falling back to the host when the related name is null
                        // or empty.
                        boolean isOhosRoutable = isOhosRoutable(event);
                        if (isOhosRoutable) {
                            bundleName = form.getBundleName();
                        } else {
                            bundleName = form.getRelatedBundleName();
                            if (bundleName == null || bundleName.isEmpty()) {
                                bundleName = form.getHostName();
                            }
                        }
                        // With no related bundle, a non-ohos route to the host goes ahead only
                        // when the host is a system app; when a related bundle exists this check
                        // is skipped.
                        if (!isOhosRoutable && (form.getRelatedBundleName() == null
                                || form.getRelatedBundleName().isEmpty()) && !isSystemApp(context, bundleName)) {
                            Log.w(TAG, "not system application, cannot mixture package router");
                        } else {
                            String abilityName = event.getString(EVENT_ABILITY_NAME_KEY);
                            Log.i(TAG, "router event, bundleName: " + bundleName + ", abilityName: " + abilityName);

                            // The intent names its component explicitly, carries the form identity
                            // extras, and carries the raw params string under the same params key
                            // when present.
                            Intent want = createIntent(bundleName, abilityName);
                            putFormExtras(form, want);
                            if (!event.isNull(EVENT_PARAM_KEY)) {
                                String params = event.getString(EVENT_PARAM_KEY);
                                want.putExtra(EVENT_PARAM_KEY, params);
                            }
                            routeGo(form, isOhosRoutable, want, context);
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, StringBuilderUtils.newBuilder("parse param failed, err: ")
                            .append(e.getMessage()).toString());
                } catch (SecurityException | ActivityNotFoundException e) {
                    Log.e(TAG, StringBuilderUtils.newBuilder("start ability failed, err: ")
                            .append(e.getMessage()).toString());
                }
            }
            TraceEx.traceEnd(TraceEx.getTraceTagView());
        } else if (what == TEMPFORM_EVENT_TYPE) {
            // A missing params key throws JSONException here, so no temporary-form request is
            // made.
            try {
                JSONObject event = new JSONObject(param);
                String eventParam = event.getString(EVENT_PARAM_KEY);
                Intent want = new Intent();
                want.putExtra("ohos.extra.param.key.message", eventParam);
                FormProxy.getInstance().requestTempForm(form.getFormId(), want);
            } catch (JSONException | FormException e) {
                Log.e(TAG, StringBuilderUtils.newBuilder("parse param failed componentId = ")
                        .append((e.getMessage())).toString());
            }
        } else {
            Log.w(TAG, "handleEvent invalid eventType = " + what);
        }
    }

    /**
     * Builds an explicit intent for the given package and class name; no action, data or flags are
     * set.
     */
    public final Intent createIntent(String bundleName, String abilityName) {
        ComponentName component = new ComponentName(bundleName, abilityName);
        Intent want = new Intent();
        want.setComponent(component);
        return want;
    }

    /**
     * Routes an event carrying a want object, judged by whether the form's own bundle is a system
     * app: a non-system host may only route implicitly, and only when the event is ohos-routable,
     * while a system host routes explicitly. A missing or non-object want, or an unreadable
     * routing flag, throws JSONException, which is logged here.
     */
    public final void routeWant(Context context, JSONObject event, Form form) {
        String hostName = form.getBundleName();
        try {
            boolean isOhosRoutable = isOhosRoutable(event);
            JSONObject want = event.getJSONObject(EVENT_WANT_KEY);

            if (!isSystemApp(context, hostName)) {
                if (!isOhosRoutable) {
                    Log.w(TAG, "third party app not support router to notOHOS app");
                } else {
                    routeImplicit(want, form, context);
                }
            } else {
                routeExplicit(want, form, context, isOhosRoutable);
            }
        } catch (JSONException e) {
            Log.w(TAG, StringBuilderUtils.newBuilder("exception occur when router event parse want, err: ")
                    .append((e.getMessage())).toString());
        }
    }

    /**
     * With a non-empty abilityName the intent targets that class in the want's bundleName or else
     * the form's bundle; otherwise, or when reading the names fails, a component-less intent is
     * used and only the action, uri, type, flags, entities and parameters applied below decide
     * where it goes.
     */
    public final void routeExplicit(JSONObject want, Form form, Context context, boolean isOhosRoutable) {
        Intent intent = null;
        try {
            if (!want.isNull(EVENT_ABILITY_NAME_KEY) && !want.getString(EVENT_ABILITY_NAME_KEY).isEmpty()) {
                String abilityName = want.getString(EVENT_ABILITY_NAME_KEY);
                String bundleName = form.getBundleName();
                if (!want.isNull(EVENT_BUNDLE_NAME_KEY)) {
                    bundleName = want.getString(EVENT_BUNDLE_NAME_KEY);
                }
                intent = createIntent(bundleName, abilityName);
                Log.i(TAG, "explicit router event, bundleName: " + bundleName
                        + ", abilityName: " + abilityName);
            }
        } catch (JSONException e) {
            Log.e(TAG, StringBuilderUtils.newBuilder("get json value failed, err: ")
                    .append(e.getMessage()).toString());
        }

        if (intent == null) {
            intent = new Intent();
        }

        putFormExtras(form, intent);
        applyWantContent(want, intent);
        routeGo(form, isOhosRoutable, intent, context);
    }

    /**
     * Route for a non-system host: the want must name an ability, and any bundleName it gives must
     * equal the form's bundle, so the target stays inside the form's own app. isOhosRoutable is
     * passed as true because routeWant only calls this when the event allows it.
     */
    public final void routeImplicit(JSONObject want, Form form, Context context) {
        try {
            if (want.isNull(EVENT_ABILITY_NAME_KEY) || want.getString(EVENT_ABILITY_NAME_KEY).isEmpty()) {
                Log.e(TAG, "third party form not support implicit router");
                return;
            }

            String hostName = form.getBundleName();
            String abilityName = want.getString(EVENT_ABILITY_NAME_KEY);
            String bundleName = form.getBundleName();
            if (!want.isNull(EVENT_BUNDLE_NAME_KEY)) {
                bundleName = want.getString(EVENT_BUNDLE_NAME_KEY);
            }
            if (!bundleName.equals(hostName)) {
                Log.e(TAG, "third party form not support router to other App");
                return;
            }
            Intent intent = createIntent(bundleName, abilityName);
            putFormExtras(form, intent);
            applyWantContent(want, intent);
            routeGo(form, true, intent, context);
        } catch (JSONException e) {
            Log.e(TAG, StringBuilderUtils.newBuilder("get json value failed, err: ")
                    .append(e.getMessage()).toString());
        }
    }

    /**
     * Adds the form id twice: as an int under FormConstants.FORM_IDENTITY_KEY and as returned by
     * getFormId under the second key.
     */
    public final void putFormExtras(Form form, Intent want) {
        if (form == null || want == null) {
            Log.e(TAG, "params cannot be null!");
            return;
        }
        want.putExtra(FormConstants.FORM_IDENTITY_KEY, form.getFormIdAsInt());
        want.putExtra("ohos.extra.param.key.form_identity", form.getFormId());
    }

    /**
     * Starts the target and records usage. If the form has a callback and the intent has no
     * component or the callback has no animation for the target package, the callback's animation
     * is cancelled. The target starts directly when it is an ohos service on an ohos route or the
     * screen is unlocked; otherwise FormUtils is asked to dismiss the keyguard first.
     */
    public final void routeGo(Form form, boolean isOhosRoutable, Intent want, Context context) {
        if (form == null || want == null || context == null) {
            Log.w(TAG, "params cannot be null!");
            return;
        }

        Log.i(TAG, StringBuilderUtils.newBuilder("routerGo formId: ")
                .append(form.getFormId()).toString());
        if ((form.getFormCallback() != null)
                && ((want.getComponent() == null ?
                null : form.getFormCallback().getAnimation(want.getComponent().getPackageName())) == null)) {
            Log.i(TAG, "return null, onGetAnimation no send bundleName");
            form.getFormCallback().cancelAnimation();
        }
        try {
            if ((isOhosRoutable && AbilityStarter.getInstance().isOhosService(want)) || FormUtils.isScreenUnlocked(context)) {
                FormUtils.startAbility(context, want, isOhosRoutable, form);
            } else {
                FormUtils.requestDismissKeyguard2(context, form, want, isOhosRoutable, 2);
            }
        } catch (FormException e) {
            Log.e(TAG, StringBuilderUtils.newBuilder("start local ability failed, err: ")
                    .append(e.getMessage()).toString());
        }
        // Usage is recorded even after a FormException, because the catch above does not return.
        TraceEx.traceBegin(TraceEx.getTraceTagView(), "addUsageRecordToBMS");
        UsageRecordUtil.addUsageRecord(form);
        TraceEx.traceEnd(TraceEx.getTraceTagView());
    }

    /**
     * Copies optional fields of a want JSON object onto the intent, treating missing keys, JSON
     * null and empty strings as absent. A JSONException stops at the failing field and keeps the
     * fields already applied.
     */
    public final void applyWantContent(JSONObject want, Intent intent) {
        if (want == null || intent == null) {
            Log.e(TAG, "params cannot be null!");
            return;
        }
        try {
            if (!want.isNull(EVENT_ACTION_KEY) && !want.getString(EVENT_ACTION_KEY).isEmpty()) {
                intent.setAction(want.getString(EVENT_ACTION_KEY));
            }

            if (!want.isNull(EVENT_URI_KEY) && !want.getString(EVENT_URI_KEY).isEmpty()) {
                Uri uri = Uri.parse(want.getString(EVENT_URI_KEY));
                intent.setData(uri);
            }

            if (!want.isNull(EVENT_TYPE_KEY) && !want.getString(EVENT_TYPE_KEY).isEmpty()) {
                // setDataAndType keeps the uri set just above, since Intent.setType alone would
                // clear the data.
                intent.setDataAndType(intent.getData(), want.getString(EVENT_TYPE_KEY));
            }

            if (!want.isNull(EVENT_FLAG_KEY)) {
                // Example: a flag of FLAG_ACTIVITY_NEW_TASK | FLAG_GRANT_READ_URI_PERMISSION adds
                // only FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(want.getInt(EVENT_FLAG_KEY) & ~URI_GRANT_FLAGS);
            }

            // Each entry of the entities array is read with getString and added as an intent
            // category.
            if (!want.isNull(EVENT_ENTITIES_KEY)) {
                JSONArray categroies = want.getJSONArray(EVENT_ENTITIES_KEY);
                for (int i = 0; i < categroies.length(); i++) {
                    String categroy = categroies.getString(i);
                    intent.addCategory(categroy);
                }
            }

            // Each parameter becomes a string extra; getString turns numbers and booleans into
            // their text, so the target receives strings only.
            if (!want.isNull(EVENT_PARAMETERS_KEY)) {
                JSONObject params = want.getJSONObject(EVENT_PARAMETERS_KEY);
                Iterator<String> iterator = params.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = params.getString(key);
                    intent.putExtra(key, value);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, StringBuilderUtils.newBuilder("get want content failed, err: ")
                    .append(e.getMessage()).toString());
        }
    }

    /**
     * Treats a package as a system app when its flags include FLAG_SYSTEM or
     * FLAG_UPDATED_SYSTEM_APP. Returns false when the context or package manager is missing or the
     * package is not installed.
     */
    public final boolean isSystemApp(Context context, String bundleName) {
        boolean result = false;

        if (context != null && context.getPackageManager() != null) {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getPackageInfo(bundleName, 0).applicationInfo;
                int flags = applicationInfo.flags;
                // The > 0 tests hold because both flags are single low bits, so a masked value is
                // never negative.
                result = (flags & ApplicationInfo.FLAG_SYSTEM) > 0 || (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, StringBuilderUtils.newBuilder("cannot judge is system application: ")
                        .append(e.getMessage()).toString());
            }
        } else {
            Log.w(TAG, "context is null or get package manager failed");
        }

        return result;
    }

    /**
     * An event is ohos-routable unless notHarmonyOsComponent or notOHOSComponent is present and
     * true; a missing or JSON null key counts as false, and a value getBoolean cannot read throws
     * JSONException to the caller.
     */
    public final boolean isOhosRoutable(JSONObject event) throws JSONException {
        boolean enableHarmonyOsComponent = true;
        boolean enableOHOSComponent = true;

        if (!event.isNull(EVENT_NOT_HARMONY_OS_COMPONENT_KEY) && event.getBoolean(EVENT_NOT_HARMONY_OS_COMPONENT_KEY)) {
            enableHarmonyOsComponent = false;
        }

        if (!event.isNull(EVENT_NOT_OHOS_COMPONENT_KEY) && event.getBoolean(EVENT_NOT_OHOS_COMPONENT_KEY)) {
            enableOHOSComponent = false;
        }

        return enableHarmonyOsComponent && enableOHOSComponent;
    }
}
