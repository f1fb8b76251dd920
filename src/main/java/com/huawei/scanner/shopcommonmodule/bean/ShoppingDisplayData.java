/*
 * Holds one scan's provider results together with the active rectangle, favorite app, store id and
 * code. addProviderResults stamps each incoming result with the current favorite app, sorts native
 * card commodity items by it, appends the results and re-sorts the whole list with ChannelSorter.
 * setFavoriteApp must therefore come before adding results for them to use it. Index and name
 * lookups then read that sorted list, while the rect-based ones compare each result's rect with
 * mActiviteRect set through setActiviteRect.
 */
package com.huawei.scanner.shopcommonmodule.bean;

import android.graphics.Rect;
import android.text.TextUtils;

import app.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Optional;

/**
 * 展示数据类 Presenter使用 Fragment使用
 *
 */
public class ShoppingDisplayData {
    /**
     * Returned by getProviderRecordType when the name is empty, unmatched, or its record type is
     * null or not an integer.
     */
    private static final int ERROR_RECORD_TYPE = -1;

    private static final String TAG = "ShoppingDisplayData";

    /**
     * Copied into each result when it is added, so changing it later does not touch results
     * already in the list.
     */
    private String mFavoriteApp = "";

    private ArrayList<BaseProviderResult> mStoreShopResults = new ArrayList<>();

    /**
     * Reference rectangle for the rect-based lookups; null until setActiviteRect is called.
     */
    private Rect mActiviteRect;

    private String mStoreId = "";

    private String mCode = "";

    /**
     * 向ShoppingDisplayData对象中添加渠道.
     *
     * @param resourceMsg 要添加的渠道
     */
    public void addProviderResults(ArrayList<BaseProviderResult> resourceMsg) {
        if (mStoreShopResults == null) {
            mStoreShopResults = new ArrayList<>();
        }
        if (resourceMsg == null) {
            return;
        }
        int size = resourceMsg.size();
        for (int i = 0; i < size; i++) {
            // Each result is changed in place before being appended: it gets the current favorite
            // app and, for native cards, its commodity items are sorted by that app.
            BaseProviderResult result = resourceMsg.get(i);
            result.setFavoriteApp(mFavoriteApp);
            if (result instanceof NativeCardProviderResult) {
                CommodityItemSorter.sort(((NativeCardProviderResult) result).getCommodityItems(), mFavoriteApp);
            }
            mStoreShopResults.add(resourceMsg.get(i));
        }
        // 对渠道进行排序
        Collections.sort(mStoreShopResults, new ChannelSorter());
    }

    /**
     * 获取可以活动的渠道.
     *
     * @return 可以活动的渠道个数
     */
    public int getActiviteProviderNum() {
        // A null active rect gives 0, since Rect.equals returns false for null.
        int activiteProviderNum = 0;
        for (BaseProviderResult storeResult : mStoreShopResults) {
            if (storeResult.getRect().equals(mActiviteRect)) {
                activiteProviderNum++;
            }
        }
        return activiteProviderNum;
    }

    public Rect getActiviteRect() {
        return mActiviteRect;
    }

    public String getCode() {
        return mCode;
    }

    /**
     * 获取最爱应用.
     *
     * @return 最爱应用
     */
    public String getFavoriteApp() {
        return mFavoriteApp;
    }

    /**
     * 获取所有信息的提供者.
     *
     * @return 提供者信息集合
     */
    public ArrayList<String> getProviderInfoList() {
        // Results without provider info are skipped, so the list can be shorter than
        // getProviderNum(); order follows the sorted list.
        ArrayList<String> providerInfos = new ArrayList<>();
        for (BaseProviderResult providerResult : mStoreShopResults) {
            if (providerResult.getProviderInfo() != null) {
                providerInfos.add(providerResult.getProviderInfo().getName());
            }
        }
        return providerInfos;
    }

    /**
     * 获得提供者的数量.
     *
     * @return 提供者的数量
     */
    public int getProviderNum() {
        return mStoreShopResults.size();
    }

