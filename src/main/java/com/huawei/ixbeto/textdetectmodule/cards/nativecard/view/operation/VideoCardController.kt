/*
 * Builds the subtitle text for a video card and routes a tap on the card to a browser, an app
 * store or an in-app jump. The subtitle path starts at buildSubtitle, which picks either the
 * length-only format or the episode format; both depend on isLengthValid to decide whether the
 * length is worth showing. The tap path starts at openVideoDetail and falls through openVideoUrl
 * to either openVideoInApp or openByDeeplinkOrWeb. The three jump strategies come from Koin and
 * are resolved lazily on first use.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation

import android.content.Context
import com.huawei.hag.abilitykit.proguard.AppStoreLauncher
import com.huawei.hag.abilitykit.proguard.CardUrlResolver
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NumberChecker
import com.huawei.hag.abilitykit.proguard.PackageInstallChecker
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.encodeUri
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.isPositiveNumber
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.video.VideoNativeCardData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VideoCardController : KoinComponent {
    /**
     * Each strategy is a Koin lazy, so nothing is looked up until a getter or jump first needs it;
     * jumpStrategy uses the delegate form, while the other two keep the Lazy and read .value in
     * their getters.
     */
    private val jumpStrategy by inject<NativeJumpActivityStrategy>()
    private val marketStrategy: Lazy<AppStoreLauncher> = inject()
    private val browserStrategy: Lazy<CardUrlResolver> = inject()

    fun getNativeJumpStrategy(): NativeJumpActivityStrategy = jumpStrategy

    fun getMarketStrategy(): AppStoreLauncher = marketStrategy.value

    fun getBrowserStrategy(): CardUrlResolver = browserStrategy.value

    /**
     * Returns the episode-count text when possible and otherwise the single-episode length text.
     * For example, episodeTotal "24" with length "45" uses the combined format, episodeTotal "24"
     * with length "0" uses the count-only format, and a rejected episodeTotal with length "45"
     * uses the single-episode format. It returns null when neither value qualifies.
     */
    fun formatEpisodeText(data: VideoNativeCardData, context: Context): String? {
        var text: String? = data.episodeTotal
        // The episode text is kept only when episodeTotal passes isPositiveNumber; otherwise text
        // becomes null and the let block below is skipped.
        text = text.takeIf { data.episodeTotal.isPositiveNumber() }
        text = text?.let {
            if (data.isLengthValid()) {
                String.format(context.getString(R.string.video_length_episode_info), data.episodeTotal, data.length)
            } else {
                String.format(context.getString(R.string.video_length_episode), data.episodeTotal)
            }
        }
        if (text != null) {
            return text
        }
        // This fallback is reached only when the episode count was rejected, so the length is
        // shown on its own if isLengthValid accepts it.
        return data.length.takeIf { data.isLengthValid() }?.let {
            String.format(context.getString(R.string.video_length_single_episode_info), data.length)
        }
    }

    /**
     * Returns null unless isLengthValid accepts the length; the value itself is passed to the
     * format string unchanged.
     */
    fun formatLengthText(data: VideoNativeCardData, context: Context): String? {
        var text: String? = data.length
        text = text.takeIf { data.isLengthValid() }
        return text?.let {
            String.format(
                context.getString(R.string.video_length),
                data.length
            )
        }
    }

    fun buildSubtitle(context: Context, videoNativeCardData: VideoNativeCardData): String? {
        // The match is exact and case-sensitive: only "movie" gets the length-only subtitle, and
        // every other type, including an empty one, goes through the episode formatter.
        return if (videoNativeCardData.subVideoType == "movie") {
            formatLengthText(videoNativeCardData, context)
        } else {
            formatEpisodeText(videoNativeCardData, context)
        }
    }

    fun openVideoDetail(context: Context, videoNativeCardData: VideoNativeCardData) {
        Logger.info(TAG, "openVideoDetail")
        // A non-blank doubanUrl always wins, and videoUrl is consulted only when doubanUrl is
        // blank.
        if (videoNativeCardData.doubanUrl.isBlank()) {
            Logger.info(TAG, "douban url is empty")
            openVideoUrl(context, videoNativeCardData)
        } else {
            Logger.info(TAG, "douban url is not empty")
            getBrowserStrategy().jumpToUrl(context, videoNativeCardData.doubanUrl)
        }
    }

    fun openVideoUrl(context: Context, videoNativeCardData: VideoNativeCardData) {
        // With a blank videoUrl nothing is opened at all; the method only logs a warning and
        // returns.
        if (videoNativeCardData.videoUrl.isBlank()) {
            Logger.warn(TAG, "videoUrl is empty")
            return
        }
        // Any URL containing the substring "himovie" takes the installed-app-or-store branch.
        // Every other URL tries a deeplink first and falls back to the browser.
        if (videoNativeCardData.videoUrl.contains("himovie")) {
            openVideoInApp(videoNativeCardData, context)
        } else {
            openByDeeplinkOrWeb(videoNativeCardData, context)
        }
    }

    private fun openVideoInApp(data: VideoNativeCardData, context: Context) {
        if (PackageInstallChecker.isPackageInstalled(context, data.pkgName)) {
            Logger.info(TAG, "openHuaweiVideo")
            // The package name is inserted as it is, while videoUrl passes through encodeUri
            // before it is embedded as the url query value.
            val uri = "hiaction://com.huawei.hiaction/launchapp?pkg=${data.pkgName}" +
                    "&url=${data.videoUrl.encodeUri()}"
            getNativeJumpStrategy().jumpWithAction(context, uri)
        } else {
            Logger.info(TAG, "openMarket")
            getMarketStrategy().openAppStore(context, data.pkgName)
        }
    }

    private fun openByDeeplinkOrWeb(data: VideoNativeCardData, context: Context) {
        // When the deeplink check fails, the plain videoUrl is opened in the browser strategy,
        // whatever the reason for the failure.
        if (canOpenByDeeplink(data, context)) {
            Logger.info(TAG, "is Support DeepLink")
            val uri = "hiaction://com.huawei.hiaction/launchapp?pkg=${data.pkgName}" +
                    "&url=${data.deeplink.encodeUri()}"
            getNativeJumpStrategy().jumpWithAction(context, uri)
        } else {
            Logger.info(TAG, "is not Support DeepLink")
            getBrowserStrategy().jumpToUrl(context, data.videoUrl)
        }
    }

    private fun canOpenByDeeplink(data: VideoNativeCardData, context: Context): Boolean {
        // A blank pkgName or a blank deeplink short-circuits to false before the install check
        // runs, so the package manager is queried only when both are present.
        return !data.pkgName.isBlank() && !data.deeplink.isBlank() &&
                PackageInstallChecker.isPackageInstalled(context, data.pkgName)
    }

    // A length counts when it is non-blank, non-numeric text, or a numeric value above zero.
    private fun VideoNativeCardData.isLengthValid(): Boolean {
        // Because && binds tighter than ||, this reads as (non-blank and not numeric) or (numeric
        // and above zero). So "" and "0" fail, "90" passes, and text that NumberChecker does not
        // count as numeric passes as long as it is not blank.
        return !this.length.isBlank() && !NumberChecker.isNumeric(this.length) ||
                NumberChecker.isNumeric(this.length) && this.length.toInt() > 0
    }

    companion object {
        private const val TAG = "VideoCardController"
    }
}
