/*
 * Recommendation card that lets the user dismiss the shown ability and replace it with the next
 * one from the kit server. dislike() builds a RequestMsg from this card's caller package, bundle,
 * module, ability, form, dimension and ids, sends it as JSON through KitServerRemoteManager, and
 * on success replaces mFaDetails with the first returned AbilityBasicInfo and redraws. On failure
 * or an empty reply it marks the current card as last, which makes later dislike calls return
 * early. dislike and the rec getters throw MethodNotSupportException on car devices. Calls that
 * come within 500 ms of the last accepted one are ignored through the shared static lastClickTime.
 */
package com.huawei.hag.abilitykit.ui.view;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hag.abilitykit.dispatch.callback.QueryAbilityInfosCallBack;
import com.huawei.hag.abilitykit.entities.AbilityBasicInfo;
import com.huawei.hag.abilitykit.entities.CallerInfo;
import com.huawei.hag.abilitykit.entities.FavoriteAbility;
import com.huawei.hag.abilitykit.entities.ResponseAbilityInfo;
import com.huawei.hag.abilitykit.proguard.AbilityKitUtil;
import com.huawei.hag.abilitykit.proguard.AbilityUtils;
import com.huawei.hag.abilitykit.proguard.KitServerRemoteManager;
import com.huawei.hag.abilitykit.utils.exception.MethodNotSupportException;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐场景外显卡片
 */
public class RecommendCardView extends AbilityKitCardView {
    private static final String TAG = "RecommendCardView";

    /**
     * Sent as the version field of every refresh request.
     */
    private static final String VERSION = "2.0";

    private final static int SAFE_CLICK_TIME_INTERVAL = 500;

    /**
     * Static and public, so the debounce window is shared by every RecommendCardView instance and
     * by any caller of isBusy.
     */
    public static long lastClickTime;

    /**
     * RecommendCardView constructor
     *
     * @param context context
     * @param abilityBasicInfo AbilityBasicInfo
     * @param callerInfo CallerInfo
     */
    public RecommendCardView(Context context, AbilityBasicInfo abilityBasicInfo, CallerInfo callerInfo) {
        super(context, abilityBasicInfo, callerInfo);
    }

