/*
 * Holds the inputs for rendering one JS form (view config, bundle path, binding-data JSON and
 * image file descriptors). It drives a view class found by reflection through creation, render,
 * update and destroy, and turns that view's events into activity launches or form requests.
 * initReflection resolves the class and its methods once into static fields shared by every
 * instance, and the methods that create, update, destroy or hook a view call it first. Data
 * reaches an instance through one of two parcel layouts, the FormCache load methods or the
 * setters, and is read from the instance fields when each render or update runs. A view has to be
 * created or upgraded before it can be given an event handler, updated, re-rendered or destroyed.
 */
package com.huawei.ohos.localability;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.huawei.android.os.TraceEx;

import ability.form.proxy.core.FormConstants;
import ability.form.proxy.FormProxy;
import ability.form.proxy.FormUtils;
import ability.form.proxy.UsageRecordUtil;
import form.support.util.AbilityStarter;
import form.support.util.ConfigurationUtils;
import ohos.support.form.ability.cache.util.FormBindingData;
import form.support.util.StringBuilderUtils;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstantProvider implements Parcelable {
    private static final String TAG = "InstantProvider";

    /**
     * Candidate names for the view class, tried in this order by initReflection; the first one
     * that loads is kept in instantViewClass.
     */
    private static final String JS_STATE_MANAGER_CLASS_NAME = "ohos.ace.InstantView";
    private static final String JS_STATE_MANAGER_CLASS_NAME_1 = "com.huawei.ace.InstantView";
    private static final String JS_STATE_MANAGER_CLASS_NAME_2 = "com.huawei.ace.activity.InstantView";

    private static final String ACE_METHOD_UPDATE = "updateInstantData";

    /**
     * Cap passed to setMaxFontScale, only for views of bundles that are not system apps; system
     * bundles are not capped here.
     */
    private static final float DEFAULT_MAX_FONT_SCALE = 1.45f;
    /**
     * Upper bound on the image count read from a parcel; a larger count makes readImageData stop
     * before reading any entry, leaving the previous image fields in place.
     */
    private static final int MAX_PICTURE_NUM = 128;

    /**
     * Used both as the JSON key read from router and message events and as the intent extra name
     * for the router payload.
     */
    private static final String INTENT_EXTRA_JSON_DATA_STR = "params";

    /**
     * Values of imageDataState: only ADDED is followed by image entries in a parcel; NONE and
     * REMOVED carry none, and any other value is logged and treated as carrying none.
     */
    private static final int IMAGE_DATA_STATE_NONE = -1;
    private static final int IMAGE_DATA_STATE_REMOVED = 0;
    private static final int IMAGE_DATA_STATE_ADDED = 1;

    /**
     * Values of Message.what sent by the view; handleRouterEvent launches an ability for ROUTER
     * and forwards a temp-form request for MESSAGE.
     */
    private static final int ACTION_TYPE_ROUTER = 100;
    private static final int ACTION_TYPE_MESSAGE = 101;

    private static final String SYSTEM_USER_TYPE = "ro.logsystem.usertype";
    private static final String PARSE_ROUTER_EVENT = "parseRouterEvent";

    /**
     * Guards the one-time reflective setup in initReflection.
     */
    public static final Object LOCK = new Object();

    /**
     * Volatile so the unlocked fast-path check in initReflection sees the fields written under
     * LOCK; set only after every required lookup has succeeded.
     */
    public static volatile boolean reflectionsInitialized = false;

    /**
     * Reflection cache shared by all instances. The optional entries (session id, font scale,
     * suspend) stay null when the view class lacks them. Once setup completes, the render pair and
     * the update pair each hold exactly one non-null method.
     */
    public static volatile Constructor<?> viewConstructor = null;
    /**
     * Resolved by createInstantView on each call with a positive density, not by initReflection.
     */
    public static volatile Constructor<?> viewConstructorWithScale = null;
    public static volatile Method renderWithImageDataMethod = null;
    public static volatile Method legacyRenderMethod = null;
    public static volatile Method updateWithImageDataMethod = null;
    public static volatile Method legacyUpdateMethod = null;
    public static volatile Method sessionIdMethod = null;
    public static volatile Method setMaxFontScaleMethod = null;
    public static volatile Method setEventHandlerMethod = null;
    public static volatile Method destroyMethod = null;
    public static volatile Method suspendMethod = null;

    /**
     * Written by tryLoadClass as a side effect, so a failed candidate leaves it unchanged and a
     * successful one overwrites it.
     */
    public static volatile Class<?> instantViewClass = null;
    /**
     * True only when the system property read in initReflection equals 3; renderWithFormId also
     * needs sessionIdMethod before it passes a session id.
     */
    public static volatile boolean sessionIdSupported = false;
    /**
     * Uptime of the last accepted router event; being static, it is shared by all instances, so
     * the 300 ms gap in handleRouterEvent applies across forms.
     */
    public static long lastRouterEventTime = 0L;

    /**
     * Form whose id, bundle names and callback drive event routing; setEventHandler fills it only
     * when it is still null.
     */
    public Form form = null;

    public String bundlePath = "";

    public String formConfig = "";

    public boolean firstFlag = false;

    public boolean secondFlag = false;

    public String jsFormBindingData = "";

    /**
     * Form size, passed only by the six-argument render; the legacy render does not receive it.
     */
    public int formWidth = 0;

    public int formHeight = 0;

    /**
     * One of the IMAGE_DATA_STATE values; readImageData and writeToParcel read it to decide
     * whether image entries follow in the parcel.
     */
    public int imageDataState = 0;

    /**
     * Owns the duplicated image descriptors read from a parcel, keyed by picture name and paired
     * with each descriptor's data length; closeImageDescriptors closes and empties it.
     */
    public Map<String, Pair<ParcelFileDescriptor, Integer>> imageDataMap;

    /**
     * Parallel arrays: index i of names, descriptors and sizes describes the same picture, and the
     * three are passed together to render and update.
     */
    public String[] imageNames;

    public FileDescriptor[] imageFileDescriptors;

    public int[] imageSizes;

    /**
     * Reused by every buildFormConfig call, so keys written earlier stay unless they are
     * overwritten.
     */
    public JSONObject formConfigJson = new JSONObject();

    public String formSrc = "";

    public int designWidth = 0;

    public boolean isAutoDesignWidth = false;

    public int versionCode = 0;

    public String versionName = "";

    public int compatibleVersion = 0;
    public int typeData = 0;

    /**
     * Streams backing descriptors loaded from FormCache; they stay open until
     * closeFileInputStreams runs, which recreateInstantView does after rendering and updating.
     */
    public List<FileInputStream> fileInputStreams;

    /**
     * Cached view. createInstantView returns it instead of building a new one, and update, destroy
     * and setEventHandler do nothing when it is null.
     */
    public View instantView;

    /**
     * Uses double-checked locking: the volatile flag skips the lock once set, and the second check
     * inside stops two threads from both resolving. If no candidate class loads, it returns with
     * the flag still false, so a later call tries again. A NoSuchMethodException from a fallback
     * lookup, or from destroy, setEventHandler or the three-argument constructor, escapes with the
     * flag false, so later calls repeat the lookups.
     */
    public static void initReflection() throws ClassNotFoundException, NoSuchMethodException {
        if (reflectionsInitialized) {
            return;
        }

        synchronized (LOCK) {
            if (reflectionsInitialized) {
                return;
            }
            // The short-circuit OR stops at the first name that loads, so only that class is kept.
            boolean success = tryLoadClass(JS_STATE_MANAGER_CLASS_NAME) || tryLoadClass(
                    JS_STATE_MANAGER_CLASS_NAME_1) || tryLoadClass(
                    JS_STATE_MANAGER_CLASS_NAME_2);
            if (!success) {
                Log.w(TAG, "Failed to reflect class of InstantView, please check!");
                return;
            }

            // The six-argument render takes JSON, width, height and the three image arrays; the
            // String-only render is looked up only when this one is missing.
            try {
                renderWithImageDataMethod = instantViewClass.getDeclaredMethod(
                        "render", String.class, int.class, int.class,
                        String[].class, int[].class, FileDescriptor[].class);
            } catch (NoSuchMethodException ex) {
                Log.w(TAG, "Failed to reflect new interface of render, choose old one");
                legacyRenderMethod = instantViewClass.getDeclaredMethod(
                        "render", String.class);
            }

            // The update lookup follows the same fallback, with the image arrays but without the
            // form size.
            try {
                    updateWithImageDataMethod = instantViewClass.getDeclaredMethod(ACE_METHOD_UPDATE,
                        String.class, String[].class, int[].class, FileDescriptor[].class);
                } catch (NoSuchMethodException ex) {
                    Log.w(TAG, "Failed to reflect new interface of update, choose old one");
                    legacyUpdateMethod = instantViewClass.getDeclaredMethod(ACE_METHOD_UPDATE, String.class);
             }

            // The session id lookup is attempted only in this mode; otherwise sessionIdMethod
            // stays null and renderWithFormId skips the call.
            sessionIdSupported = (FormUtils.getIntProperty(SYSTEM_USER_TYPE) == 3);
            if (sessionIdSupported) {
                try {
                    sessionIdMethod = instantViewClass.getDeclaredMethod(
                        "setSessionID", String.class);
                } catch (NoSuchMethodException ex) {
                    Log.w(TAG, "Failed to reflect new interface of setSessionID");
                }
            }

            // Font scale and suspend are optional: a missing one is logged and its field left
            // null. Whether suspend is present later decides threading in isSubThreadSupported.
            try {
                setMaxFontScaleMethod = instantViewClass.getDeclaredMethod("setMaxFontScale", float.class);
            } catch (NoSuchMethodException ex) {
                Log.w(TAG, "Failed to reflect new interface of setFontScale");
            }

            try {
                suspendMethod = instantViewClass.getDeclaredMethod("suspend");
            } catch (NoSuchMethodException ex) {
                Log.w(TAG, "Failed to reflect new interface of suspend");
            }

            // These three have no fallback, so a view class without any of them fails setup.
            destroyMethod = instantViewClass.getDeclaredMethod("destroy");
            setEventHandlerMethod = instantViewClass.getDeclaredMethod("setEventHandler", Handler.class);
            viewConstructor = instantViewClass.getConstructor(Context.class, String.class, String.class);

            // Set last, after every field above is written, so threads passing the unlocked check
            // see a complete cache.
            reflectionsInitialized = true;
        }
    }

    /**
     * Reads the layout that writeToParcel writes, through the Parcel constructor.
     */
    public static final Creator<InstantProvider> CREATOR = new Creator<InstantProvider>() {
        @Override
        public InstantProvider createFromParcel(final Parcel in) {
            return new InstantProvider(in);
        }

        @Override
        public InstantProvider[] newArray(final int size) {
            // A negative size yields null instead of throwing NegativeArraySizeException.
            return (size >= 0) ? new InstantProvider[size] : null;
        }
    };

    /**
     * Reads a different, longer layout through readUpgradeParcel, starting from a default
     * instance.
     */
    public static final Parcelable.Creator<InstantProvider> CREATOR_OH = new Parcelable.Creator<InstantProvider>() {
        @Override
        public InstantProvider createFromParcel(Parcel in) {
            InstantProvider instantProvider = new InstantProvider();
            instantProvider.readUpgradeParcel(in);
            return instantProvider;
        }

        @Override
        public InstantProvider[] newArray(int size) {
            return (size >= 0) ? new InstantProvider[size] : null;
        }
    };

    public InstantProvider() {
    }

    /**
     * The field order here must match writeToParcel: config, bundle path, two flags as ints,
     * binding data, image state, then image entries. A null parcel leaves every default in place.
     */
    public InstantProvider(Parcel in) {
        if (in == null) {
            return;
        }
        this.formConfig = in.readString();
        this.bundlePath = in.readString();
        // Any non-zero int counts as true, matching the 1 or 0 written by writeToParcel.
        this.firstFlag = in.readInt() != 0;
        this.secondFlag = in.readInt() != 0;
        this.jsFormBindingData = in.readString();
        Log.i(TAG, "InstantProvider create come, jsFormBindingData size is " +
                ((jsFormBindingData == null) ? 0 : jsFormBindingData.length()));
        // The state has to be read before readImageData because that method branches on it; the
        // false argument means entries carry no leading int.
        this.imageDataState = in.readInt();
        readImageData(in, false);
    }

    /**
     * Returns false instead of throwing, so initReflection can chain the candidates.
     */
    public static boolean tryLoadClass(String className) {
        try {
            InstantProvider.instantViewClass = Class.forName(className);
            Log.i(TAG, "reflect success, class is: " + className);
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }

    /**
     * Static accessor used from the anonymous Handler in setEventHandler to reach the enclosing
     * instance's form.
     */
    public static Form formOf(InstantProvider instantProvider) {
        return instantProvider.form;
    }

    /**
     * Runs inside a FutureTask on the form handler; the fields are read when the task runs, not
     * when it is queued.
     */
    private Object invokeRenderWithImageData(Object instantView) throws Exception {
        return InstantProvider.renderWithImageDataMethod.invoke(instantView, this.jsFormBindingData,
            this.formWidth, this.formHeight, this.imageNames, this.imageSizes, this.imageFileDescriptors);
    }

    /**
     * Takes the binding data as an argument, so a queued task uses the string captured at call
     * time.
     */
    public static Object invokeLegacyRender(Object instantView, String jsFormBindingData) throws Exception {
        return InstantProvider.legacyRenderMethod.invoke(instantView, jsFormBindingData);
    }

    /**
     * Called from the Handler's handleMessage, so it runs on the JS event looper thread.
     */
    public static void dispatchRouterEvent(InstantProvider instantProvider, String message, int action, Context context,
            Form form) {
        instantProvider.handleRouterEvent(message, action, context, form);
    }

    /**
     * Update counterpart of invokeRenderWithImageData without the form size; it also reads the
     * fields when the task runs.
     */
    private Object invokeUpdateWithImageData(Object instantView) throws Exception {
        return InstantProvider.updateWithImageDataMethod.invoke(instantView, this.jsFormBindingData,
            this.imageNames, this.imageSizes, this.imageFileDescriptors);
    }

    public static Object invokeLegacyUpdate(Object instantView, String jsFormBindingData) throws Exception {
        return InstantProvider.legacyUpdateMethod.invoke(instantView, jsFormBindingData);
    }

    /**
     * Treats the presence of the suspend method as the signal that view methods may be called on
     * the current thread. Reflection failures are only logged; with no class loaded, suspendMethod
     * stays null and the result is false, which sends calls to the form handler.
     */
    public final boolean isSubThreadSupported() {
        try {
            initReflection();
        } catch (ClassNotFoundException | NoSuchMethodException ignored) {
            Log.i(TAG, "initializeReflections meet exception.");
        }

        if (suspendMethod != null) {
            Log.i(TAG, "ace support calling its methods in sub-thread");
            return true;
        }
        Log.i(TAG, "ace doesn't support calling its methods in sub-thread");
        return false;
    }

    /**
     * Null entries are skipped, and a failed close is logged without stopping the loop; setting
     * the list to null makes a repeat call return at once.
     */
    public void closeFileInputStreams(long formId) {
        if (fileInputStreams == null) {
            return;
        }
        for (FileInputStream fileInputStream : fileInputStreams) {
            if (fileInputStream == null) {
                continue;
            }
            try {
                fileInputStream.close();
            } catch (IOException e) {
                Log.e(TAG, formId + " closeFileInputStreams failed");
            }
        }
        fileInputStreams = null;
    }

    /**
     * Calls the update directly when the view allows sub-thread calls; otherwise it wraps the call
     * in a FutureTask and hands it to FormProxy.formHandler.postAndWait.
     */
    public final void callUpdateWithImageData(Object instantView)
        throws IllegalAccessException, InvocationTargetException {
        if (isSubThreadSupported()) {
            updateWithImageDataMethod.invoke(instantView, this.jsFormBindingData,
                this.imageNames, this.imageSizes, this.imageFileDescriptors);
        } else {
            FormProxy.formHandler.postAndWait(
                new FutureTask<Object>(() -> invokeUpdateWithImageData(instantView)));
        }
    }

    /**
     * Same dispatch as callUpdateWithImageData, for the String-only update.
     */
    public final void callLegacyUpdate(Object instantView, String jsFormBindingData)
        throws IllegalAccessException, InvocationTargetException {
        if (isSubThreadSupported()) {
            legacyUpdateMethod.invoke(instantView, jsFormBindingData);
        } else {
            FormProxy.formHandler.postAndWait(
                new FutureTask<Object>(() -> invokeLegacyUpdate(instantView,
                    jsFormBindingData)));
        }
    }

    /**
     * Remove the cache data of the form.
     *
     * @param formId Indicates the id of form.
     */
    public void deleteFormCache(long formId, Context context) {
        // Without a context nothing is cleared; otherwise FormCache clears the data stored under
        // this form id.
        if (context == null) {
            Log.e(TAG, "deleteFormCache, context is null");
            return;
        }

        FormCache.getInstance().clearFormData(formId, context);
    }

    /**
     * Destroy the JS view
     * @hide
     */
    public void destroyInstantView() {
        // Only the cached view is destroyed; reflection and invocation failures are logged, not
        // rethrown.
        if (this.instantView == null) {
            Log.e(TAG, "fail to destroy instant view due to view is null");
            return;
        }

        try {
            initReflection();
            destroyMethod.invoke(this.instantView);
        } catch (IllegalAccessException | InvocationTargetException
                | NoSuchMethodException | ClassNotFoundException ex) {
            Log.e(TAG, StringBuilderUtils.newBuilder("fail to invoke instant view destroy method: ")
                    .append(ex.getMessage())
                    .toString());
        }
    }

    /**
     * Create the instant view for the form, or return the existing one.
     *
     * @param context Indicates the passed context.
     * @param bundleName bundle name used to decide whether the font scale is limited
     * @param density The screen density
     * @param formId Indicates the id of the form.
     * @return the instant view, or null if it cannot be created.
     */
    public View createInstantView(Context context, String bundleName, float density, long formId) {
        // The cached view is returned before any reflection or tracing, so density and bundleName
        // have no effect on later calls.
        View existInstantView = this.instantView;
        if (existInstantView != null) {
            return existInstantView;
        }

        try {
            TraceEx.traceBegin(TraceEx.getTraceTagView(), "getInstantView, formId: " + formId);
            initReflection();
            Object newView;
            Log.i(TAG, "start get instantView, density: " + density);
            // A positive density selects the four-argument constructor whose last parameter is a
            // boxed Float; zero or a negative density uses the three-argument constructor from
            // initReflection.
            if (density > 0) {
                if (InstantProvider.instantViewClass == null) {
                    Log.e(TAG, "instantViewClass is null");
                    return null;
                }
                // The lookup uses Float.class, so the primitive density is autoboxed on the
                // newInstance call; this lookup is redone on every call with a positive density.
                viewConstructorWithScale = InstantProvider.instantViewClass.getConstructor(
                        Context.class, String.class, String.class, Float.class);
                newView = viewConstructorWithScale.newInstance(context, this.bundlePath, this.formConfig, density);
            } else {
                // Uses the constructor resolved in initReflection, which is non-null once setup
                // has completed.
                newView = viewConstructor.newInstance(context, this.bundlePath, this.formConfig);
            }
            // The view is cached only after font scaling and render both succeed; if render
            // throws, the field stays null and null is returned.
            if (newView instanceof View) {
                applyMaxFontScale(context, bundleName, (View) newView);
                renderWithFormId((View) newView, formId);
                this.instantView = (View) newView;
                return (View) newView;
            }
            Log.e(TAG, "instant view is not view class");
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException
                | NoSuchMethodException | ClassNotFoundException ex) {
            Log.e(TAG, "fail to create instant view class: " + ex.getMessage());
        } finally {
            // Runs on every exit, including the early null return, so each traceBegin is matched.
            TraceEx.traceEnd(TraceEx.getTraceTagView());
        }

        return null;
    }

    /**
     * Obtain js form info.
     * @hide
     *
     * @return the obtained form.
     */
    public Form getForm() {
        return form;
    }

    /**
     * Obtain the second flag.
     *
     * @return the obtained second flag.
     * @hide
     */
    public boolean isSecondFlag() {
        return secondFlag;
    }

    /**
     * judgments instanceof instantView
     *
     * @param view the view to check
     * @return True if instantView is some kind of instantView object
     * @hide
     */
    public boolean isInstantView(View view) {
        boolean ret = false;
        try {
            initReflection();
            // Returns false when no candidate class loaded, instead of throwing.
            if (instantViewClass == null) {
                return ret;
            }
            ret = instantViewClass.isInstance(view);
        } catch (ClassNotFoundException | NoSuchMethodException ex) {
            Log.e(TAG, "fail to judgments instanceof instantView");
        }
        return ret;
    }

    /**
     * Load the data cached by the form and perform initialization.
     *
     * @param formId Indicates the id of form.
     */
    public void loadFormCache(long formId, Context context, boolean isJSFormAppFocused) {
        if (context == null) {
            Log.e(TAG, "loadFormCache, context is null");
            return;
        }

        FormBindingData formCacheData = FormCache.getInstance().loadFormData(formId, context, isJSFormAppFocused);
        // The binding data, the three image arrays and the streams are replaced only when
        // FormCache returns data; a null result keeps the current values.
        if (formCacheData != null) {
            this.jsFormBindingData = formCacheData.jsonData;
            this.imageSizes = formCacheData.byteLengths;
            this.imageNames = formCacheData.picNames;
            this.imageFileDescriptors = formCacheData.descriptors;
            this.fileInputStreams = formCacheData.inputStreams;
        }
    }

    /**
     * Load the lasted data cached by the form and perform initialization.
     *
     * @param formId Indicates the id of form.
     */
    public boolean loadLatestFormCache(long formId, Context context) {
        if (context == null) {
            Log.e(TAG, "loadLastedFormCache, context is null");
            return false;
        }

        // Makes the same field updates as loadFormCache, but from the latest cache entry, and the
        // result reports whether anything was loaded.
        FormBindingData formCacheData = FormCache.getInstance().loadLatestFormData(formId, context);
        if (formCacheData != null) {
            this.jsFormBindingData = formCacheData.jsonData;
            this.imageSizes = formCacheData.byteLengths;
            this.imageNames = formCacheData.picNames;
            this.imageFileDescriptors = formCacheData.descriptors;
            this.fileInputStreams = formCacheData.inputStreams;
            return true;
        }
        return false;
    }

    /**
     * update existing InstantView with formId and data
     * @hide
     */
    public void recreateInstantView(long formId) {
        // Reuses the cached view: it renders again with the current data and form id, then
        // updates, and closes the cache streams only after both calls have received the
        // descriptors.
        if (this.instantView == null) {
            Log.e(TAG, "reCreateInstantView, view is null");
            return;
        }

        try {
            TraceEx.traceBegin(TraceEx.getTraceTagView(), "reCreateInstantView, formId is " + formId);
            initReflection();
            renderWithFormId(this.instantView, formId);
            updateInstantView();
            closeFileInputStreams(formId);
        } catch (IllegalAccessException | InvocationTargetException
                | NoSuchMethodException | ClassNotFoundException exception) {
            Log.e(TAG, "reCreateInstantView catch exception: " + exception.getMessage());
        } finally {
            TraceEx.traceEnd(TraceEx.getTraceTagView());
        }
    }

    /**
     * Cache the generated data for display when the form restarts.
     *
     * @param formId Indicates the id of the form.
     */
    public void saveFormCache(long formId, Context context) {
        if (context == null) {
            Log.e(TAG, "saveFormCache, context is null");
            return;
        }

        // The stream list is null, so only the JSON, sizes, names and descriptors are handed to
        // FormCache to save.
        FormBindingData formCacheData = new FormBindingData(this.jsFormBindingData, this.imageSizes,
            this.imageNames, this.imageFileDescriptors, null);
        FormCache.getInstance().saveFormData(formId, context, formCacheData);
    }

    /**
     * @hide
     */
    public void setEventHandler(final Context context, Form form) {
        // Needs a created view; context and form must be non-null because the handler uses both.
        if (this.instantView == null) {
            Log.e(TAG, "fail to setEventHandler due to view is null");
            return;
        }

        if (context == null || form == null) {
            Log.e(TAG, "fail to setEventHandler due to context or form is null");
            return;
        }

        // The provider's own form is kept if already set, while the handler still routes with the
        // form argument it captures.
        if (this.form == null) {
            this.form = form;
        }
        try {
            // The Handler is bound to the JS event looper, so handleMessage, and the routing it
            // triggers, run on that looper's thread.
            Handler handler = new Handler(FormUtils.getJsEventLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    String msgStr;
                    int type;

                    // Copies the callback of this provider's form onto the captured form before
                    // routing, so startRouterAbility sees that callback even when the two form
                    // objects differ.
                    if (InstantProvider.formOf(InstantProvider.this) != null) {
                        StringBuilderUtils.newBuilder("user form animation is ")
                                .append(
                                        InstantProvider.formOf(InstantProvider.this).getFormCallback() ==
                                                null ? "null" : "not null")
                                .toString();
                        form.setFormCallback(
                                InstantProvider.formOf(InstantProvider.this).getFormCallback());
                    }

                    // Only String payloads are routed; msg.what becomes the action, 100 for router
                    // and 101 for message.
                    if (!(msg.obj instanceof String)) {
                        return;
                    }
                    msgStr = (String) msg.obj;
                    type = msg.what;
                    Log.i(TAG, "event type is: " + type);

                    dispatchRouterEvent(InstantProvider.this, msgStr, type, context, form);
                }
            };
            initReflection();
            // The Handler reaches the view through the reflected setEventHandler; setup failures
            // are only logged.
            setEventHandlerMethod.invoke(this.instantView, handler);
            Log.i(TAG, "setEventHandler handler: " + true
                    + " formId: "
                    + form.getFormId());
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | ClassNotFoundException e) {
            Log.e(TAG, "fail to invoke setEventHandler method");
        }
    }

    /**
     * Set form source size
     *
     * @param width Form source width
     * @param height Form source height
     * @hide
     */
    public void setFormSize(int width, int height) {
        // Read by the six-argument render when it runs, so these values need to be set before the
        // view is created or upgraded.
        this.formWidth = width;
        this.formHeight = height;
    }

    /**
     * Set js form info.
     * @hide
     *
     * @param form The form transferred by the caller.
     */
    public void setForm(Form form) {
        this.form = form;
    }

    /**
     * Set the ace view.
     *
     * @param instantView the ace view to set.
     * @hide
     */
    public void setInstantView(View instantView) {
        this.instantView = instantView;
    }

    /**
     * Read data from the parcel.
     *
     * @param in Indicates the parcel.
     * @return true if the read operation succeed, false if fail to read.
     */
    public boolean readUpgradeParcel(Parcel in) {
        // Reads the upgrade layout: bundle path, binding data, form source, design width,
        // auto-width flag, version code and name, compatible version and type, then values read
        // and discarded, then image state and entries each preceded by an int. formConfig is not
        // set here; buildFormConfig builds it from these fields.
        if (in == null) {
            return false;
        }

        this.bundlePath = in.readString();
        // Rewrites every '/bundles/' segment of the path to the public bundle directory prefix
        // given here.
        this.bundlePath = this.bundlePath.replaceAll("/bundles/", "/ohos_data/app/el1/bundle/public/");
        this.jsFormBindingData = in.readString();
        Log.i(TAG, "InstantProvider create come, jsFormBindingData size is " +
                ((jsFormBindingData != null) ? jsFormBindingData.length() : 0));
        this.formSrc = in.readString();
        this.designWidth = in.readInt();
        this.isAutoDesignWidth = in.readBoolean();
        this.versionCode = in.readInt();
        this.versionName = in.readString();
        this.compatibleVersion = in.readInt();
        this.typeData = in.readInt();
        // These values are read only to move the parcel position past them; their content is not
        // used.
        in.readInt();
        in.readInt();
        in.readString();
        // When this count is exactly 1, one more int follows and is skipped; any other count is
        // followed by no value here.
        int mapLen = in.readInt();
        if (mapLen == 1) {
            in.readInt();
        }

        // True tells readImageData that each entry starts with an extra int to skip.
        this.imageDataState = in.readInt();
        readImageData(in, true);

        return true;
    }

    /**
     * Update the instant view with the current data.
     */
    public void updateInstantView() {
        // Does nothing without a created view.
        if (this.instantView == null) {
            Log.e(TAG, "fail to update instant view due to view is null");
            return;
        }

        StringBuilderUtils.newBuilder("update instant view due to view: ")
                .append(this.jsFormBindingData)
                .toString();
        try {
            TraceEx.traceBegin(TraceEx.getTraceTagView(), "update the view");
            initReflection();
            
            // Prefers the image-aware update; the legacy update receives only the JSON, so image
            // arrays are not passed on that path.
            if (updateWithImageDataMethod != null) {
                    Log.i(TAG, "updateWithImageData != null");
                    callUpdateWithImageData(this.instantView);
            } else if (legacyUpdateMethod != null) {
                    Log.i(TAG, "update != null");
                    this.callLegacyUpdate(this.instantView, this.jsFormBindingData);
            } else {
                Log.e(TAG, "fail to find any matching instant view update method");
            }
        } catch (IllegalAccessException | InvocationTargetException
                   | NoSuchMethodException | ClassNotFoundException e) {
                Log.e(TAG, "fail to invoke instant view update method");
        } finally {
            TraceEx.traceEnd(TraceEx.getTraceTagView());
        }
    }

    /**
     * Create a new instant view and render the current data into it.
     */
    public View upgradeInstantView(Context context, String bundleName) {
        // Builds a new view on every call with the three-argument constructor, without reusing or
        // destroying the cached one, and replaces the cached reference on success.
        try {
            initReflection();
            Object newView = viewConstructor.newInstance(context, this.bundlePath, this.formConfig);
            if (newView instanceof View) {
                applyMaxFontScale(context, bundleName, (View) newView);
                callRenderWithImageData(newView);
                this.instantView = (View) newView;
                return this.instantView;
            }
        } catch (IllegalAccessException | InstantiationException
                | InvocationTargetException | NoSuchMethodException
                | ClassNotFoundException e) {
            Log.e(TAG, StringBuilderUtils.newBuilder("fail to invoke instant view upgrade method: ")
                    .append(e.getMessage())
                    .toString());
        }
        return null;
    }

    /**
     * Applies the 1.45 cap only when a bundle name is given, the view class has setMaxFontScale
     * and the bundle is not a system app; an invoke failure is logged and the view is kept.
     */
    public final void applyMaxFontScale(Context context, String bundleName, View view) {
        if (bundleName != null && setMaxFontScaleMethod != null) {
            if (!ConfigurationUtils.isSystemApp(context, bundleName)) {
                try {
                    setMaxFontScaleMethod.invoke(view, DEFAULT_MAX_FONT_SCALE);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    Log.e(TAG, StringBuilderUtils.newBuilder("fail to update instant view max font scale: ")
                            .append(e.getLocalizedMessage()).toString());
                }
            }
        }
    }

    /**
     * Builds an explicit intent naming the target package and class; nothing else is set on it.
     */
    public final Intent createIntent(String bundleName, String className) {
        ComponentName component = new ComponentName(bundleName, className);
        Intent startAbilityIntent = new Intent();
        startAbilityIntent.setComponent(component);
        return startAbilityIntent;
    }

    /**
     * Picks whichever render the reflection setup found, then passes the form id as a string
     * session id only under the conditions below; a negative id such as -1 skips that call.
     * Returns the same view.
     */
    public final View renderWithFormId(View instantView, long formId)
        throws InvocationTargetException, IllegalAccessException {
        if (renderWithImageDataMethod != null) {
            callRenderWithImageData(instantView);
        } else {
            callLegacyRender(instantView, this.jsFormBindingData);
        }
        // pass the form id to the view as its session id
        if (sessionIdSupported && formId >= 0 && sessionIdMethod != null) {
            Log.i(TAG, "renderWithFormId.invoke formId = " + formId);
            sessionIdMethod.invoke(instantView, String.valueOf(formId));
        }
        return instantView;
    }

    /**
     * @hide
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Closes every descriptor in the map, logging and skipping a failed close, then empties the
     * map; a null or empty map returns at once. When readImageData filled the image arrays, their
     * descriptors belong to these objects.
     */
    public void closeImageDescriptors() throws IOException {
        if (imageDataMap == null || imageDataMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Pair<ParcelFileDescriptor, Integer>> imageDataEntry : imageDataMap.entrySet()) {
            ParcelFileDescriptor fdInMap = imageDataEntry.getValue().first;
            if (fdInMap != null) {
                try {
                    fdInMap.close();
                } catch (IOException exception) {
                    Log.e(TAG, StringBuilderUtils.newBuilder("close FileDescriptor fail! ")
                            .append("picName: ")
                            .append(imageDataEntry.getKey())
                            .append(", ")
                            .append("data size: ")
                            .append(imageDataEntry.getValue().second)
                            .append(", ")
                            .append("fail reason: ")
                            .append(exception.toString())
                            .toString());
                    continue;
                }

                Log.i(TAG, StringBuilderUtils.newBuilder("close file descriptors in map, ")
                        .append("picName: ")
                        .append(imageDataEntry.getKey())
                        .append(", ")
                        .append("data size: ")
                        .append(imageDataEntry.getValue().second)
                        .toString());
            } else {
                Log.e(TAG, StringBuilderUtils.newBuilder("fd in map is null, ")
                        .append("picName: ")
                        .append(imageDataEntry.getKey())
                        .append(", ")
                        .append("data size: ")
                        .append(imageDataEntry.getValue().second)
                        .toString());
            }
        }
        Log.i(TAG, StringBuilderUtils.newBuilder("Done close file descriptors in map, number of fd closed is ")
                .append(imageDataMap.size())
                .toString());
        imageDataMap.clear();
    }

    /**
     * Reads the image entries that follow imageDataState. Each entry is an optional skipped int, a
     * file descriptor, a data length and a picture name, in that order. The descriptor read from
     * the parcel is closed after dup, so the map holds only the duplicate. On success the three
     * image arrays are rebuilt from the map, replacing earlier ones.
     */
    public final void readImageData(Parcel in, boolean hasReadVersion) {
        if (imageDataState == IMAGE_DATA_STATE_REMOVED || imageDataState == IMAGE_DATA_STATE_NONE) {
            return;
        }
        if (imageDataState != IMAGE_DATA_STATE_ADDED) {
            Log.e(TAG, StringBuilderUtils.newBuilder("unexpected imageDataState: ").append(imageDataState)
                    .toString());
            return;
        }

        // A count above 128 stops reading with the earlier image fields untouched; a zero or
        // negative count creates an empty map and empty arrays.
        int imageDataNum = in.readInt();
        if (imageDataNum > MAX_PICTURE_NUM) {
            Log.e(TAG, "unexpected imageDataNum: " + imageDataNum);
            return;
        }

        imageDataMap = new HashMap<>();
        // dup FileDescriptor to keep it open
        for (int i = 0; i < imageDataNum; i++) {
            ParcelFileDescriptor imageFd;
            try {
                if (hasReadVersion) {
                    in.readInt();
                }
                ParcelFileDescriptor originFd = in.readFileDescriptor();
                // A null descriptor still has its length and name read, inside the log message, so
                // the next entry starts at the right parcel position.
                if (originFd == null) {
                    Log.e(TAG, "readFileDescriptor from parcel is null! data length is: "
                            + in.readInt() + ", picName is: " + in.readString());
                    continue;
                }
                // The original is closed even if dup throws.
                try {
                    imageFd = originFd.dup();
                } finally {
                    originFd.close();
                }
            }  catch (IOException exception) {
                Log.e(TAG, StringBuilderUtils.newBuilder("dup FileDescriptor fail! exception: ")
                        .append(exception.toString())
                        .append(" data length is: ")
                        .append(in.readInt())
                        .append(", picName is: ")
                        .append(in.readString())
                        .toString());
                continue;
            }
            // The length is read before the name, matching writeToParcel; a repeated name replaces
            // the earlier entry, so the map can hold fewer entries than the count read.
            Pair<ParcelFileDescriptor,Integer> imageDataPair = Pair.create(imageFd, in.readInt());
            imageDataMap.put(in.readString(), imageDataPair);
        }
        Log.i(TAG, "number of image data to add is " + imageDataNum);

        if (imageDataMap == null) {
            return;
        }

        // The arrays are sized from the map, not from the count read. Their order follows HashMap
        // iteration, but one index refers to the same entry in all three: pictures a and b with
        // lengths 10 and 20 can come out in either order, with each name and size at matching
        // positions.
        int index = 0;
        imageNames = new String[imageDataMap.size()];
        imageFileDescriptors = new FileDescriptor[imageDataMap.size()];
        imageSizes = new int[imageDataMap.size()];
        for (Map.Entry<String, Pair<ParcelFileDescriptor, Integer>> imageDataEntry : imageDataMap.entrySet()) {
            imageNames[index] = imageDataEntry.getKey();
            imageFileDescriptors[index] = imageDataEntry.getValue().first.getFileDescriptor();
            imageSizes[index] = imageDataEntry.getValue().second;
            Log.i(TAG, "add data["+ index + "], size: " + imageSizes[index]);
            index++;
        }
    }

    /**
     * Router events (100) are debounced and turned into an ability launch, message events (101)
     * are forwarded as a temp-form request, and other actions are only logged.
     */
    public final void handleRouterEvent(String compressedMessage, int action, Context context, Form form) {
        if (action == ACTION_TYPE_ROUTER) {
            TraceEx.traceBegin(TraceEx.getTraceTagView(), PARSE_ROUTER_EVENT);
            // uptimeMillis does not move with wall-clock changes, so the gap measurement is not
            // affected by them.
            long curTimeMs = SystemClock.uptimeMillis();
            boolean ignoreEvent = false;
            // An event less than 300 ms after the last accepted one is dropped without moving the
            // timestamp. With the last accepted at 1000 ms, events at 1250 and 1350 give gaps of
            // 250 and 350: the first is ignored, the second accepted and stored. A time equal to
            // or earlier than the stored one is accepted.
            if (curTimeMs > lastRouterEventTime
                    && (curTimeMs - lastRouterEventTime) < 300L) {
                Log.i(TAG,
                    "The time interval between current router event and the previous is less than 300ms, "
                        + "ignore current");
                ignoreEvent = true;
            } else {
                lastRouterEventTime = curTimeMs;
            }

            if (!ignoreEvent) {
                // Each early exit breaks out of this labeled block, which also skips the usage
                // notification at its end; after a caught JSON or launch exception, the
                // notification still runs.
                routerEvent: {
                    try {
                        JSONObject jsonObj = new JSONObject(compressedMessage);
                        if (!jsonObj.isNull("want")) {
                            Log.i(TAG, "router event with want");
                            // A 'want' object takes precedence and is routed by routeWant; the
                            // fields below are not read in that case.
                            routeWant(context, jsonObj, form);
                            break routerEvent;
                        }

                        if (jsonObj.isNull("abilityName")) {
                            Log.e(TAG, "param illegal, abilityName not exist");
                            break routerEvent;
                        }

                        // A Harmony target is launched inside the form's own bundle; otherwise the
                        // target is the related bundle name, or the host name when that is null or
                        // empty.
                        boolean isHarmonyComponent = isHarmonyComponent(jsonObj);
                        String bundleName;
                        if (isHarmonyComponent) {
                            String formBundleName = form.getBundleName();
                            bundleName = formBundleName;
                        } else {
                            String routerBundleName = form.getRelatedBundleName();
                            if ((routerBundleName == null) || routerBundleName.isEmpty()) {
                                routerBundleName = form.getHostName();
                            }
                            bundleName = routerBundleName;
                        }

                        // A non-Harmony launch is allowed only when a related bundle name is set
                        // or the chosen bundle is a system app.
                        if (!isHarmonyComponent) {
                            String relatedBundleName = form.getRelatedBundleName();
                            boolean isDynamicMapping = ((relatedBundleName != null) && (!relatedBundleName.isEmpty()));
                            if (!(isDynamicMapping || isSystemApp(context, bundleName))) {
                                Log.w(TAG, "not system application, cannot mixture package router");
                                break routerEvent;
                            }
                        }

                        String abilityName = jsonObj.getString("abilityName");
                        Log.i(TAG, "router event, bundleName: "
                                + bundleName
                                + ", abilityName: "
                                + abilityName);
                        Intent intent = createIntent(bundleName, abilityName);
                        putFormExtras(form, intent);
                        // The optional 'params' string is passed through unchanged as an extra.
                        if (!jsonObj.isNull(INTENT_EXTRA_JSON_DATA_STR)) {
                            intent.putExtra(INTENT_EXTRA_JSON_DATA_STR, jsonObj.getString(INTENT_EXTRA_JSON_DATA_STR));
                        }

                        startRouterAbility(form, isHarmonyComponent, intent, context);
                    } catch (JSONException jsonexp) {
                        Log.e(TAG, StringBuilderUtils.newBuilder("parse param failed, err: ")
                                .append(jsonexp.getMessage())
                                .toString());
                    } catch (SecurityException | ActivityNotFoundException exp) {
                        Log.e(TAG, StringBuilderUtils.newBuilder("start ability failed, err: ")
                                .append(exp.getMessage())
                                .toString());
                    }
                    // add Usage(trigger router, record)
                    FormProxy.getInstance().notifyFormUsage(form);
                }
            }
            TraceEx.traceEnd(TraceEx.getTraceTagView());
        } else if (action == ACTION_TYPE_MESSAGE) {
            try {
                JSONObject jsonObject = new JSONObject(compressedMessage);
                String dataString = jsonObject.getString(INTENT_EXTRA_JSON_DATA_STR);
                Intent receiveIntent = new Intent();
                receiveIntent.putExtra("ohos.extra.param.key.message", dataString);
                if (form != null) {
                    Log.i(TAG, "requestForm formId: " + form.getFormId());
                    FormProxy.getInstance().requestTempForm(form.getFormId(), receiveIntent);
                }
            } catch (JSONException | FormException exception) {
                Log.e(TAG, "parse param failed");
            }
            // add Usage(trigger Ipc, record)
            FormProxy.getInstance().notifyFormUsage(form);
        } else {
            Log.e(TAG, "wrong event type");
        }
    }

    /**
     * A system host bundle routes explicitly, including to non-Harmony targets; a non-system host
     * may route only to Harmony targets, and only within its own bundle, through
     * routeThirdPartyImplicit.
     */
    public final void routeWant(Context context, JSONObject jsonObj, Form form) {
        String hostBundle = form.getBundleName();
        try {
            boolean isHarmonyComponent = isHarmonyComponent(jsonObj);
            JSONObject want = jsonObj.getJSONObject("want");
            if (isSystemApp(context, hostBundle)) {
                routeExplicit(want, form, context, isHarmonyComponent);
            } else if (isHarmonyComponent) {
                routeThirdPartyImplicit(want, form, context);
            } else {
                Log.w(TAG, "third party app not support router to notOHOS app");
            }
        } catch (JSONException jsonexp) {
            Log.w(TAG, StringBuilderUtils.newBuilder("exception occur when router event parse want, err: ")
                    .append(jsonexp.getMessage())
                    .toString());
        }
    }

    /**
     * Requires a non-empty abilityName; the bundle defaults to the form's and must equal it. A
     * want with abilityName 'Main' and another app's bundleName is rejected, while one without
     * bundleName launches 'Main' in the form's bundle.
     */
    public final void routeThirdPartyImplicit(JSONObject want, Form form, Context context) {
        try {
            if (want.isNull("abilityName")
                    || want.getString("abilityName").isEmpty()) {
                Log.e(TAG, "third party form not support implicit router");
                return;
            }

            String hostBundle = form.getBundleName();
            String abilityName = want.getString("abilityName");
            String bundleName = form.getBundleName();
            if (!want.isNull("bundleName")) {
                bundleName = want.getString("bundleName");
            }

            if (!bundleName.equals(hostBundle)) {
                Log.e(TAG, "third party form not support router to other App");
                return;
            }

            Intent intent = createIntent(bundleName, abilityName);
            putFormExtras(form, intent);
            applyWantContent(want, intent);
            startRouterAbility(form, true, intent, context);
        } catch (JSONException jsonexp) {
            Log.e(TAG, StringBuilderUtils.newBuilder("get json value failed, err: ")
                    .append(jsonexp.getMessage())
                    .toString());
        }
    }

    /**
     * With a non-empty abilityName the intent names the component, using the want's bundleName or
     * else the form's; otherwise, or after a JSON error, a bare intent is built and only the
     * want's action, uri, type, flags, categories and extras describe the target.
     */
    public final void routeExplicit(JSONObject want, Form form, Context context, boolean isHarmonyComponent) {
        Intent intent = null;
        try {
            if (!want.isNull("abilityName")
                    && !want.getString("abilityName").isEmpty()) {
                String abilityName = want.getString("abilityName");
                String bundleName = form.getBundleName();
                if (!want.isNull("bundleName")) {
                    bundleName = want.getString("bundleName");
                }
                intent = createIntent(bundleName, abilityName);
                Log.i(TAG, "explicit router event, bundleName: "
                        + bundleName
                        + ", abilityName: "
                        + abilityName);
            }
        } catch (JSONException jsonexp) {
            Log.e(TAG, StringBuilderUtils.newBuilder("get json value failed, err: ")
                    .append(jsonexp.getMessage())
                    .toString());
        }

        // The form id extras and want content are added even to a bare intent, which is then
        // launched.
        if (intent == null) {
            intent = new Intent();
        }
        putFormExtras(form, intent);
        applyWantContent(want, intent);
        startRouterAbility(form, isHarmonyComponent, intent, context);
    }

    /**
     * A null form, intent or context stops here, before any launch or usage record.
     */
    public final void startRouterAbility(Form form, boolean isHarmonyComponent, Intent intent, Context context) {
        if (form == null || intent == null || context == null) {
            Log.e(TAG, "params cannot be null!");
            return;
        }

        Log.i(TAG,
            StringBuilderUtils.newBuilder("routerGo formId: ")
                .append(form.getFormId())
                .toString());
        // When the form has a callback, it is asked for an animation keyed by the target package;
        // a missing component or a null answer triggers notifyNoAnimation.
        if (form.getFormCallback() != null) {

            Object objAni = intent.getComponent() == null
                    ? null : form.getFormCallback().getAnimation(intent.getComponent().getPackageName());
            if (objAni == null) {
                Log.i(TAG, "return null, onGetAnimation no send bundleName");
                form.getFormCallback().notifyNoAnimation();
            }
        }

        try {
            // Launches directly when the target is a Harmony service or the screen is unlocked;
            // otherwise asks for the keyguard to be dismissed with the intent. A FormException
            // from either path is logged.
            if ((isHarmonyComponent && AbilityStarter.getInstance().isOhosService(intent))
                    || FormUtils.isScreenUnlocked(context)) {
                FormUtils.startAbility(context, intent, isHarmonyComponent, form);
            } else {
                FormUtils.requestDismissKeyguard(context, form, intent, isHarmonyComponent, 2);
            }
        } catch (FormException exp) {
            Log.e(TAG, StringBuilderUtils.newBuilder("start local ability failed, err: ")
                    .append(exp.getMessage())
                    .toString());
        }

        // The usage record is added whether or not the launch succeeded.
        TraceEx.traceBegin(TraceEx.getTraceTagView(), "addUsageRecordToBMS");
        UsageRecordUtil.addUsageRecord(form);
        TraceEx.traceEnd(TraceEx.getTraceTagView());
    }

    /**
     * Adds the form id under two keys: as an int under FormConstants.FORM_ID_EXTRA and as the
     * value from getFormId under the form identity key.
     */
    public final void putFormExtras(Form form, Intent intent) {
        if (form != null && intent != null) {
            intent.putExtra(FormConstants.FORM_ID_EXTRA, form.getFormIdAsInt());
            intent.putExtra("ohos.extra.param.key.form_identity", form.getFormId());
        } else {
            Log.e(TAG, "params cannot be null!");
        }
    }

    /**
     * @hide
     */
    public void setBundlePath(String bundlePath) {
        this.bundlePath = bundlePath;
    }

    /**
     * set form config
     * @hide
     */
    public void setFormConfig(String formConfig) {
        this.formConfig = formConfig;
    }

    /**
     * Copies optional want fields onto the intent, skipping null or empty strings; a JSONException
     * midway leaves the fields already copied in place.
     */
    public final void applyWantContent(JSONObject want, Intent intent) {
        if (want == null || intent == null) {
            Log.e(TAG, "params cannot be null!");
            return;
        }

        try {
            if (!want.isNull("action") && !want.getString("action")
                    .isEmpty()) {
                intent.setAction(want.getString("action"));
            }

            if (!want.isNull("uri") && !want.getString("uri").isEmpty()) {
                intent.setData(Uri.parse(want.getString("uri")));
            }

            // setDataAndType keeps the uri set just above, which a plain setType would clear.
            if (!want.isNull("type")
                    && !want.getString("type").isEmpty()) {
                intent.setDataAndType(intent.getData(), want.getString("type"));
            }

            if (!want.isNull("flag")) {
                // URI permission grant flags are masked out before the flags are added; for
                // example, NEW_TASK combined with the read-grant flag adds only NEW_TASK.
                int flag = want.getInt("flag")
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                intent.addFlags(flag);
            }

            // Each entity string becomes an intent category.
            if (!want.isNull("entities")) {
                JSONArray entities = want.getJSONArray("entities");
                for (int i = 0; i < entities.length(); i++) {
                    intent.addCategory(entities.getString(i));
                }
            }

            // Every parameter is added as a String extra under its own key.
            if (!want.isNull("parameters")) {
                JSONObject parameters = want.getJSONObject("parameters");
                Iterator<String> keys = parameters.keys();
                while (keys.hasNext()) {
                    String parmKey = keys.next();
                    intent.putExtra(parmKey, parameters.getString(parmKey));
                }
            }
        } catch (JSONException jsonexp) {
            Log.e(TAG, StringBuilderUtils.newBuilder("get want content failed, err: ")
                    .append(jsonexp.getMessage())
                    .toString());
        }
    }

    /**
     * False when the context or package manager is missing or the package is not installed; true
     * for preinstalled or updated system apps.
     */
    public final boolean isSystemApp(Context context, String formBundleName) {
        if ((context == null) || context.getPackageManager() == null) {
            Log.w(TAG, "context is null or get package manager failed");
            return false;
        }

        int flags;
        try {
            flags = context.getPackageManager()
                    .getPackageInfo(formBundleName, 0).applicationInfo.flags;
        } catch (PackageManager.NameNotFoundException exp) {
            Log.w(TAG, StringBuilderUtils.newBuilder("cannot judge is system application: ")
                    .append(exp.getMessage())
                    .toString());
            return false;
        }
        return ((flags & ApplicationInfo.FLAG_SYSTEM) > 0) || ((flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0);
    }

    /**
     * A component counts as Harmony unless either flag is present and true: an object with
     * 'notOHOSComponent' set to true gives false, and one with neither key gives true.
     */
    public final boolean isHarmonyComponent(JSONObject jsonObj) throws JSONException {
        boolean notHarmonyOsComp = (!jsonObj.isNull("notHarmonyOsComponent"))
                && jsonObj.getBoolean("notHarmonyOsComponent");

        boolean notOhosComp = (!jsonObj.isNull("notOHOSComponent"))
                && jsonObj.getBoolean("notOHOSComponent");

        // true:means is harmony application
        return (!notHarmonyOsComp && !notOhosComp);
    }

    /**
     * Same dispatch as callUpdateWithImageData, for the first render. The call passes the form
     * size and image arrays currently held by this provider. A render that throws on the form
     * handler is thrown here too.
     */
    public final void callRenderWithImageData(Object instantView)
            throws IllegalAccessException, InvocationTargetException {
        if (isSubThreadSupported()) {
            renderWithImageDataMethod.invoke(
                instantView, this.jsFormBindingData, this.formWidth, this.formHeight,
                this.imageNames, this.imageSizes, this.imageFileDescriptors);
        } else {
            postRenderAndWait(new FutureTask<Object>(() -> invokeRenderWithImageData(instantView)));
        }
    }

    /**
     * String-only render; the binding data is captured at call time for the queued task, and a
     * failure on the form handler surfaces through postRenderAndWait as it would from the direct
     * call.
     */
    public final void callLegacyRender(Object instantView, String jsFormBindingData)
        throws IllegalAccessException, InvocationTargetException {
        if (isSubThreadSupported()) {
            legacyRenderMethod.invoke(instantView, jsFormBindingData);
        } else {
            postRenderAndWait(new FutureTask<Object>(() -> invokeLegacyRender(instantView, jsFormBindingData)));
        }
    }

    /**
     * Posts a render to the form handler and throws what the render threw, as the direct call does.
     */
    private static void postRenderAndWait(FutureTask<Object> renderTask) throws InvocationTargetException {
        FormProxy.formHandler.postAndWait(renderTask);
        // get rethrows what the task threw. A render that throws inside the view becomes an
        // InvocationTargetException from Method.invoke, then an ExecutionException from the
        // FutureTask, and is unwrapped back to the InvocationTargetException here; any other cause
        // is wrapped. A task that is not done throws nothing.
        try {
            if (renderTask.isDone()) {
                renderTask.get();
            }
        } catch (ExecutionException e) {
            throw e.getCause() instanceof InvocationTargetException
                ? (InvocationTargetException) e.getCause() : new InvocationTargetException(e.getCause());
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Build the form config from the module name and the form data read from the parcel.
     *
     * @hide
     */
    public void buildFormConfig(String formName) {
        // Writes the module name and the fields read by readUpgradeParcel into the reused JSON
        // object and stores its text in formConfig, which the view constructors receive; on a
        // JSONException, formConfig keeps its previous value.
        try {
            formConfigJson.put("jsFormModuleName", formName);
            formConfigJson.put("formSrc", formSrc);
            formConfigJson.put("designWidth", designWidth);
            formConfigJson.put("isAutoDesignWidth", isAutoDesignWidth);
            formConfigJson.put("versionCode", versionCode);
            formConfigJson.put("versionName", versionName);
            formConfigJson.put("compatibleVersion", compatibleVersion);
            formConfigJson.put("typeData", typeData);
            this.formConfig = formConfigJson.toString();
        } catch (JSONException e) {
            Log.e(TAG, "setOpenHarmonyJsFormModuleName formName is error");
        }
    }

    /**
     * Write this provider to the parcel.
     *
     * @hide
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the layout read by the Parcel constructor, not the one read by readUpgradeParcel.
        if (out == null) {
            return;
        }

        out.writeString(this.formConfig);
        out.writeString(this.bundlePath);
        out.writeInt(this.firstFlag ? 1 : 0);
        out.writeInt(this.secondFlag ? 1 : 0);
        out.writeString(this.jsFormBindingData);

        // After the state, only ADDED is followed by data; every other state ends the parcel here.
        out.writeInt(this.imageDataState);
        if (imageDataState == IMAGE_DATA_STATE_REMOVED || imageDataState == IMAGE_DATA_STATE_NONE) {
            return;
        }
        if (imageDataState != IMAGE_DATA_STATE_ADDED) {
            Log.e(TAG, StringBuilderUtils.newBuilder("unexpected imageDataState: ").append(imageDataState)
                    .toString());
            return;
        }
        // An ADDED state with no images writes a count of 0, so the reader builds an empty map and
        // empty arrays.
        if (imageDataMap == null || imageDataMap.isEmpty()) {
            Log.e(TAG, "jsImageDataMap is null or empty when IMAGE_DATA_STATE_ADDED");
            out.writeInt(0);
            return;
        }

        // write image data to parcel
        out.writeInt(imageDataMap.size());
        // Each entry is written as descriptor, length, name, the order readImageData expects when
        // no leading int is present.
        for (Map.Entry<String, Pair<ParcelFileDescriptor, Integer>> imageDataEntry : imageDataMap.entrySet()) {
            out.writeFileDescriptor(imageDataEntry.getValue().first.getFileDescriptor());
            out.writeInt(imageDataEntry.getValue().second);
            out.writeString(imageDataEntry.getKey());
        }
        Log.i(TAG, StringBuilderUtils.newBuilder("Done add image data to parcel, number of image is : ")
                .append(imageDataMap.size())
                .toString());
    }
}
