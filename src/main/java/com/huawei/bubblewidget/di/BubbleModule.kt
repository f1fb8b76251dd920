/*
 * Declares a Koin module that builds the bubble widget's presenter, view, listeners, animator and
 * launcher, plus the screenshot bubble's config, tracker and delegate. Every definition is a
 * factory, so each resolution creates a new instance. Six take parameters passed at the get or
 * inject call, in the order the lambda destructures them. The named ones take none and must be
 * requested by their qualifier.
 */
package com.huawei.bubblewidget.di

import android.content.Context
import android.widget.FrameLayout
import app.bubble.BubbleConfig
import app.bubble.BubbleDelegateProvider
import app.bubble.BubbleEnterExitListener
import app.bubble.BubbleExitListener
import app.bubble.BubblePresenter
import app.bubble.BubbleTracker
import app.bubble.BubbleWidget
import app.bubble.config.BubbleNames
import com.huawei.bubblewidget.BubbleAnimator
import com.huawei.bubblewidget.BubbleWidgetLauncherImpl
import com.huawei.bubblewidget.BubbleWidgetPresenter
import com.huawei.bubblewidget.BubbleWidgetView
import com.huawei.bubblewidget.FloatLayout
import com.huawei.hag.abilitykit.proguard.BubbleWidgetAccessDelegateImpl
import com.huawei.hag.abilitykit.proguard.BubbleWidgetLauncher
import com.huawei.hag.abilitykit.proguard.BubbleWidgetReporterImpl
import com.huawei.hag.abilitykit.proguard.ScreenshotBubbleConfig
import org.koin.core.qualifier.named
import org.koin.dsl.module

val bubbleWidgetModule = module {
    // The cast registers this under BubblePresenter, so callers resolve it by that interface.
    factory { (context: Context, config: BubbleNames) ->
        BubbleWidgetPresenter(context, config) as BubblePresenter
    }

    factory { (context: Context, config: BubbleNames) ->
        BubbleWidgetView(context, config) as BubbleWidget
    }

    factory { (floatLayout: FloatLayout, presenter: BubblePresenter, config: BubbleNames) ->
        BubbleEnterExitListener(floatLayout, presenter, config)
    }

    // Unlike the listener above, this takes a plain FrameLayout and requires a non-null appId.
    factory { (floatLayout: FrameLayout, bubbleConfig: BubbleNames, appId: String) ->
        BubbleExitListener(floatLayout, bubbleConfig, appId)
    }

    factory { (bubbleConfig: BubbleNames, appId: String?) ->
        BubbleAnimator(bubbleConfig, appId)
    }

    factory { (context: Context) ->
        BubbleWidgetLauncherImpl(context) as BubbleWidgetLauncher
    }

    // The screenshot bubble's settings, tracker and delegate, under ScreenshotBubbleKoinNames.
    factory<BubbleConfig>(named("ScreenshotBubbleConfig")) { ScreenshotBubbleConfig() }

    // The qualifier string is also passed to the reporter's constructor.
    factory<BubbleTracker>(named("ScreenshotBubbleWidgetReporter")) {
        BubbleWidgetReporterImpl("ScreenshotBubbleWidgetReporter")
    }

    factory<BubbleDelegateProvider>(named("ScreenshotBubbleWidgetAccessDelegate")) { BubbleWidgetAccessDelegateImpl() }
}
