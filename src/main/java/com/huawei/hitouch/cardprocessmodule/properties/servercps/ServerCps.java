/*
 * Lists the action-service providers (map and ride-hailing apps) as enum constants, each carrying
 * its service type, a string resource id for its display name, an app package name, a property key
 * and a manual-selection key. getServerCpsByType filters the constants by type for the builders.
 * Each constant decides through checkCpOnLine whether it counts as available on the device, and a
 * constant without an override counts as always available.
 */
package com.huawei.hitouch.cardprocessmodule.properties.servercps;

import com.huawei.hitouch.cardprocessmodule.R;
import com.huawei.hitouch.cardprocessmodule.utils.ActivityUtil;
import com.huawei.hitouch.hitouchcommon.common.util.IxbeToEnvironmentUtil;

import java.util.ArrayList;

/**
 * 动作服务类 的静态代码类
 */
public class ServerCps {

    /**
     * 返回指定种类的全部动作服务列表.
     *
     * @param serverType 动作服务类型
     * @return 动作服务列表
     */
    public static ArrayList<ServerCp> getServerCpsByType(ServerType serverType) {
        // Builds a fresh list on every call and keeps the enum declaration order. For SERVER_MAP
        // this gives [SERVER_CP_MAP_GAODE, SERVER_CP_MAP_BAIDU]; for SERVER_LOAD_APP, which no
        // constant uses, it gives an empty list.
        ArrayList<ServerCp> serverCpList = new ArrayList<>();
        if (ServerCp.values().length == 0) {
            return serverCpList;
        }
        for (ServerCp serverCp : ServerCp.values()) {
            if (serverType == serverCp.getServerType()) {
                serverCpList.add(serverCp);
            }
        }
        return serverCpList;
    }

    /**
     * 动作服务类
     */
    public enum ServerCp {
        /**
         * 高德地图
         */
        SERVER_CP_MAP_GAODE(ServerType.SERVER_MAP, R.string.server_cp_map_gaode,
                "com.autonavi.minimap", "is_support_gaode", "cp_gaode_manual_selection") {

            // Online here means the map app's package is installed, checked through the app
            // context.
            @Override
            public boolean checkCpOnLine() {
                return ActivityUtil.isPackageInstalled(IxbeToEnvironmentUtil.getAppContext(),
                        "com.autonavi.minimap");
            }
        },
        /**
         * 百度地图
         */
        SERVER_CP_MAP_BAIDU(ServerType.SERVER_MAP, R.string.server_cp_map_baidu,
                "com.baidu.BaiduMap", "is_support_baidu", "cp_baidu_manual_selection") {

            @Override
            public boolean checkCpOnLine() {
                return ActivityUtil.isPackageInstalled(IxbeToEnvironmentUtil.getAppContext(),
                        "com.baidu.BaiduMap");
            }
        },
        /**
         * 网约车，要求com.huawei.lives版本不低于5.0.0.300
         */
        SERVER_CP_TAXI_HWLIVE(ServerType.SERVER_TAXI, R.string.server_cp_hwlive,
                "com.huawei.lives", "is_support_hwlive", "cp_hwlive_manual_selection") {

            @Override
            public boolean checkCpOnLine() {
                return ActivityUtil.isPackageVersionHigher(IxbeToEnvironmentUtil.getAppContext(),
                        "com.huawei.lives", "5.0.0.300");
            }
        };

        private ServerType mServerType;
        private int mDescriptionTextId;
        private String mCPPackageName;
        /**
         * Key looked up in PropertyManager when no provider is online, to pick which app to
         * suggest installing.
         */
        private String mProperty;
        private String mManualSelectionKey;

        public String getManualSelectionKey() {
            return mManualSelectionKey;
        }

        public String getPackageName() {
            return mCPPackageName;
        }

        public String getProperty() {
            return mProperty;
        }

        public ServerType getServerType() {
            return mServerType;
        }

        public int getTextId() {
            return mDescriptionTextId;
        }

        /**
         * Delegates to checkCpOnLine, so each call checks the device again instead of reusing an
         * earlier answer.
         */
        public boolean isOnLine() {
            return checkCpOnLine();
        }

        ServerCp(ServerType serverType, int descriptionTextId, String packageName,
                String property, String manualSelectionKey) {
            mServerType = serverType;
            mDescriptionTextId = descriptionTextId;
            mCPPackageName = packageName;
            mProperty = property;
            mManualSelectionKey = manualSelectionKey;
        }

        /**
         * Default for constants that do not override it: available unconditionally.
         */
        public boolean checkCpOnLine() {
            return true;
        }
    }

    // 服务类型
    public enum ServerType {
        /**
         * 地图
         */
        SERVER_MAP,
        /**
         * 网约车
         */
        SERVER_TAXI,
        /**
         * 加载应用
         */
        SERVER_LOAD_APP;
    }
}
