package com.huawei.bubblewidget.di

import android.content.Context
import android.widget.FrameLayout
import com.huawei.bubblewidget.BubbleAnimator
import com.huawei.bubblewidget.BubbleWidgetLauncherImpl
import com.huawei.bubblewidget.BubbleWidgetPresenter
import com.huawei.bubblewidget.BubbleWidgetView
import com.huawei.bubblewidget.FloatLayout
import com.huawei.hag.abilitykit.proguard.BubbleConfig
import com.huawei.hag.abilitykit.proguard.BubbleContainer
import com.huawei.hag.abilitykit.proguard.BubblePresenter
import com.huawei.hag.abilitykit.proguard.BubbleWidget
import com.huawei.hag.abilitykit.proguard.BubbleWidgetLauncher
import com.huawei.hag.abilitykit.proguard.FloatBubble
import org.koin.dsl.module

/**
 * Every definition is a factory, so each lookup builds a new instance; parameters are read by
 * position, so parametersOf must match each lambda's order.
 */
val bubbleWidgetModule = module {
    // The cast registers this definition under BubblePresenter, so it must be requested by the
    // interface, not BubbleWidgetPresenter.
    factory { (context: Context, config: BubbleConfig) ->
        BubbleWidgetPresenter(context, config) as BubblePresenter
    }

    factory { (context: Context, config: BubbleConfig) ->
        BubbleWidgetView(context, config) as BubbleWidget
    }

    factory { (floatLayout: FloatLayout, presenter: BubblePresenter, config: BubbleConfig) ->
        FloatBubble(floatLayout, presenter, config)
    }

    factory { (floatLayout: FrameLayout, bubbleConfig: BubbleConfig, appId: String) ->
        BubbleContainer(floatLayout, bubbleConfig, appId)
    }

    factory { (bubbleConfig: BubbleConfig, appId: String) ->
        BubbleAnimator(bubbleConfig, appId)
    }

    factory { (context: Context) ->
        BubbleWidgetLauncherImpl(context) as BubbleWidgetLauncher
    }
}
