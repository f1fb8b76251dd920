/*
 * Resets a card view to its default look and starts loading the ability's logo into the card's
 * icon view. run hides the form card, background and snapshot views, shows the default card, and
 * checks the logo URL. Only when the URL passes does it hand a Glide load with a rounded-corner
 * transform to AbilityUtils.loadImageByUrl. The app label is set in every case.
 */
package com.huawei.hag.abilitykit.proguard;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hag.abilitykit.R;
import com.huawei.hag.abilitykit.entities.AbilityBasicInfo;
import com.huawei.hag.abilitykit.ui.view.AbilityKitCardView;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

/**
 * 使用Runnable获取图标
 */
public class LogoLoadTask implements Runnable {
    public final AbilityBasicInfo abilityInfo;
    public final AbilityKitCardView cardView;

    public LogoLoadTask(AbilityKitCardView view, AbilityBasicInfo basicInfo) {
        this.cardView = view;
        this.abilityInfo = basicInfo;
    }

    @Override
    public void run() {
        cardView.acquireCard.setBackgroundColor(cardView.mContext.getColor(R.color.kit_card_color));
        cardView.defaultCard.setVisibility(View.VISIBLE);
        cardView.formCard.setVisibility(View.GONE);
        cardView.mBgImage.setVisibility(View.GONE);
        cardView.mShotShot.setVisibility(View.GONE);
        cardView.mSnapShotLinear.setVisibility(View.GONE);
        String iconUrl = abilityInfo.getLogoUrl();
        boolean isLegal;
        if (!TextUtils.isEmpty(iconUrl)) {
            boolean matches = Patterns.WEB_URL.matcher(iconUrl).matches();
            try {
                if (!matches) {
                    URL url = new URL(iconUrl);
                    String authority = url.getAuthority();
                    if (TextUtils.isEmpty(authority)) {
                        AbilityKitUtil.logWarn("Utils", "authority is empty, url = " + iconUrl);
                        isLegal = false;
                    } else {
                        URI.create(url.getProtocol() + "://" + authority);
                        isLegal = true;
                    }
                } else {
                    isLegal = true;
                }
            } catch (MalformedURLException | IllegalArgumentException e) {
                AbilityKitUtil.logError("Utils", "isUrlLegal exception = " + e.getMessage());
                isLegal = false;
            }
        } else {
            isLegal = false;
        }
        if (isLegal) {
            AbilityKitUtil.logInfo("AbilityKitCardView",
                "icon url is legal, fa label is " + cardView.getAppLabel(abilityInfo));
            // The same default icon serves as the placeholder while loading and as the fallback on
            // error.
            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions().placeholder(
                R.drawable.ic_hag_default)
                .transform(new CornerTransformation(0,
                    cardView.mContext.getResources().getDimensionPixelSize(R.dimen.ui_24_dp)))
                .error(R.drawable.ic_hag_default);
            // Anonymous subclass whose instance initializer fills the load parameters, with no
            // listener and no cross-fade for the icon.
            ImageLoadParams loadParams = new ImageLoadParams() {
                {
                    setContext(cardView.mContext);
                    setUrl(abilityInfo.getLogoUrl());
                    setRequestOptions(requestOptions);
                    setImageView(AbilityKitCardView.getIconView(cardView));
                    setCrossFadeEnable(false);
                    setRequestListener(null);
                }
            };
            AbilityUtils.loadImageByUrl(loadParams);
        } else {
            // On failure no load is made, so the icon view keeps whatever it showed before.
            AbilityKitUtil.logError("AbilityKitCardView",
                "icon url is illegal, fa label is " + cardView.getAppLabel(abilityInfo));
        }
        cardView.mAppLabel.setText(cardView.getAppLabel(abilityInfo));
    }
}
