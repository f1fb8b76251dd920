/*
 * Bridges calls from a Cordova web page to native behaviour: execute dispatches on the action name
 * and answers through the given CallbackContext, either at once or from work queued on Cordova's
 * thread pool. The wordSeg, url and localCard property requests register a callback in the shared
 * RecognitionDataCenter singleton and replay a stored result at once when its result code is not
 * -1; otherwise the callback stays registered there. Many actions reach the host
 * IxbeToMainActivity's view controller, and only when the activity has that type and the
 * controller is non-null. The static scroll listener and dialog fields are shared by every
 * instance and cleared in onDestroy when the activity is finishing or destroyed.
 */
package com.huawei.hitouch.suppliedservice.plugin;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.compat.R;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.android.provider.SettingsEx;
import com.huawei.hitouch.IxbeToMainActivity;
import com.huawei.hitouch.IxbeToService;
import com.huawei.hitouch.app.dialog.ConfirmDialog;
import com.huawei.hitouch.app.dialog.DialogManager;
import com.huawei.hitouch.capacitycamp.capacity.MultiPhoneEntryInfo;
import com.huawei.hitouch.properties.user.UserProperties;
import com.huawei.hitouch.recognition.DataCallback;
import com.huawei.hitouch.recognition.RecognitionDataCenter;
import com.huawei.hitouch.report.EventReporter;
import com.huawei.hitouch.utils.ActivityUtils;
import com.huawei.hitouch.utils.AppUtil;
import com.huawei.hitouch.utils.LogUtils;
import com.huawei.hitouch.utils.RecommendManager;
import com.huawei.hitouch.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IxbeToPlugin extends CordovaPlugin {
    static final String TAG = IxbeToPlugin.class.getSimpleName();
    /**
     * Static, so it is shared by every plugin instance; execute only tests it for null, and
     * onDestroy resets it.
     */
    private static android.support.v7.app.b alertDialog;
    /**
     * Set from outside through setScrollListener; onScrollChanged actions are forwarded to it when
     * it is non-null, and onDestroy clears it only when the activity is finishing or destroyed.
     */
    private static OnScrollChangedListener scrollListener;
    /**
     * The confirmation dialog last shown for jumpto3rd; its ack listener is detached before the
     * field is replaced and again in onDestroy.
     */
    private ConfirmDialog thirdPartyDialog;

    /**
     * Replaces any earlier listener; passing null stops scroll events from being forwarded.
     */
    public static void setScrollListener(OnScrollChangedListener listener) {
        scrollListener = listener;
    }

    @Override
    public void initialize(CordovaInterface cordovaInterface, CordovaWebView cordovaWebView) {
        super.initialize(cordovaInterface, cordovaWebView);
        LogUtils.d(TAG, "initialize");
        // super.initialize runs first so the cordova field is set; InitializeTask then runs on the
        // thread pool, so initialize returns without waiting for it.
        cordovaInterface.getThreadPool().execute(new InitializeTask(this));
    }

    @Override
    public boolean execute(String actionName, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Stays true unless an onScrollChanged action carries a value other than 1.
        boolean isScrolling = true;
        LogUtils.debugDetail(TAG, "execute action = " + actionName);
        // onDestroy sets cordova to null when the activity is going away, so any later call ends
        // here instead of dereferencing it.
        if (this.cordova == null) {
            LogUtils.e(TAG, "execute cordova destroyed.");
            return false;
        } else if ("itemClicked".equals(actionName)) {
            String action = args.getString(0);
            int index = args.getInt(1);
            // Reads the action at index 0, the item index at 1 and the payload object at 2 before
            // queuing; a missing or mistyped element throws JSONException out of execute and
            // nothing is queued.
            this.cordova.getThreadPool().execute(new ItemClickRunnable(this, action, callbackContext, args.getJSONObject(2), index));
            return true;
        } else if ("getProperty".equals(actionName)) {
            String key = args.getString(0);
            LogUtils.debugDetail(TAG, "handleGetProperty key : " + key);
            // Any getProperty call, whatever the key, first checks whether recognition is ready
            // but the page load has not yet been reported, and if so tells the view controller the
            // page has finished loading.
            if (!RecognitionDataCenter.getInstance().isPageLoadNotified() && RecognitionDataCenter.getInstance().isRecognitionReady() && (this.cordova.getActivity() instanceof IxbeToMainActivity)) {
                IxbeToMainActivity mainActivity = (IxbeToMainActivity) this.cordova.getActivity();
                LogUtils.d(IxbeToMainActivity.TAG, "onPageLoadFinish");
                if (mainActivity.mViewController != null) {
                    mainActivity.mViewController.onPageLoadFinish();
                }
            }
            if ("wordSeg".equals(key)) {
                RecognitionDataCenter dataCenter = RecognitionDataCenter.getInstance();
                DataCallback callback = new WordSegCallback(callbackContext);
                // The callback is stored in the data center before the result code is checked, so
                // it is registered whether or not a result already exists.
                dataCenter.mHasCordovaCallback = true;
                dataCenter.mWordSegCallback = callback;
                // A code of -1 means no result yet; with any other code, for example 0, the
                // callback fires at once with the stored code and data.
                if (dataCenter.mWordSegRcode != -1) {
                    callback.onDataReady(dataCenter.mWordSegRcode, dataCenter.mWordSegData);
                }
                return true;
            } else if ("url".equals(key)) {
                RecognitionDataCenter dataCenter = RecognitionDataCenter.getInstance();
                DataCallback callback = new UrlCallback(callbackContext);
                dataCenter.mHasCordovaCallback = true;
                dataCenter.mUrlCallback = callback;
                // Same pattern as wordSeg: the callback is registered first, and a stored URL
                // result is replayed only when its code is not -1.
                if (dataCenter.mUrlRcode != -1) {
                    callback.onDataReady(dataCenter.mUrlRcode, dataCenter.mUrl);
                }
                return true;
            } else if ("localCard".equals(key)) {
                RecognitionDataCenter dataCenter = RecognitionDataCenter.getInstance();
                DataCallback callback = new LocalCardCallback(callbackContext);
                dataCenter.mHasCordovaCallback = true;
                dataCenter.mLocalCardCallback = callback;
                LogUtils.debugDetail(RecognitionDataCenter.TAG, "***********setLocalCardCordovaCallback, mCardRcode=" + dataCenter.mCardRcode);
                // Same pattern again for card data, keyed on mCardRcode.
                if (dataCenter.mCardRcode != -1) {
                    callback.onDataReady(dataCenter.mCardRcode, dataCenter.mCardData);
                }
                return true;
            } else if ("basicInfo".equals(key)) {
                // Answered synchronously, unlike the three registered callbacks above.
                getBasicInfo(callbackContext);
                return true;
            } else {
                // An unknown key is reported through the callback, yet execute still returns true.
                callbackContext.error("key error:" + key);
                return true;
            }
        } else if ("getImgBase64".equals(actionName)) {
            String srcPath = args.getString(0);
            LogUtils.debugDetail(TAG, "handleGetImageBase key : " + srcPath);
            // An empty path is rejected with code 101 before any file is touched.
            if (StringUtils.isEmpty(srcPath)) {
                LogUtils.e(TAG, "handleGetImageBase srcPath is empty");
                callbackContext.error(101);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode only fills outWidth and outHeight without allocating pixels;
                // inJustDecodeBounds is reset so the second decode returns a real bitmap.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(srcPath, options);
                options.inJustDecodeBounds = false;
                int width = options.outWidth;
                int height = options.outHeight;
                int sampleSize = 1;
                // The sample size is the longer side divided by 100, truncated. Example: 1080x1920
                // takes the height branch, 1920 / 100 = 19.2 gives 19; BitmapFactory uses
                // power-of-two steps, so this decodes like 16.
                if (width >= height && ((float) width) > ((float) 100)) {
                    sampleSize = (int) (options.outWidth / ((float) 100));
                } else if (width < height && ((float) height) > ((float) 100)) {
                    sampleSize = (int) (options.outHeight / ((float) 100));
                }
                // When the longer side is 100 or less, both branches are skipped and the size
                // stays 1.
                if (sampleSize <= 0) {
                    sampleSize = 1;
                }
                options.inSampleSize = sampleSize;
                // The downsampled bitmap and the JPEG format are handed to R.a; when
                // LogUtils.isNull flags its result, code 101 is sent instead of the string.
                String base64 = R.a(BitmapFactory.decodeFile(srcPath, options), Bitmap.CompressFormat.JPEG);
                if (LogUtils.isNull(TAG, base64)) {
                    callbackContext.error(101);
                } else {
                    callbackContext.success(base64);
                }
            }
            return true;
        } else if ("showToast".equals(actionName)) {
            Toast.makeText(this.cordova.getActivity(), args.getString(0), Toast.LENGTH_SHORT).show();
            return true;
        } else if ("isAppInstalled".equals(actionName)) {
            String packageName = args.getString(0);
            LogUtils.debugDetail(TAG, "handleIsAppInstalled key : " + packageName);
            if (StringUtils.isEmpty(packageName)) {
                LogUtils.e(TAG, "handleIsAppInstalled packageName is empty");
                callbackContext.error(101);
            } else {
                // The answer is the integer 1 or 0 rather than a JSON boolean.
                callbackContext.success(ActivityUtils.isAppInstalled(AppUtil.getAppContext(), packageName) ? 1 : 0);
            }
            return true;
        } else if ("report".equals(actionName)) {
            int eventId = args.getInt(0);
            String message = args.getString(1);
            LogUtils.debugDetail(TAG, "reportEventId eventId : " + eventId + " message : " + message);
            // An empty message selects the id-only report; otherwise the message is sent with the
            // id.
            if (StringUtils.isEmpty(message)) {
                EventReporter.report(eventId);
            } else {
                EventReporter.reportWithMessage(eventId, message);
            }
            return true;
        } else if ("finishWithAnim".equals(actionName)) {
            // Any other host activity gets the "cannot excute" error; success is sent even when
            // the view controller is null.
            if (this.cordova.getActivity() instanceof IxbeToMainActivity) {
                IxbeToMainActivity mainActivity = (IxbeToMainActivity) this.cordova.getActivity();
                LogUtils.i(IxbeToMainActivity.TAG, "exitWithAnim");
                if (mainActivity.mViewController != null) {
                    mainActivity.mViewController.exitWithAnim();
                }
                callbackContext.success();
            } else {
                callbackContext.error("cannot excute");
            }
            return true;
        } else if ("jumpto3rd".equals(actionName)) {
            String url = args.optString(0);
            Activity activity = this.cordova.getActivity();
            // A stored user permission skips the confirmation dialog and goes straight to the
            // auxiliary web view; without it, the dialog below is shown and the callback is left
            // to its listener.
            if (true == UserProperties.getInstance(activity).getUserAllowGotoThirdApp(false)) {
                LogUtils.debugDetail(TAG, "jumpToThirdUrl getUserAllowGotoThirdApp");
                traverseAuxiliaryWeb(url, callbackContext);
                return true;
            }
            // The previous dialog's ack listener is cleared before the field is replaced, so that
            // dialog no longer holds the earlier listener, url and callback.
            if (this.thirdPartyDialog != null) {
                this.thirdPartyDialog.mAckListener = null;
            }
            // ThirdAppJumpListener receives this plugin, the activity, the url and the callback;
            // execute itself sends no answer for this path.
            this.thirdPartyDialog = new ConfirmDialog(new ThirdAppJumpListener(this, activity, url, callbackContext));
            DialogManager.showDialog(activity, this.thirdPartyDialog);
            return true;
        } else if ("h5PageChanged".equals(actionName)) {
            String h5Page = args.optString(0);
            LogUtils.debugDetail(TAG, "h5PageChangedProcess h5Page : " + h5Page);
            // An empty page name or a foreign host activity is rejected; otherwise success is sent
            // even when the controller is null.
            if (TextUtils.isEmpty(h5Page) || !(this.cordova.getActivity() instanceof IxbeToMainActivity)) {
                callbackContext.error("cannot excute");
            } else {
                IxbeToMainActivity mainActivity = (IxbeToMainActivity) this.cordova.getActivity();
                if (mainActivity.mViewController != null) {
                    mainActivity.mViewController.onH5PageChanged(h5Page);
                }
                callbackContext.success();
            }
            return true;
        } else if ("openMarket".equals(actionName)) {
            Activity marketActivity = this.cordova.getActivity();
            // optString gives an empty string when the element is missing, so openMarket decides
            // whether that fails.
            if (ActivityUtils.openMarket(args.optString(0), marketActivity)) {
                callbackContext.success();
            } else {
                LogUtils.i(TAG, "open Huawei Market failed");
                callbackContext.error("open failed");
            }
            return true;
        } else if ("getAllImgBase64".equals(actionName)) {
            String srcPath = args.getString(0);
            LogUtils.debugDetail(TAG, "handleGetAllImageBase key : " + srcPath);
            if (StringUtils.isEmpty(srcPath)) {
                LogUtils.e(TAG, "handleGetAllImageBase srcPath is empty");
                callbackContext.error(101);
            } else {
                // Unlike getImgBase64, decoding runs on the thread pool and the callback is
                // answered from AllImageBase64Runnable.
                this.cordova.getThreadPool().execute(new AllImageBase64Runnable(this, srcPath, callbackContext));
            }
            return true;
        } else if ("setWordSegMarginTop".equals(actionName)) {
            // Both arguments are read, so a non-numeric first element or a missing second element
            // makes execute throw JSONException; otherwise the call always succeeds.
            double marginTop = args.getDouble(0);
            args.getString(1);
            if (alertDialog != null) {
                args.getDouble(0);
            }
            LogUtils.i(TAG, "ACTION_TYPE_SET_WORD_SEG_MARGIN_TOP success wordSegMarginTopChange is " + marginTop);
            callbackContext.success();
            return true;
        } else if ("queryApiSupported".equals(actionName)) {
            try {
                LogUtils.d(TAG, "queryApiSupported: [\"getProperty.localCard\", \"showInstallDialog\"]");
                JSONArray supportedApis = new JSONArray("[\"getProperty.localCard\", \"showInstallDialog\"]");
                // Reads the system setting "hw_fans_edition" and compares it with the literal
                // "true"; a missing setting does not match.
                if ("true".equals(SettingsEx.Systemex.getString(AppUtil.getAppContext().getContentResolver(), "hw_fans_edition"))) {
                    supportedApis = new JSONArray("[\"getProperty.localCard\", \"showInstallDialog\"]");
                }
                LogUtils.d(TAG, "jsonArray: " + supportedApis);
                callbackContext.success(supportedApis);
                return true;
            } catch (JSONException e) {
                callbackContext.error("get json failed!");
                return true;
            }
        } else if ("showInstallDialog".equals(actionName)) {
            String packageName = args.optString(0);
            Activity dialogActivity = this.cordova.getActivity();
            // The package name and two resource ids are put in the bundle; no callback is sent for
            // this action.
            Bundle bundle = new Bundle();
            bundle.putString("dialog_guide_load_package_name", packageName);
            bundle.putInt("dialog_message_content_id", 2131230838);
            bundle.putInt("dialog_positive_content_id", 2131230847);
            DialogManager.showActionDialog(dialogActivity, "action_dialog_guide_load", bundle);
            return true;
        } else if ("getRecommendAppList".equals(actionName)) {
            // An optional first argument is put on the clipboard as plain text, used as both label
            // and text; a JSONException here is only logged, so the app list is still returned.
            if (args != null && args.length() > 0) {
                try {
                    String clipText = args.getString(0);
                    if (!TextUtils.isEmpty(clipText)) {
                        ((ClipboardManager) AppUtil.getAppContext().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(clipText, clipText));
                    }
                } catch (JSONException e) {
                    LogUtils.d(TAG, "getRecommendAppInfo JSONException");
                }
            }
            String appList = RecommendManager.getInstance().getRecommendAppList();
            // An empty or null list is reported as "no data".
            if (TextUtils.isEmpty(appList)) {
                callbackContext.error("no data");
                return true;
            }
            callbackContext.success(appList);
            return true;
        } else if ("shareToAppWithId".equals(actionName)) {
            // At least two arguments are required; every failure path sends an error and still
            // returns true.
            if (args == null || args.length() < 2) {
                callbackContext.error("args length is  illegal");
            } else {
                try {
                    String appId = args.getString(0);
                    String content = args.getString(1);
                    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(content)) {
                        callbackContext.error("jump failed");
                    } else {
                        RecommendManager.getInstance().jumpToRecommendApp(appId, content);
                        callbackContext.success();
                        return true;
                    }
                } catch (JSONException e) {
                    LogUtils.d(TAG, "jumpToRecommendApp JSONException");
                    callbackContext.error("jump failed");
                }
            }
            return true;
        } else if ("onScrollChanged".equals(actionName)) {
            // Only 1 means scrolling; any other value, for example 0 or 2, sends false to the
            // listener.
            if (args.getInt(0) != 1) {
                isScrolling = false;
            }
            if (scrollListener != null) {
                scrollListener.onScrollChanged(isScrolling);
            }
            callbackContext.success();
            return true;
        } else if ("onPressSegmentWord".equals(actionName)) {
            // pressed is true only for the value 1.
            boolean pressed = args.getInt(0) == 1;
            LogUtils.e(TAG, "onPressSegmentWord: " + pressed);
            if (this.cordova.getActivity() instanceof IxbeToMainActivity) {
                IxbeToMainActivity mainActivity = (IxbeToMainActivity) this.cordova.getActivity();
                if (mainActivity.mViewController != null) {
                    mainActivity.mViewController.onPressSegmentWord(pressed);
                }
            }
            callbackContext.success();
            return true;
        } else {
            // Unknown actions get error 524, and execute returns false.
            callbackContext.error(524);
            return false;
        }
    }

    /**
     * The launch time and package name come from IxbeToService's static getters; the callback
     * receives the JSON as a string, not as an object.
     */
    private static void getBasicInfo(CallbackContext callbackContext) {
        JSONObject basicInfo = new JSONObject();
        try {
            basicInfo.put("launchTime", IxbeToService.getLaunchTime());
            basicInfo.put("pkgName", IxbeToService.getPkgName());
            callbackContext.success(basicInfo.toString());
        } catch (JSONException e) {
            LogUtils.d(TAG, "handleGetBasicInfo, JSONException");
            callbackContext.error(101);
        }
    }

    /**
     * Turns a click payload into a value that depends on the action: a String for copy and
     * sendmail, JSON text for collect and share, a MultiPhoneEntryInfo for multiphone and a map
     * for contacts. It returns null for other actions, for data that LogUtils.isNull flags, and
     * when the needed key is missing.
     */
    final Object parseActionData(String action, JSONObject actionData) {
        Object result = null;
        if (!LogUtils.isNull(TAG, actionData)) {
            if ("copy".equals(action)) {
                try {
                    result = actionData.getString("keywords");
                } catch (JSONException e) {
                    LogUtils.exception(TAG, e, e.getMessage());
                }
            } else if ("collect".equals(action)) {
                result = actionData.toString();
            } else if ("share".equals(action)) {
                result = actionData.toString();
            } else if ("multiphone".equals(action)) {
                result = parseMultiPhoneQuery(actionData);
            } else if ("sendmail".equals(action)) {
                try {
                    result = actionData.getString("email");
                } catch (JSONException e) {
                    LogUtils.e(TAG, "json err:" + e.getMessage());
                }
            } else if ("contacts".equals(action)) {
                result = parseContactsAddQuery(actionData);
            }
        }
        return result;
    }

    /**
     * Returns null for a null query or when the number and numberType arrays differ in length,
     * e.g. two numbers with one type. If any of the three keys is absent, an entry with no fields
     * set is returned; a JSONException inside the loop leaves setNumbers uncalled.
     */
    private static MultiPhoneEntryInfo parseMultiPhoneQuery(JSONObject query) {
        if (query == null) {
            return null;
        }
        LogUtils.d(TAG, "parseMultiPhoneQuery " + query);
        MultiPhoneEntryInfo multiPhoneEntryInfo = new MultiPhoneEntryInfo();
        if (query.has("action") && query.has("number") && query.has("numberType")) {
            try {
                multiPhoneEntryInfo.mAction = query.getString("action");
                JSONArray numbers = query.getJSONArray("number");
                JSONArray numberTypes = query.getJSONArray("numberType");
                if (numbers.length() != numberTypes.length()) {
                    return null;
                }
                ArrayList<String> numberList = new ArrayList<>();
                ArrayList<String> numberTypeList = new ArrayList<>();
                int length = numbers.length();
                for (int i = 0; i < length; i++) {
                    // Both lists are filled at the same index, so numberTypeList.get(i) describes
                    // numberList.get(i).
                    numberList.add(i, numbers.getString(i));
                    numberTypeList.add(i, numberTypes.getString(i));
                }
                multiPhoneEntryInfo.setNumbers(numberList, numberTypeList);
            } catch (JSONException e) {
                LogUtils.e(TAG, "json err:" + e.getMessage());
            }
        }
        return multiPhoneEntryInfo;
    }

    /**
     * Copies only the name and number keys that are present, so the map may be empty; if reading
     * number throws after name was added, only name remains.
     */
    private static HashMap<String, String> parseContactsAddQuery(JSONObject query) {
        if (query == null) {
            return null;
        }
        LogUtils.d(TAG, "parseContactsAddQuery " + query);
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            if (query.has("name")) {
                hashMap.put("name", query.getString("name"));
            }
            if (query.has("number")) {
                hashMap.put("number", query.getString("number"));
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "json err: " + e.getMessage());
        }
        return hashMap;
    }

    final void traverseAuxiliaryWeb(String url, CallbackContext callbackContext) {
        Activity activity = this.cordova.getActivity();
        // Rejects an empty url or a foreign host activity with an error; otherwise success is
        // reported even when the view controller is null and nothing is shown.
        if (TextUtils.isEmpty(url) || !(activity instanceof IxbeToMainActivity)) {
            callbackContext.error("cannot excute");
        } else {
            IxbeToMainActivity mainActivity = (IxbeToMainActivity) activity;
            if (StringUtils.isEmpty(url)) {
                LogUtils.e(IxbeToMainActivity.TAG, "Auxiliary WebView url is null");
            } else if (mainActivity.mViewController != null) {
                mainActivity.mViewController.showAuxiliaryWebView(url);
            }
            callbackContext.success();
            LogUtils.debugDetail(TAG, "traverseAuxiliaryWeb PureRecogniztionActivity");
        }
    }

    @Override
    public void onDestroy() {
        // The cordova, webView and static fields are cleared only when the activity is finishing
        // or destroyed; after that, execute returns false for every call.
        if (this.cordova.getActivity().isFinishing() || this.cordova.getActivity().isDestroyed()) {
            LogUtils.d(TAG, "onDestroy");
            this.cordova = null;
            this.webView = null;
            scrollListener = null;
            alertDialog = null;
        }
        // The dialog's listener is detached whatever the activity state, so the dialog no longer
        // holds this plugin's listener.
        if (this.thirdPartyDialog != null) {
            this.thirdPartyDialog.mAckListener = null;
            this.thirdPartyDialog = null;
        }
    }
}
