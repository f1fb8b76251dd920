/*
 * Sends share content to WeChat through the Tencent open SDK, either to a chat or to the timeline.
 * shareToWechat sends a plain-text message when the info has no image URI; otherwise it sends a
 * webpage message whose thumbnail Glide loads first. Each path lazily creates and registers the
 * IWXAPI and checks that WeChat is installed and supports the API, opening the market page if not.
 * After sending, each path finishes an Activity context and releases the API. The single instance
 * holds mWechatAPI between these steps, so a completed share leaves it null and the next share
 * creates it again.
 */
package com.huawei.hitouch.capacitycamp.capacity.sharecapacity.wechat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.hitouch.capacitycamp.capacity.market.MarketJumper;
import com.huawei.ixbeto.hitouchcommon.common.info.ShareEntryInfo;
import com.huawei.hitouch.utils.LogUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatShareManager {

    private static final String WECHAT_APP_PACKAGE_NAME = "com.tencent.mm";
    static final String TAG = WechatShareManager.class.getSimpleName();
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile WechatShareManager sInstance = null;
    /**
     * Null until registerToWechat creates it, and null again after destroyWechatApi; both send
     * paths use it between those two calls.
     */
    IWXAPI mWechatAPI;

    /**
     * The unsynchronized read skips the lock once the instance exists, and the second check inside
     * the lock stops two racing threads from each constructing one.
     */
    public static WechatShareManager getInstance() {
        if (sInstance == null) {
            synchronized (WechatShareManager.class) {
                if (sInstance == null) {
                    sInstance = new WechatShareManager();
                }
            }
        }
        return sInstance;
    }

    private WechatShareManager() {
    }

    /**
     * Creates and registers the API only when none exists, so repeated calls reuse the current one
     * and registerApp runs only right after creation.
     */
    private void registerToWechat(Context context) {
        LogUtils.log(TAG, "registerToWechat");
        if (LogUtils.isNull(TAG, mWechatAPI)) {
            mWechatAPI = WXAPIFactory.createWXAPI(context, KeyString.APP_KEY_WECHAT, true);
            mWechatAPI.registerApp(KeyString.APP_KEY_WECHAT);
        }
    }

    private void shareToWeChatText(Context context, ShareEntryInfo shareEntryInfo, boolean isSession) {
        LogUtils.log(TAG, "shareToWeChatText isSession " + isSession);
        if (LogUtils.isNull(TAG, context)) {
            return;
        }
        registerToWechat(context);

        // When WeChat is missing or does not support the API, the user is sent to the market page
        // for com.tencent.mm, an Activity context is closed, and nothing is sent.
        if (!checkWechatAvailability()) {
            LogUtils.log(TAG, "Wechat is not Availability");
            MarketJumper.getInstance().openMarket(context, WECHAT_APP_PACKAGE_NAME);
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            return;
        }

        // The description is both the text object's body and the message description; the title
        // and URL play no part in a text share.
        String contentText = shareEntryInfo.getDescription();
        WXTextObject xiaoYiTextObj = new WXTextObject();
        xiaoYiTextObj.text = contentText;

        WXMediaMessage xiaoYiTextMsg = new WXMediaMessage();
        xiaoYiTextMsg.mediaObject = xiaoYiTextObj;
        xiaoYiTextMsg.description = contentText;

        SendMessageToWX.Req xiaoyiTextReq = new SendMessageToWX.Req();
        // The transaction is the type followed by the current milliseconds, e.g. with
        // currentTimeMillis 12345 it is "textshare12345".
        xiaoyiTextReq.transaction = buildTransaction("textshare");
        xiaoyiTextReq.message = xiaoYiTextMsg;
        // isSession true targets a chat (WXSceneSession); false targets the timeline
        // (WXSceneTimeline).
        xiaoyiTextReq.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        mWechatAPI.sendReq(xiaoyiTextReq);

        // After sending, an Activity context is finished and the API released, so the next share
        // registers again.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }

        destroyWechatApi();
    }

    /**
     * A null image URI selects the text message; any non-null URI leads to the webpage path, even
     * one that later fails to load.
     */
    public void shareToWechat(Context context, ShareEntryInfo shareEntryInfo, boolean isSession) {
        if (shareEntryInfo.getImageUri() == null) {
            shareToWeChatText(context, shareEntryInfo, isSession);
            return;
        }
        shareToWechatPic(context, shareEntryInfo, isSession);
    }

    /**
     * Sends a webpage card holding the info's URL, title and description, with a 30 by 30
     * thumbnail built from the image URI. In this path the availability-failure branch also
     * releases the API.
     */
    public void shareToWechatPic(final Context context, ShareEntryInfo shareEntryInfo, final boolean isSession) {
        LogUtils.log(TAG, "shareToWechatPic isSession " + isSession);
        if (LogUtils.isNull(TAG, context)) {
            return;
        }
        registerToWechat(context);

        if (!checkWechatAvailability()) {
            LogUtils.log(TAG, "Wechat is not Availability");
            MarketJumper.getInstance().openMarket(context, WECHAT_APP_PACKAGE_NAME);
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            destroyWechatApi();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareEntryInfo.getUrl();
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareEntryInfo.getTitle();
        msg.description = shareEntryInfo.getDescription();
        // The send happens inside whichever Glide callback fires, which can be after this method
        // returns, so msg, context and isSession are captured as finals for it.
        Glide.with(context).asBitmap().load(shareEntryInfo.getImageUri())
                .into(new SimpleTarget<Bitmap>(30, 30) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        LogUtils.log(TAG, "onResourceReady");
                        // The loaded bitmap goes through android.support.compat.R.b with JPEG
                        // format, and the result becomes the thumbnail data.
                        msg.thumbData = android.support.compat.R.b(resource,
                                Bitmap.CompressFormat.JPEG);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                        mWechatAPI.sendReq(req);
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                        destroyWechatApi();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // On load failure a bundled resource stands in for the image: it is
                        // decoded, scaled to 30 by 30 and PNG-encoded. The request is then sent as
                        // in the success path.
                        SendMessageToWX.Req err_req = new SendMessageToWX.Req();

                        // fall back to a bundled drawable as thumbnail
                        Bitmap thumb = BitmapFactory.decodeResource(
                                context.getResources(), 2130837649);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 30, 30, true);
                        thumb.recycle();
                        msg.thumbData = android.support.compat.R.b(thumbBmp,
                                Bitmap.CompressFormat.PNG);

                        err_req.transaction = buildTransaction("webpage");
                        err_req.message = msg;
                        err_req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

                        mWechatAPI.sendReq(err_req);

                        // Clears the Glide request once this callback has returned, as Glide
                        // refuses a clear from inside its own target callback.
                        new Handler(Looper.getMainLooper()).post(this.getRequest()::clear);
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                        destroyWechatApi();
                    }
                });
    }

    /**
     * Returns false when no API exists; otherwise WeChat must be both installed and supporting the
     * API.
     */
    private boolean checkWechatAvailability() {
        if (LogUtils.isNull(TAG, mWechatAPI)) {
            return false;
        }
        boolean isAppInstalled = mWechatAPI.isWXAppInstalled();
        boolean isAppSupported = mWechatAPI.isWXAppSupportAPI();
        return isAppInstalled && isAppSupported;
    }

    /**
     * Appends currentTimeMillis to the type, or uses the bare milliseconds when type is null; two
     * requests of one type in the same millisecond get equal transactions.
     */
    final String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Unregisters and detaches the API, then nulls it so the next registerToWechat creates a fresh
     * one; a second call does nothing.
     */
    final void destroyWechatApi() {
        if (mWechatAPI != null) {
            mWechatAPI.unregisterApp();
            mWechatAPI.detach();
            mWechatAPI = null;
        }
    }
}
