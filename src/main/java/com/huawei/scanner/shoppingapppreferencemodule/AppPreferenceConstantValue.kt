/*
 * Holds the constants for the shopping app preference feature: the length of a week in
 * milliseconds, string keys for training parameters and for request and refresh dates, and the
 * command names and parameter and result field names used with the decision service. It also holds
 * a default JSON list of shopping package names. That list is an array of groups, and each group
 * is an array of objects with a single packageName field; the first group has two entries and
 * every other group has one.
 */
package com.huawei.scanner.shoppingapppreferencemodule

class AppPreferenceConstantValue {
    /**
     * Every member is a compile-time const read as AppPreferenceConstantValue.NAME.
     * WEEK_TO_MILLISECOND is 24 * 3600 * 7 * 1000 = 604,800,000, which still fits in an Int.
     */
    companion object {
        /**
         * 一周包括的毫秒数
         */
        const val WEEK_TO_MILLISECOND = 24 * 3600 * 7 * 1000

        /**
         * DMAP下发的训练参数包含的时长
         */
        const val TRAINING_PARAMETERS_DURATION = "training_parameters_duration"

        /**
         * DMAP下发的训练参数包含的包名
         */
        const val TRAINING_PARAMETERS_PACKAGES = "training_parameters_packages"

        /**
         * 协同场景记录购物APP训练结果的配置项
         */
        const val SHOP_APP_PREFERENCE_CONFIG_PARAMETERS = "shop_app_preference_config_parameters"

        /**
         * 协同场景记录开始请求的配置项
         */
        const val SHOP_APP_PREFERENCE_CONFIG_REQUEST_DATE = "shop_app_preference_config_request_date"

        /**
         * 重新刷新购物APP训练结果的配置项
         */
        const val SHOP_APP_PREFERENCE_REFRESH_DATE = "shop_app_preference_refresh_date"

        /**
         * 购物Supporter权限包名
         */
        const val SHOP_SUPPORTER_PACKAGE_NAME = "shop_supporter_package_name"

        /**
         * 购物偏好APP列表
         */
        const val SHOPPING_APP_PREFERENCE_PACKAGES =
            "[[{\"packageName\":\"com.taobao.taobao\"},{\"packageName\":\"com.tmall.wireless\"}]," +
                    "[{\"packageName\":\"com.jingdong.app.mall\"}]," +
                    "[{\"packageName\":\"com.xunmeng.pinduoduo\"}]," +
                    "[{\"packageName\":\"com.netease.kaola\"}]," +
                    "[{\"packageName\":\"com.suning.mobile.ebuy\"}]," +
                    "[{\"packageName\":\"com.achievo.vipshop\"}]]"

        /**
         * 查询购物偏好APP发给DS的CMD
         */
        const val SHOP_DS_GETFAVORITEAPP_CMD = "huawei.intent.action.getFavoriteApp"

        /**
         * 配置购物偏好APP发给DS的CMD
         */
        const val SHOP_DS_CONFIGFAVORITEAPP_CMD = "huawei.intent.action.configFavoriteApp"

        /**
         * 查询购物偏好APP返回数据的字段
         */
        const val DS_RESULT_APP = "app"

        /**
         * 查询购物偏好APP返回的状态码字段
         */
        const val DS_RESULT_RESULTCODE = "resultCode"

        /**
         * 配置购物偏好APP参数的period
         */
        const val SHOP_DS_PARAMETER_PERIOD = "period"

        /**
         * 配置购物偏好APP参数的apps
         */
        const val SHOP_DS_PARAMETER_APPS = "apps"

        /**
         * 查询购物偏好APP参数的duration
         */
        const val SHOP_DS_PARAMETER_DURATION = "duration"

        /**
         * 查询购物偏好APP参数的gap
         */
        const val SHOP_DS_PARAMETER_GAP = "gap"
    }
}
