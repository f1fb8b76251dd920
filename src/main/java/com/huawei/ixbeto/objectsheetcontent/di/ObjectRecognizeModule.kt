/*
 * Registers with Koin how to build the card repository and three card creators. Each creator takes
 * a Context as its first resolution parameter, and the repository takes none.
 */
package com.huawei.ixbeto.objectsheetcontent.di

import android.content.Context
import com.huawei.hag.abilitykit.proguard.DetailCardCreator
import com.huawei.hag.abilitykit.proguard.FaCardRepository
import com.huawei.hag.abilitykit.proguard.MicroBlogCardCreator
import com.huawei.hag.abilitykit.proguard.MicroBlogCardCreatorImpl
import com.huawei.hag.abilitykit.proguard.ObjectCardCreator
import com.huawei.hag.abilitykit.proguard.ObjectCardCreatorImpl
import com.huawei.ixbeto.objectsheetcontent.CelebrityFaCardRepository
import org.koin.dsl.module

// factory: result is a new instance each time is asked for.
val objectRecognizeModule = module {
    factory<FaCardRepository> { CelebrityFaCardRepository() }

    // Bound under its own class, not an interface, so callers must request DetailCardCreator
    // itself.
    factory { (context: Context) ->
        DetailCardCreator(context)
    }
    factory<MicroBlogCardCreator> { (context: Context) ->
        MicroBlogCardCreatorImpl(context)
    }
    factory<ObjectCardCreator> { (context: Context) ->
        ObjectCardCreatorImpl(context)
    }
}