    /**
     * 获取渠道类型.
     *
     * @param providerName 提供者的名字
     * @return 渠道类型
     */
    public int getProviderRecordType(String providerName) {
        // The first result with a matching name decides; its record type is parsed as a decimal
        // int, e.g. "3" gives 3 and "x" keeps -1.
        int recordType = ERROR_RECORD_TYPE;
        if (TextUtils.isEmpty(providerName)) {
            return recordType;
        }
        for (BaseProviderResult storeResult : mStoreShopResults) {
            Logger.debug(
                    TAG,
                    "store result information:" + storeResult.toString());

            // A result without provider info gives a null name, which never equals the non-empty
            // providerName.
            String name = storeResult.getProviderInfo() == null ? null : storeResult.getProviderInfo().getName();
            if (providerName.equals(name)) {
                String recordTypeStr = storeResult.getProviderInfo().getRecordType();
                if (recordTypeStr != null) {
                    try {
                        recordType = Integer.parseInt(recordTypeStr);
                    } catch (NumberFormatException e) {
                        // 解析失败时保持默认值
                    }
                }
                break;
            }
        }
        return recordType;
    }

    /**
     * 获取渠道的矩形.
     *
     * @param providerName 提供者的名字
     * @return 渠道的矩形
     */
    public Rect getProviderRect(String providerName) {
        // Falls back to the active rect when the name is empty, no result on the active rect has
        // that name, or its first product type has no usable box.
        if (TextUtils.isEmpty(providerName)) {
            return mActiviteRect;
        }
        for (BaseProviderResult storeResult : mStoreShopResults) {
            Logger.debug(
                    TAG,
                    "store result information:" + storeResult.toString());

            // Only results on the active rect are eligible; the matching one's first box overrides
            // it, e.g. "[10.5,20,110,220]" gives Rect(10, 20, 110, 220).
            if (storeResult.getRect().equals(mActiviteRect)) {
                String name = storeResult.getProviderInfo().getName();
                if (TextUtils.equals(name, providerName)) {
                    Optional<Rect> rectOptional = Optional.empty();
                    if (storeResult.getProviderInfo().getProductTypes().length > 0) {
                        rectOptional = stringToRect(storeResult.getProviderInfo().getProductTypes()[0].getBox());
                    }
                    return rectOptional.isPresent() ? rectOptional.get() : mActiviteRect;
                }
            }
        }
        return mActiviteRect;
    }

    /**
     * 获取提供者的结果对象.
     *
     * @param index 索引
     * @return 对应的提供者结果
     */
    public Optional<BaseProviderResult> getProviderResult(int index) {
        // Out-of-range indexes return empty instead of throwing.
        if (mStoreShopResults != null && index >= 0 && index < mStoreShopResults.size()) {
            return Optional.ofNullable(mStoreShopResults.get(index));
        }
        return Optional.empty();
    }

    /**
     * Returns the first match in sorted order; TextUtils.equals lets a null providerName match a
     * null name.
     */
    public Optional<BaseProviderResult> getProviderResult(String providerName) {
        for (BaseProviderResult storeResult : mStoreShopResults) {
            if (TextUtils.equals(storeResult.getProviderInfo().getName(), providerName)) {
                return Optional.ofNullable(storeResult);
            }
        }
        return Optional.empty();
    }

    public String getStoreId() {
        return mStoreId;
    }

    public void setActiviteRect(Rect activiteRect) {
        mActiviteRect = activiteRect;
    }

    public void setCode(String code) {
        mCode = code;
    }

    /**
     * 设置最爱.
     *
     * @param favoriteApp 最喜欢的应用程序名称
     */
    public void setFavoriteApp(String favoriteApp) {
        mFavoriteApp = favoriteApp;
    }

    public void setStoreId(String storeId) {
        mStoreId = storeId;
    }

    @Override
    public String toString() {
        if (mStoreShopResults == null) {
            return "";
        }
        int size = mStoreShopResults.size();
        // Builds "[a, b]" from each result's toString; an empty list gives "[]" and a null list
        // gives "".
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < size; i++) {
            String seperate = i == size - 1 ? "" : ", ";
            sb.append(mStoreShopResults.get(i).toString()).append(seperate);
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Strips every bracket, splits on commas and truncates each float toward zero, e.g. "-1.7"
     * becomes -1; a count other than four or a non-numeric part gives empty.
     */
    private Optional<Rect> stringToRect(String rectStr) {
        if (!TextUtils.isEmpty(rectStr)) {
            String target = rectStr.replace("[", "");
            String result = target.replace("]", "");
            String[] index = result.split(",");
            if (index.length != 4) {
                return Optional.empty();
            }
            try {
                int left = (int) Float.parseFloat(index[0]);
                int top = (int) Float.parseFloat(index[1]);
                int right = (int) Float.parseFloat(index[2]);
                int bottom = (int) Float.parseFloat(index[3]);
                return Optional.of(new Rect(left, top, right, bottom));
            } catch (NumberFormatException e) {
                Logger.error(TAG, "box index parse error");
            }
        }
        return Optional.empty();
    }
}
