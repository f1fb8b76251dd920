/*
 * Checks and requests Android runtime permissions for an activity or fragment, always dropping the
 * ones already granted before asking. When the user refuses, it opens
 * GrantPermissionDialogActivity to steer them toward settings. Callback-based requests draw a
 * request code from a rotating pool just above 50000 and keep the callback in a static map; the
 * host must pass that code back through onRequestPermissionsResult or onActivityResult so the
 * callback fires and is removed. A per-permission preference flag records whether a permission was
 * asked before, which lets shouldRequestPermission tell a never-asked permission from a
 * permanently denied one.
 */
package com.huawei.scanner.basicmodule.permission;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.scanner.basicmodule.R;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil;
import com.huawei.scanner.basicmodule.util.business.ProductUtils;
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil;

import app.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.koin.java.KoinJavaComponent;

/**
 * 权限申请适配类
 */
public class PermissionAdapter {
    /**
     * Extra key for a permission-to-label HashMap; guideToSettings adds it only when
     * BaseAppUtil.isQVersion() is true.
     */
    public static final String CUSTOM_PERMISSION_GROUP_NAME_EXTRA = "KEY_CUSTOM_PERMISSION_GROUP_NAME";

    public static final String SYSTEM_MANAGER_PACKAGE_NAME = "com.huawei.systemmanager";

    public static final String HONOR_SYSTEM_MANAGER_PACKAGE_NAME = "com.hihonor.systemmanager";

    public static final String HW_SYSTEM_MANAGER_ACTIVITY = "com.huawei.dataprivacycenter.MainActivity";

    private static final String TAG = "PermissionAdapter";

    private static final String GUIDE_AND_OPEN_PERMISSION_ACTION = "huawei.intent.action.REQUEST_PERMISSIONS";

    // 申请多权限聚合页面的action
    private static final String REQUEST_MULTI_PERMISSIONS_ACTION = "huawei.intent.action.REQUEST_MULTI_PERMISSIONS";

    /**
     * Extra key for the permission array, shared by the intents built in
     * createRequestPermissionIntent, requestPermissionsWithHwSystemManager and guideToSettings.
     */
    private static final String REQUEST_PERMISSIONS_ARRAY_EXTRA = "KEY_HW_PERMISSION_ARRAY";

    private static final String REQUEST_PERMISSIONS_PACKAGE_NAME_EXTRA = "KEY_HW_PERMISSION_PKG";

    private static final String NEED_BLACK_BACKGROUND = "need_black_background";

    /**
     * Only an initial capacity; getCustomPermissionGroupLabel stores five entries.
     */
    private static final int PERMISSION_GROUP_LABEL_MAP_SIZE = 6;

    private static final int PERMISSION_LIST_SIZE = 8;

    private static final int PERMISSION_MAP_SIZE = 2;

    /**
     * API level 23 is where Android runtime permissions begin, so hasPermission treats anything
     * older as granted.
     */
    private static final int BUILD_VERSION_23 = 23;

    private static final String PERMISSION_PROMPTED = "permission_prompted";

    /**
     * Dynamic codes run from 50001 to 50010 inclusive; 50000 itself is never handed out, which
     * isDynamicRequest relies on.
     */
    private static final int MIN_DYNAMIC_REQUEST_CODE = 50000;

    private static final int MAX_NUM_DYNAMIC = 10;

    /**
     * Process-wide counter that carries the rotation position from one genDynamicRequestCode call
     * to the next.
     */
    private static int sRequestCodeDynamicDelta = 0;

    /**
     * Pending callbacks keyed by dynamic request code; once the pool wraps, a put on a reused code
     * replaces any callback still waiting there.
     */
    private static Map<Integer, RequestPermissionCallback> mRequestPermissionCallbacks = new HashMap<>(PERMISSION_MAP_SIZE);

    /**
     * A null activity adds nothing, so noPermissionLists returns an empty list and every caller
     * then does nothing.
     */
    private static void addPermission(String permission, Activity activity, List<String> lists) {
        if (activity != null && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            lists.add(permission);
        }
    }