    /**
     * Reports busy when the current time falls 1 to 499 ms after the last accepted call. For
     * example, with a last call at 1000 and now at 1300 it returns true and the stamp stays at
     * 1000; at 1600 it returns false and the stamp becomes 1600. A difference of 0 or less counts
     * as not busy and resets the stamp.
     */
    public static boolean isBusy() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 0 && currentTime - lastClickTime < SAFE_CLICK_TIME_INTERVAL) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Writes the flag onto the current AbilityBasicInfo; with no details loaded it does nothing,
     * so isLastCard keeps returning false.
     */
    private void setLastCard(boolean lastCard) {
        if (mFaDetails == null) {
            return;
        }
        mFaDetails.setLastCard(lastCard);
    }

    /**
     * Overrides the base hook with an empty body, so this card does no form-name filling.
     */
    @Override
    public void fillFormName() {
    }

    /**
     * Mark the card as dislike RecommendCardView.
     * 当前端形态是汽车时，禁止被调用
     *
     * @throws MethodNotSupportException if method not support
     */
    public void dislike() throws MethodNotSupportException {
        // 请求FA关联卡片信息使用，用于计算下发卡片耗时
        long startTime = System.currentTimeMillis();

        // The car check runs before the debounce, so on car devices every call throws and
        // lastClickTime is never touched.
        if ("car".equals(AbilityUtils.getBuildCharacteristics())) {
            throw new MethodNotSupportException();
        }
        // 防误触处理
        if (isBusy()) {
            AbilityKitUtil.logInfo(TAG, "system is busy");
            return;
        }
        // Once a card is marked last, no further refresh requests are sent from it.
        if (isLastCard()) {
            // 已是最后一条外显
            AbilityKitUtil.logInfo(TAG, "cardView is last card");
            return;
        }
        RequestMsg requestMsg = new RequestMsg();
        // A fresh CallerInfo that carries only the package name, not the CallerInfo passed to the
        // constructor.
        CallerInfo callerInfo = new CallerInfo();
        callerInfo.setPackageName(getCallerPkgName());

        FavoriteAbility favoriteAbility = new FavoriteAbility();
        favoriteAbility.setPackageName(getBundleName());
        favoriteAbility.setModuleName(getModuleName());
        favoriteAbility.setAbilityName(getAbilityName());
        favoriteAbility.setFormName(getFormName());
        favoriteAbility.setDimension(getAbilityDimension());
        favoriteAbility.setRequestRecId(getRequestRecId());
        // getRecId and getRequestRecId repeat the car check, which has already passed above, and
        // return "" when no details are loaded.
        favoriteAbility.setRecId(getRecId());

        requestMsg.setCallerInfo(callerInfo);
        requestMsg.setFavoriteAbility(favoriteAbility);
        requestMsg.setVersion(VERSION);

        // startTime is captured by the callback so that the success branch can log the full time
        // taken from the dislike call.
        KitServerRemoteManager.getInstance().queryRefreshRecAbilityInfo(mContext, new Gson().toJson(requestMsg),
                new QueryAbilityInfosCallBack() {
                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // 请求失败则标记为最后一条卡片
                        setLastCard(true);
                        AbilityKitUtil.logError(TAG, "queryRefreshRecAbilityInfo error code: " + errorCode
                            + " error msg: " + errorMsg);
                    }

                    @Override
                    public void onSuccess(int resultCode, String resultMsg) {
                        try {
                            // Gson returns null for empty input, and the check below treats that
                            // the same way as an empty ability list.
                            ResponseAbilityInfo responseAbilityInfo = new Gson()
                                .fromJson(resultMsg, ResponseAbilityInfo.class);
                            if (responseAbilityInfo == null || responseAbilityInfo.getAbilityBasicInfo() == null
                                || responseAbilityInfo.getAbilityBasicInfo().size() == 0) {
                                // FA关联卡片返回空，标记为最后一条卡片
                                setLastCard(true);
                                AbilityKitUtil.logError(TAG, "queryRefreshRecAbilityInfo responseAbilityInfo is empty");
                                return;
                            }
                            // 更新信息展示
                            AbilityBasicInfo basicInfo = responseAbilityInfo.getAbilityBasicInfo().get(0);
                            // Only the first returned ability is used and the rest are dropped.
                            // Replacing mFaDetails also takes its lastCard flag from the new
                            // object.
                            mFaDetails = basicInfo;
                            if (mFaDetails == null) {
                                AbilityKitUtil.logInfo("AbilityKitCardView", "mFaDetails is null");
                            } else {
                                initFaView(mFaDetails);
                            }
                            AbilityKitUtil.logInfo(TAG, "dislike cost time: " + (System.currentTimeMillis() - startTime));
                        } catch (JsonSyntaxException e) {
                            // A malformed reply is only logged; mFaDetails and its last-card flag
                            // stay unchanged.
                            AbilityKitUtil.logError(TAG, "queryRefreshRecAbilityInfo JsonSyntaxException");
                        }
                    }
                });
    }

    /**
     * Gets the intent id of the card as getRecId.
     *
     * @return recId
     * @throws MethodNotSupportException if method not support
     */
    public String getRecId() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getBuildCharacteristics())) {
            throw new MethodNotSupportException();
        }
        // Returns an empty string, not null, when no details are loaded.
        if (mFaDetails != null) {
            return mFaDetails.getRecId();
        }
        return "";
    }

    /**
     * Gets the source of the card as  getSources.
     *
     * @return the list of sources
     * @throws MethodNotSupportException if method not support
     */
    public List<String> getRecSources() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getBuildCharacteristics())) {
            throw new MethodNotSupportException();
        }
        if (mFaDetails != null) {
            return mFaDetails.getSources();
        }
        // A fresh empty list when no details are loaded; otherwise the list held by the details is
        // returned by reference.
        return new ArrayList<String>(0);
    }

    /**
     * Gets the card recommend request id of the card as getRequestRecId.
     *
     * @return the id of the recommend request recId
     * @throws MethodNotSupportException if method not support
     */
    public String getRequestRecId() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getBuildCharacteristics())) {
            throw new MethodNotSupportException();
        }
        if (mFaDetails != null) {
            return mFaDetails.getRequestRecId();
        }
        return "";
    }

    /**
     * Determine whether FA external display card is the last card.
     *
     * @return true means FA external display card is the last card
     */
    public boolean isLastCard() {
        if (mFaDetails == null) {
            return false;
        }
        return mFaDetails.isLastCard();
    }

    /**
     * Body of the refresh request, which Gson serialises from its three fields. Gson skips the
     * synthetic reference to the enclosing view that a non-static inner class carries.
     */
    public class RequestMsg {
        private CallerInfo callerInfo;
        private FavoriteAbility favoriteAbility;
        private String version;

        /**
         * Private, so only RecommendCardView can create requests.
         */
        private RequestMsg() {}

        public CallerInfo getCallerInfo() {
            return callerInfo;
        }

        public FavoriteAbility getFavoriteAbility() {
            return favoriteAbility;
        }

        public String getVersion() {
            return version;
        }

        public void setCallerInfo(CallerInfo callerInfo) {
            this.callerInfo = callerInfo;
        }

        public void setFavoriteAbility(FavoriteAbility favoriteAbility) {
            this.favoriteAbility = favoriteAbility;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
