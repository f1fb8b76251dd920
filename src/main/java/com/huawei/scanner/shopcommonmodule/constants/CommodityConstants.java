/*
 * Defines the shopping module's shared constants: shopping-channel display names, integer message
 * codes for commodity and product-card requests, string return codes, product-card column and
 * spacing counts, and a 10-second request limit. The overseas card states (300, 208, 207, 209) and
 * the domestic card states (301, 204, 202, 206) use distinct values, so a single handler can tell
 * them apart. HWCLOUD_REQUEST_SUCCESS_CODE and HWSERVER_REQUEST_SUCCESS_CODE hold the same string,
 * so comparing a code against either gives the same result. MIN_RECT is the only value computed at
 * run time: it is evaluated once, when the class is first initialized, from ScreenUtil.dp2Px(60f),
 * and keeps that pixel value afterwards.
 */
package com.huawei.scanner.shopcommonmodule.constants;

import com.huawei.scanner.basicmodule.util.device.ScreenUtil;

/**
 * 购物模块常量
 */
public class CommodityConstants {
    /**
     * 用户是否同意改进计划的key
     */
    public static final String ALLOW_IXBETO_UPLOAD_STR = "userAgreeImprovementPlan";

    /**
     * 单个购物渠道结果的最大加权
     */
    public static final int CHANNEL_MAX_WEIGHT = 20;

    /**
     * 淘宝
     */
    public static final String TAOBAO = "淘宝";

    /**
     * 方括号
     */
    public static final String RIGHT_SQUARE_BRACKETS = "]";

    /**
     * Opening counterpart of RIGHT_SQUARE_BRACKETS, covered by the bracket comment above it.
     */
    public static final String LEFT_SQUARE_BRACKETS = "[";

    /**
     * 更多英文文本
     */
    public static final String MORE_EN = "more";

    /**
     * RES
     */
    public static final String RES = "res://";

    /**
     * 分隔字符
     */
    public static final String COMMA = ",";
    /**
     * Holds the forward slash character "/" and sits with COMMA under the separator comment.
     */
    public static final String BACKSLASH = "/";

    /**
     * 天猫
     */
    public static final String TMALL = "天猫";

    /**
     * 京东
     */
    public static final String JINGDONG = "京东";

    /**
     * 京东相关字段
     */
    public static final String JINGDONG_FA = "jing_dong_fa";

    /**
     * 商城渠道名
     */
    public static final String VMALL = "华为商城";

    /**
     * ViSenze
     */
    public static final String VISENZE_EN = "ViSenze";

    /**
     * 海外电商
     */
    public static final String VISENZE = "海外电商";

    /**
     * 全球购
     */
    public static final String BUY_GLOBAL = "全球购";

    /**
     * Petal 搜索
     */
    public static final String PETAL_SEARCH = "Petal";

    /**
     * 网络请求失败
     */
    public static final int EMOTION_NET_FAILED = 10;

    /**
     * 网络不可用
     */
    public static final int EMOTION_WITHOUT_NET = 11;

    /**
     * 获取商品购买信息的接口开始
     */
    public static final int EMOTION_COMMODITY_START = 101;

    /**
     * 云服务器请求成功的返回码
     */
    public static final String HWCLOUD_REQUEST_SUCCESS_CODE = "0000000000";

    /**
     * 服务器请求成功的返回码
     */
    public static final String HWSERVER_REQUEST_SUCCESS_CODE = "0000000000";

    /**
     * 获取商品购买信息的接口成功
     */
    public static final int EMOTION_COMMODITY_SUCCESS = 100;

    /**
     * 获取商品购买信息的接口失败
     */
    public static final int EMOTION_COMMODITY_FAILED = 102;

    /**
     * 特殊的 response code
     */
    public static final int RESPONSE_CODE_SPECIAL = 420;

    /**
     * response code 出错
     */
    public static final int RESPONSE_CODE_ERROR = 500;

    /**
     * 获取所有商品购买信息的接口请求完成
     */
    public static final int MSG_MULTICLOTHES_REQUEST_ALL_BACK = 103;

    /**
     * 多件商品时部分请求成功
     */
    public static final int MSG_MULTICLOTHES_REQUEST_PART_SUCCESS = 104;

    /**
     * Integer constant 2 with no description of its own; look up its uses before changing it,
     * because the name alone does not fix its role.
     */
    public static final int SQUARE = 2;

    /**
     * 海外商品卡片初始状态
     */
    public static final int MSG_OVERSEA_REQUEST_INIT = 300;

    /**
     * 海外商品卡片请求成功
     */
    public static final int MSG_OVERSEA_REQUEST_SUCCESS = 208;

    /**
     * 海外商品卡片请求超时
     */
    public static final int MSG_OVERSEA_REQUEST_TIMEOUT = 207;

    /**
     * 海外商品卡片请求失败
     */
    public static final int MSG_OVERSEA_REQUEST_FAILED = 209;

    /**
     * 国内商品卡片初始状态
     */
    public static final int MSG_CHINA_REQUEST_INIT = 301;

    /**
     * 国内商品卡片请求成功
     */
    public static final int MSG_CHINA_REQUEST_SUCCESS = 204;

    /**
     * 国内商品卡片请求超时
     */
    public static final int MSG_CHINA_REQUEST_TIMEOUT = 202;

    /**
     * 国内商品卡片请求失败
     */
    public static final int MSG_CHINA_REQUEST_FAILED = 206;

    /**
     * 返回码：请求成功
     */
    public static final String RETCODE_REQUEST_SUCCESS = "request_success";

    /**
     * 返回码：超出访问流量
     */
    public static final String RETCODE_FLOW_LIMITIED = "flow_limited";

    /**
     * 返回码：搜索结束
     */
    public static final String RETCODE_SEARCH_FINISH = "search_finish";

    /**
     * 返回码：网络流量异常
     */
    public static final String RETCODE_NET_TRAFFIC = "net_traffic";

    /**
     * 返回码：请求失败
     */
    public static final String RETCODE_REQUEST_FAILED = "request_failed";

    /**
     * 正常的商品卡片展示所占的列数
     */
    public static final int NORMAL_COLUMNS_NUMS = 2;

    /**
     * 最小矩形边长（60dp）
     */
    public static final int MIN_RECT = ScreenUtil.dp2Px(60f);

    /**
     * DXD 卡片展示列数
     */
    public static final int DXD_COLUMNS_NUMS = 4;

    /**
     * DXD 卡片之间的间距
     */
    public static final int DXD_CARD_SPACE_NUM = 3;

    /**
     * DXD 卡片边缘到屏幕之间的间距
     */
    public static final int DXD_CARD_EDGE_SPACE_NUM = 2;

    /**
     * PAD上卡片展示最大列数
     */
    public static final int PAD_COLUMNS_NUM = 3;

    /**
     * PAD上卡片之间的间距
     */
    public static final int PAD_CARD_PADDING_NUM = 4;

    /**
     * 请求最长持续时间10秒
     */
    public static final long MSG_REQUEST_MAX_TIME = 10 * 1000L;

    /**
     * The private constructor keeps the class from being instantiated, so its members are only
     * reached statically.
     */
    private CommodityConstants() {
    }
}