    private static Intent createRequestPermissionIntent(String[] permission, String pkgName) {
        Intent intent = new Intent(GUIDE_AND_OPEN_PERMISSION_ACTION);
        intent.setPackage(getSystemManagerPackageNameWithBrand());
        intent.putExtra(REQUEST_PERMISSIONS_ARRAY_EXTRA, permission);
        intent.putExtra(REQUEST_PERMISSIONS_PACKAGE_NAME_EXTRA, pkgName);
        return intent;
    }

    /**
     * Trace: delta 0 becomes 1 and gives 50001; delta 10 gives 50010. On the next call delta 11
     * gives 50011, which exceeds 50010, so delta drops to 1 and the code becomes 50011 + 50000 -
     * 50010 = 50001.
     */
    private static int genDynamicRequestCode() {
        int maxRequestCode = MIN_DYNAMIC_REQUEST_CODE + MAX_NUM_DYNAMIC;
        sRequestCodeDynamicDelta++;
        int requestCode = sRequestCodeDynamicDelta + MIN_DYNAMIC_REQUEST_CODE;
        if (requestCode > maxRequestCode) {
            // 只预留MAX_NUM_DYNAMIC个位置，超出后循环使用
            sRequestCodeDynamicDelta -= MAX_NUM_DYNAMIC;
            // Shifts the overshoot back to the start of the range, matching the reduced delta so
            // later calls continue at 50002.
            requestCode = requestCode + MIN_DYNAMIC_REQUEST_CODE - maxRequestCode;
        }
        return requestCode;
    }

