/*
 * Lists server CP entries, each tied to a service type, a description string id, a package name, a
 * property key and a manual-selection key. isOnLine asks checkCpOnLine, whose base version returns
 * true. Each of the three constants overrides it: the two map entries check that their package is
 * installed, and the taxi entry checks the installed app against a minimum version string.
 */
package com.huawei.hitouch.properties.servercps;

import com.huawei.hitouch.utils.ActivityUtils;
import com.huawei.hitouch.utils.AppUtil;

public enum ServerCps$SERVER_CP {
    SERVER_CP_MAP_GAODE(ServerCps$SERVER_TYPE.SERVER_MAP, 2131230846, "com.autonavi.minimap", "is_support_gaode", "cp_gaode_manual_selection") {
        @Override
        protected final boolean checkCpOnLine() {
            return ActivityUtils.isAppInstalled(AppUtil.getAppContext(), "com.autonavi.minimap");
        }
    },
    SERVER_CP_MAP_BAIDU(ServerCps$SERVER_TYPE.SERVER_MAP, 2131230845, "com.baidu.BaiduMap", "is_support_baidu", "cp_baidu_manual_selection") {
        @Override
        protected final boolean checkCpOnLine() {
            return ActivityUtils.isAppInstalled(AppUtil.getAppContext(), "com.baidu.BaiduMap");
        }
    },
    SERVER_CP_TAXI_HWLIVE(ServerCps$SERVER_TYPE.SERVER_TAXI, 2131230938, "com.huawei.lives", "is_support_hwlive", "cp_hwlive_manual_selection") {
        @Override
        protected final boolean checkCpOnLine() {
            return ActivityUtils.isAppVersionSupported(AppUtil.getAppContext(), "com.huawei.lives", "5.0.0.300");
        }
    };
    
    private String mCPPackageName;
    private int mDescriptionTextId;
    private String mManualSelectionKey;
    private String mProperty;
    private ServerCps$SERVER_TYPE mServerType;

    /**
     * The arguments come in the order type, text id, package, property, key, and the constants
     * above pass them in that order.
     */
    private ServerCps$SERVER_CP(ServerCps$SERVER_TYPE type, int textId, String packageName, String property, String key) {
        this.mServerType = type;
        this.mDescriptionTextId = textId;
        this.mCPPackageName = packageName;
        this.mProperty = property;
        this.mManualSelectionKey = key;
    }

    public ServerCps$SERVER_TYPE getServerType() {
        return this.mServerType;
    }

    public int getTextId() {
        return this.mDescriptionTextId;
    }

    public String getPackageName() {
        return this.mCPPackageName;
    }
    public String getProperty() {
        return this.mProperty;
    }

    public String getManualSelectionKey() {
        return this.mManualSelectionKey;
    }

    /**
     * Any constant without its own override counts as online.
     */
    protected boolean checkCpOnLine() {
        return true;
    }
    public boolean isOnLine() {
        return checkCpOnLine();
    }
}
