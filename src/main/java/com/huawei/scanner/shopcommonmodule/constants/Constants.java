/*
 * Collects further shopping-module constants: request parameter keys and their initial map
 * capacity, the coordinate keys of a layout result, pieces of the server URL, country codes, and
 * the package names of two shopping apps. Coordinate keys come in two pairs: "x"/"y" for the
 * top-left point and "x1"/"y1" for the bottom-right. The URL pieces are a scheme prefix and two
 * path suffixes, one domestic and one overseas, to be joined around a host name this class does
 * not hold. For the location-box importance values, the modified box gets the smaller number, -1,
 * against 1 before modification. The two Burma codes pair the system value "ZG" with the standard
 * value "MM", ready for mapping one to the other.
 */
package com.huawei.scanner.shopcommonmodule.constants;

/**
 * 购物模块大部分常量
 */
public class Constants {
    /**
     * 商品定位框修改后的重要度
     */
    public static final int MORE_IMPORTENT = -1;

    /**
     * 商品定位框修改前的重要度
     */
    public static final int LESS_IMPORTENT = 1;


    /**
     * PETAL版本信息数据类型
     */
    public static final String PETAL_VERSION = "petalVer";

    /**
     * service
     */
    public static final String SERVICE = "service";

    /**
     * photo
     */
    public static final String PHOTO = "photo";

    /**
     * category
     */
    public static final String CATEGORY = "category";

    /**
     * shopping
     */
    public static final String CATEGORY_SHOPPING = "shopping";

    /**
     * 版本信息
     */
    public static final String PETAL_VERSION_NUMBER = "1";

    /**
     * first request
     */
    public static final String FIRST_REQUEST = "isFirstRequest";

    /**
     * style
     */
    public static final String STYLE = "style";

    /**
     * deviceName
     */
    public static final String DEVICE_NAME = "deviceName";

    /**
     * osVer
     */
    public static final String OS_VERSION = "osVer";

    /**
     * oaid
     */
    public static final String OAID = "oaid";

    /**
     * favoriteAppInfo
     */
    public static final String FAVORITEAPPINFO = "favoriteAppInfo";

    /**
     * 购物请求参数的初始容量
     */
    public static final int SHOPPING_REQUEST_PARAMETER_CAPACITY = 16;

    /**
     * 布局结果的x坐标值
     */
    public static final String EXTRA_KEY_POINT_X = "x";

    /**
     * 布局结果的y坐标值
     */
    public static final String EXTRA_KEY_POINT_Y = "y";

    /**
     * 布局结果的右下角x坐标值
     */
    public static final String EXTRA_KEY_POINT2_X = "x1";

    /**
     * 布局结果的右下角y坐标值
     */
    public static final String EXTRA_KEY_POINT2_Y = "y1";

    /**
     * emotion key
     */
    public static final String EXTRA_EMOTION_KEY = "EMOTION_GSON_RESULT";

    /**
     * 国内服务器请求地址后缀
     */
    public static final String CHINA_SERVER_POSTFIX_URL = "/hivision/api/domesticv1/";

    /**
     * 海外服务器请求地址后缀
     */
    public static final String SERVER_POSTFIX_URL = "/hivision/api/overseav1/";

    /**
     * 服务器地址前缀
     */
    public static final String SERVER_PREFIX_URL = "https://";

    /**
     * 默认购物国家码
     */
    public static final String CHINA_DEFAULT_SHOPPING_COUNTRY_CODE = "CN";

    /**
     * 布局的高为0
     */
    public static final int HEIGHT_INT_ZERO = 0;

    /**
     * 京东的包名
     */
    public static final String JINGDONG_PACKAGE_NAME = "com.jingdong.app.mall";

    /**
     * 淘宝的包名
     */
    public static final String TAOBAO_PACKAGE_NAME = "com.taobao.taobao";

    /**
     * 缅甸系统国家码
     */
    public static final String BURMA_COUNTRY_CODE_SYSTEM = "ZG";

    /**
     * 缅甸标准国家码
     */
    public static final String BURMA_COUNTRY_CODE_STANDARD = "MM";

    /**
     * The private constructor keeps this constants holder from being instantiated.
     */
    private Constants() {
    }
}