    /**
     * 请求自定义标题
     *
     * @param context 上下文
     * @return HashMap
     */
    public static HashMap<String, String> getCustomPermissionGroupLabel(Context context) {
        // Both storage permissions get the same label from PermissionDescUtil, so the dialog names
        // them identically.
        HashMap<String, String> customPermissionGroupLabel = new HashMap<>(PERMISSION_GROUP_LABEL_MAP_SIZE);
        customPermissionGroupLabel.put(Manifest.permission.CAMERA, context.getString(R.string.hivision_privacy_camera));
        customPermissionGroupLabel.put(Manifest.permission.READ_PHONE_STATE,
            context.getString(R.string.hivision_privacy_tele));
        customPermissionGroupLabel.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            context.getString(PermissionDescUtil.getStoragePermissionDesc()));
        customPermissionGroupLabel.put(Manifest.permission.READ_EXTERNAL_STORAGE,
            context.getString(PermissionDescUtil.getStoragePermissionDesc()));
        customPermissionGroupLabel.put(Manifest.permission.READ_CONTACTS,
            context.getString(R.string.hivision_privacy_phone_contact_book));
        return customPermissionGroupLabel;
    }

    /**
     * 获取对应手机品牌的设置app包名
     *
     * @return 经筛选的设置app包名
     */
    public static String getSystemManagerPackageNameWithBrand() {
        // Honor products get the Honor package; every other device gets the Huawei one.
        if (ProductUtils.isNewHonorProduct()) {
            return HONOR_SYSTEM_MANAGER_PACKAGE_NAME;
        }
        return SYSTEM_MANAGER_PACKAGE_NAME;
    }

    /**
     * 调出对话框引导到设置
     *
     * @param permission permission
     * @param activity activity
     * @param requestCode requestCode
     */
    public static void guideToSettings(String[] permission, Activity activity, int requestCode) {
        // Delegates with needBlackBackground set to true.
        guideToSettings(permission, activity, requestCode, true);
    }

    /**
     * 跳转到启动弹窗的页面
     *
     * @param activity activity
     */
    public static void guideUserGotoSettingActivity(Activity activity) {
        Logger.logInfo(TAG, "gotoBootJumpSettingActivity");
        ARouter.getInstance()
            .build("/HiVisionSupport/GuideUserGotoSettingActivity")
            .navigation(activity);
    }

    /**
     * 判断是否拥有权限
     *
     * @param permission permission
     * @param context context
     * @return true代表有权限
     */
    public static boolean hasPermission(String[] permission, Context context) {
        // Below API 23 this returns true even for a null or empty list; from 23 on, such a list
        // returns false.
        if (Build.VERSION.SDK_INT < BUILD_VERSION_23) {
            return true;
        }

        if (isPermissionListInvalid(permission)) {
            return false;
        }

        // Every permission must be granted; the first one that is not ends the check with false.
        for (String aPermission : permission) {
            if (context.checkSelfPermission(aPermission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * 查询权限是否在首次安装后被申请过，默认为false
     *
     * @param perm permission
     */
    public static boolean isPermissionFirstRequested(String perm) {
        Logger.debug(TAG, "isPermissionFirstRequested");
        // The permission string itself is the preference key; the value stays false until
        // setPermissionFirstRequested writes true, so true means it was asked before.
        return PreferenceUtil.readBoolean(perm, false);
    }

    private static boolean isPermissionListInvalid(String[] permissionLists) {
        return permissionLists == null || permissionLists.length == 0;
    }

    /**
     * 通过权限返回结果判断权限是否授权
     *
     * @param grantResults permission return result
     * @param permissions permissions
     * @param activity activity
     * @param requestCode requestCode
     */
    public static void judgePermissionResult(int[] grantResults, String[] permissions, Activity activity,
                                       int requestCode) {
        // An empty or null result array is treated as no decision, and nothing happens.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }

        boolean granted = true;

        // One denial anywhere in the results is enough to start the settings guide.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }

        if (!granted) {
            Logger.debug(TAG, "have no permission,guide to Settings");
            // A finishing activity is skipped so that no new screen is launched from it.
            if (activity != null && !activity.isFinishing()) {
                // guideToSettings filters again by current grant state, so permissions the user
                // did grant in this round are left out of the guide.
                guideToSettings(permissions, activity, requestCode);
            }
        }
    }

    /**
     * 获得获得未授权的权限lists
     *
     * @param permissions 权限
     * @param activity activity
     * @return List<String>
     */
    public static List<String> noPermissionLists(String[] permissions, Activity activity) {
        Logger.error(TAG, "noPermissionLists");
        List<String> lists = new ArrayList<>(PERMISSION_LIST_SIZE);

        if (isPermissionListInvalid(permissions)) {
            return lists;
        }

        // The order of the input is kept, so the array later sent to the system lists missing
        // permissions in the caller's order.
        for (String permission : permissions) {
            addPermission(permission, activity, lists);
        }

        return lists;
    }

    /**
     * 处理权限申请activity返回结果
     *
     * @param context 上下文
     * @param requestCode 请求code
     */
    public static void onActivityResult(ContextWrapper context, int requestCode) {
        // The callback always gets the current grant state, true or false, and is then removed, so
        // each dynamic code reports once.
        RequestPermissionCallback callback = mRequestPermissionCallbacks.get(requestCode);
        if (callback != null) {
            callback.onPermissionGranted(hasPermission(IntentExtraUtil.getPermission(callback.getIntent()), context));
            mRequestPermissionCallbacks.remove(requestCode);
        }
    }

    /**
     * 处理权限申请返回结果，已授权时回调
     *
     * @param context 上下文
     * @param requestCode 请求code
     */
    public static void onRequestPermissionsResult(ContextWrapper context, int requestCode) {
        RequestPermissionCallback callback = mRequestPermissionCallbacks.get(requestCode);
        // Unlike onActivityResult, the callback fires only on success; on denial it stays
        // registered, so a later onActivityResult with the same code, such as one from the guide
        // screen that judgePermissionResult opens with that code, can still report the final
        // state.
        if (callback != null && hasPermission(IntentExtraUtil.getPermission(callback.getIntent()), context)) {
            callback.onPermissionGranted(true);
            mRequestPermissionCallbacks.remove(requestCode);
        }
    }

    private static void requestPermissionsWithAndroid(Activity activity, String[] permissions, int requestCode) {
        // An IllegalArgumentException is only logged, so no result arrives for this request code.
        try {
            activity.requestPermissions(permissions, requestCode);
        } catch (IllegalArgumentException ex) {
            Logger.error(TAG, "requestPermissions exception" + ":" + ex.getMessage());
        }
    }

    /**
     * 直接从对应品牌的系统管理器拉起权限申请activity请求权限，弹权限申请弹窗，结果在onActivityResult中处理
     *
     * @param activity activity
     * @param permissions permissions
     * @param requestCode requestCode
     * @return true请求成功
     */
    private static boolean requestPermissionsWithHwSystemManager(Activity activity, String[] permissions, int requestCode) {
        // The return value is false for a null activity, an empty list or no matching activity;
        // true only means the screen was launched, not that anything was granted.
        if (activity == null) {
            Logger.error(TAG, "requestPermissionsWithHwSystemManager params activity is null ");
            return false;
        }

        if (permissions == null || permissions.length <= 0) {
            Logger.error(TAG, "requestPermissionsWithHwSystemManager params permissions is empty ");
            return false;
        }
        // Unlike createRequestPermissionIntent, this intent uses the multi-permission action and
        // sends no package-name extra.
        Intent guideToSettings = new Intent(REQUEST_MULTI_PERMISSIONS_ACTION);
        guideToSettings.setPackage(PermissionAdapter.getSystemManagerPackageNameWithBrand());
        guideToSettings.putExtra(REQUEST_PERMISSIONS_ARRAY_EXTRA, permissions);
        try {
            activity.startActivityForResult(guideToSettings, requestCode);
            Logger.debug(TAG, "requestPermissionsWithHwSystemManager success");
        } catch (ActivityNotFoundException ex) {
            Logger.error(TAG, "requestPermissionsWithHwSystemManager Exception" + ":" + ex.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 标记权限是否被首次安装后请求过
     *
     * @param perm permission
     */
    public static void setPermissionFirstRequested(String perm) {
        Logger.debug(TAG, "setPermissionFirstRequested");
        // Nothing in this class resets the flag, so after one call shouldRequestPermission treats
        // later denials without a rationale as final.
        PreferenceUtil.writeBoolean(perm, true);
    }

    public void requestPermissions(String[] permission, Activity activity, int requestCode) {
        Logger.logInfo(TAG, "requestPermissions");
        // Only missing permissions are requested; if all are granted, or the activity is null, no
        // request is sent and no result callback follows.
        List<String> lists = noPermissionLists(permission, activity);

        if (lists.size() == 0) {
            return;
        }

        String[] permissionArr = (String[]) lists.toArray(new String[0]);
        requestPermissionsWithAndroid(activity, permissionArr, requestCode);
    }

    /**
     * Each permission is judged in turn. A granted one is skipped. A permission needing a
     * rationale returns true, and so does a never-asked one. One that was asked before and shows
     * no rationale is treated as permanently denied and skipped. Example: CAMERA denied with its
     * flag already set and no rationale, with nothing else pending, gives false.
     */
    public boolean shouldRequestPermission(String[] permissions, Activity activity) {
        Logger.logInfo(TAG, "shouldRequestPermission");
        if (isPermissionListInvalid(permissions)) {
            return false;
        }

        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                Logger.logInfo(TAG, "shouldRequestPermission PERMISSION_GRANTED");
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                Logger.logInfo(TAG, "shouldShowRequestPermissionRationale true");
                return true;
            } else {
                Logger.debug(TAG, "shouldShowRequestPermissionRationale false");
                if (!isPermissionFirstRequested(permission)) {
                    Logger.logInfo(TAG, "first time, shouldRequestPermission true");
                    return true;
                } else {
                    Logger.debug(TAG, "not first time, shouldRequestPermission false");
                }
            }
        }

        Logger.logInfo(TAG, "shouldRequestPermission false");
        return false;
    }

    public static void guideToSettings(String[] permission, Activity activity, int requestCode,
                                 boolean needBlackBackground) {
        Logger.logInfo(TAG, "guideToSettings");
        // Rebuilding the list means the guide shows only what is still missing; if nothing is
        // missing, no screen opens.
        List<String> lists = noPermissionLists(permission, activity);
        if (lists.size() == 0) {
            return;
        }
        Logger.debug(TAG, "guideToSettings =" + lists.toString());
        // The guide screen reads the array under the same key used for the system-manager intents.
        String[] permissionArr = (String[]) lists.toArray(new String[0]);
        Intent guideToSettings = new Intent();
        guideToSettings.setClass(activity, GrantPermissionDialogActivity.class);
        guideToSettings.putExtra(REQUEST_PERMISSIONS_ARRAY_EXTRA, permissionArr);
        guideToSettings.putExtra(NEED_BLACK_BACKGROUND, needBlackBackground);
        // On this version the guide also gets custom group labels, minus READ_PHONE_STATE, so that
        // permission keeps no custom label.
        if (BaseAppUtil.isQVersion()) {
            HashMap<String, String> map = getCustomPermissionGroupLabel(activity);
            map.remove(Manifest.permission.READ_PHONE_STATE);
            guideToSettings.putExtra(CUSTOM_PERMISSION_GROUP_NAME_EXTRA, map);
        }

        try {
            // The guide starts with the caller's request code, so its result comes back through
            // onActivityResult under that code.
            activity.startActivityForResult(guideToSettings, requestCode);
        } catch (ActivityNotFoundException ex) {
            Logger.warn(TAG, "Activity not find!");
            // If the guide cannot start, the calling activity is finished rather than left without
            // the permission.
            activity.finish();
        }
    }

    /**
     * Fragment variant; the result goes to the fragment's own onRequestPermissionsResult.
     */
    private static void requestPermissionsWithAndroid(Fragment fragment, String[] permissions, int requestCode) {
        try {
            fragment.requestPermissions(permissions, requestCode);
        } catch (IllegalArgumentException ex) {
            Logger.error(TAG, "requestPermissions exception" + ":" + ex.getMessage());
        }
    }

    /**
     * 通过权限返回结果判断权限是否授权
     *
     * @param grantResults permission return result
     * @param activity activity
     */
    public static void judgePermissionResult(int[] grantResults, Activity activity) {
        // Unlike the four-argument overload, this one does not guide to settings; any denial
        // simply finishes the activity.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }

        boolean granted = true;

        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }

        if (!granted) {
            Logger.debug(TAG, "have no permission,guide to Settings");
            activity.finish();
        }
    }

    public void requestPermissions(String[] permission, Fragment fragment, int requestCode) {
        Logger.logInfo(TAG, "requestPermissions");
        if (fragment == null) {
            Logger.error(TAG, "requestPermissions failed: fragment is null");
            return;
        }

        // The grant check uses the fragment's host activity; a detached fragment returns null
        // here, which yields an empty list and no request.
        List<String> lists = noPermissionLists(permission, fragment.getActivity());

        if (lists.size() == 0) {
            return;
        }

        String[] permissionArr = (String[]) lists.toArray(new String[0]);
        requestPermissionsWithAndroid(fragment, permissionArr, requestCode);
    }

    /**
     * 使用动态生成的requestCode请求权限，结果通过callback返回
     *
     * @param activity activity
     * @param callback 请求callback
     */
    public static void requestPermissions(Activity activity, RequestPermissionCallback callback) {
        // The callback's intent must carry the permission array that IntentExtraUtil reads;
        // without an intent nothing is requested or registered.
        if (callback == null || callback.getIntent() == null) {
            return;
        }

        String[] permission = IntentExtraUtil.getPermission(callback.getIntent());

        // A code is taken from the pool on every call, even when all permissions turn out to be
        // granted already.
        int requestCode = genDynamicRequestCode();
        // Goes through the instance Koin provides, since the array-and-activity requestPermissions
        // overload is an instance method.
        PermissionAdapter permissionAdapter = KoinJavaComponent.get(PermissionAdapter.class);
        permissionAdapter.requestPermissions(permission, activity, requestCode);
        // The callback is registered after the request is sent, and stays in the map until a
        // result arrives for its code or the pool wraps and replaces it.
        mRequestPermissionCallbacks.put(requestCode, callback);
    }

    /**
     * 判断是否是动态生成的requestCode
     *
     * @return 是则返回true
     */
    public static boolean isDynamicRequest(int requestCode) {
        // The exclusive lower bound matches the generator: 50001 and 50010 are dynamic, while
        // 50000 and 50011 are not.
        return requestCode > MIN_DYNAMIC_REQUEST_CODE && requestCode <= MIN_DYNAMIC_REQUEST_CODE + MAX_NUM_DYNAMIC;
    }
}
