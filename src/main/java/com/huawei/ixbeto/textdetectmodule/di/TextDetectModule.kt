package com.huawei.ixbeto.textdetectmodule.di

import android.os.Handler
import com.google.gson.Gson
import com.huawei.common.router.AssociativeSearchStrategy
import com.huawei.hag.abilitykit.proguard.ActionStatistics
import com.huawei.hag.abilitykit.proguard.AppInstallChecker
import com.huawei.hag.abilitykit.proguard.AppStoreLauncher
import com.huawei.hag.abilitykit.proguard.BannerDataProvider
import com.huawei.hag.abilitykit.proguard.BannerState
import com.huawei.hag.abilitykit.proguard.CardActionHandler
import com.huawei.hag.abilitykit.proguard.CardActionStore
import com.huawei.hag.abilitykit.proguard.CardAdapterSource
import com.huawei.hag.abilitykit.proguard.CardChildSource
import com.huawei.hag.abilitykit.proguard.CardContentSource
import com.huawei.hag.abilitykit.proguard.CardDataBinder
import com.huawei.hag.abilitykit.proguard.CardDescriptorSource
import com.huawei.hag.abilitykit.proguard.CardDismissHandler
import com.huawei.hag.abilitykit.proguard.CardDisplayOptions
import com.huawei.hag.abilitykit.proguard.CardEventBus
import com.huawei.hag.abilitykit.proguard.CardFeatureFlags
import com.huawei.hag.abilitykit.proguard.CardHolderSource
import com.huawei.hag.abilitykit.proguard.CardImageLoader
import com.huawei.hag.abilitykit.proguard.CardLayoutSpec
import com.huawei.hag.abilitykit.proguard.CardLinkHandler
import com.huawei.hag.abilitykit.proguard.CardMenuSource
import com.huawei.hag.abilitykit.proguard.CardNavigationSource
import com.huawei.hag.abilitykit.proguard.CardRenderer
import com.huawei.hag.abilitykit.proguard.CardReportSink
import com.huawei.hag.abilitykit.proguard.CardSortPolicy
import com.huawei.hag.abilitykit.proguard.CardStateStore
import com.huawei.hag.abilitykit.proguard.CardTypeRegistry
import com.huawei.hag.abilitykit.proguard.CardUrlResolver
import com.huawei.hag.abilitykit.proguard.CardViewFactory
import com.huawei.hag.abilitykit.proguard.HeadActionSource
import com.huawei.hag.abilitykit.proguard.KeyWordReporterHelper
import com.huawei.hag.abilitykit.proguard.KeyWordSource
import com.huawei.hag.abilitykit.proguard.LocalCardsResult
import com.huawei.hag.abilitykit.proguard.NativeCardCache
import com.huawei.hag.abilitykit.proguard.NlpSessionSource
import com.huawei.hag.abilitykit.proguard.RelatedSearchProvider
import com.huawei.hag.abilitykit.proguard.SearchConfig
import com.huawei.hag.abilitykit.proguard.SearchDataFetcherSource
import com.huawei.hag.abilitykit.proguard.SearchResultProvider
import com.huawei.hag.abilitykit.proguard.SearchStrategy
import com.huawei.hag.abilitykit.proguard.ServiceCardPresenterSource
import com.huawei.hag.abilitykit.proguard.ServiceCardSource
import com.huawei.hag.abilitykit.proguard.TextCardConfig
import com.huawei.ixbeto.nlpabilitymodule.NlpCloudHelper
import com.huawei.ixbeto.nlpabilitymodule.nlu.NluHelper
import com.huawei.ixbeto.textdetectmodule.ProductInfoExtractor
import com.huawei.ixbeto.textdetectmodule.ServiceCardSubPresenter
import com.huawei.ixbeto.textdetectmodule.action.HotNewsActionItem
import com.huawei.ixbeto.textdetectmodule.banner.TextBannerReporter
import com.huawei.ixbeto.textdetectmodule.cards.appdownload.view.AppDownloadNativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.EmptyCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.NativeCardDataConverterFactory
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.baike.BaikeCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.book.BookCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.douyin.DouYinCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.express.ExpressCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotel.HotelCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.music.AlbumCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.music.SingleSongCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.converter.ContactCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.restaurant.RestaurantCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.segment.SegmentCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.sport.SportCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.taobao.TaobaoSubCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.tourist.TouristCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.video.VideoCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.HeadActionReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.BaikeNativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.BookNativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.ContactNativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.DigestNativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.DouyinNativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.EmailNativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.HotWordsNativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.HotelNativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.NativeCardViewHolderFactory
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.RelatedSearchNativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.SegmentNativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.TaobaoNativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.TelNativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.UrlNativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.WeiboNativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.action.DigestCardActionItem
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.build.DefaultCardBuilder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.action.DouyinCardActionItem
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content.BaikeCommonCardContent
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content.DigestCardContent
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content.DouyinCardContent
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content.HotelCardContent
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.headeraction.CeliaReadAction
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.LocationCardController
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.NativeJumpActivityStrategy
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.NativeThirdUrlJumpStrategy
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.NormalCardController
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.VideoCardController
import com.huawei.ixbeto.textdetectmodule.cards.noticenew.TextDetectNewCardAnalyzer
import com.huawei.ixbeto.textdetectmodule.cards.relatedsearch.RelatedSearchDataFetcher
import com.huawei.ixbeto.textdetectmodule.cards.relatedsearch.keyword.reporter.KeyWordNluReporter
import com.huawei.ixbeto.textdetectmodule.cards.server.CardsAcquirer
import com.huawei.ixbeto.textdetectmodule.cards.server.CloudCardAcquirerResult
import com.huawei.ixbeto.textdetectmodule.cards.server.CloudCardResultAcquirer
import com.huawei.ixbeto.textdetectmodule.cards.server.CloudCardsAcquirer
import com.huawei.ixbeto.textdetectmodule.cards.server.CloudCardsApiWrapper
import com.huawei.ixbeto.textdetectmodule.cards.server.CloudCardsBodyChecker
import com.huawei.ixbeto.textdetectmodule.processor.NlpProcessor
import com.huawei.ixbeto.textdetectmodule.taobao.TaobaoTipsView
import com.huawei.ixbeto.textdetectmodule.util.NlpDataConverter
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin definitions of the text detect module.
 */
val textDetectModule = module {
    // Every factory here builds a new instance on each get(), so two consumers never share one
    // object unless the type is declared as single or scoped. Koin resolves definitions lazily
    // when get() runs, so their order in this block does not matter. Each type is declared once; a
    // second unqualified definition of the same type would conflict with this one.
    factory<LocalCardsResult> { LocalCardsResult() }
    // get() picks the definition by the constructor parameter's type. A missing definition only
    // fails when this factory is first resolved, not when the module loads.
    factory<CloudCardsAcquirer> { CloudCardsAcquirer(get()) }
    factory<CloudCardsApiWrapper> { CloudCardsApiWrapper() }
    factory<CloudCardsBodyChecker> { CloudCardsBodyChecker() }
    factory<CardsAcquirer> { CardsAcquirer(get(), get()) }
    // This is the only single in the module, so one NlpProcessor is shared by the whole container.
    // Its argument is resolved once, on first use, and is then held for the container's lifetime,
    // even if that argument's own definition is a factory.
    single<NlpProcessor> { NlpProcessor() }
    // This is a new helper per request. Its two arguments are also resolved fresh each time, so
    // two helpers never share them through this definition.
    factory<NlpCloudHelper> { NlpCloudHelper(get(), get()) }
    factory<SearchConfig> { SearchConfig() }
    factory<NlpDataConverter> { NlpDataConverter() }
    factory<TextCardConfig> { TextCardConfig() }
    factory<CardFeatureFlags> { CardFeatureFlags() }
    factory<NativeCardCache> { NativeCardCache() }
    // Handler() binds to the Looper of the thread that resolves it. Resolving it from a thread
    // that has no Looper throws at construction, and each get() creates a separate Handler.
    factory<Handler> { Handler() }
    // There is one BannerState per scope instance created with this qualifier. Everything resolved
    // from the same scope sees the same object until that scope is closed.
    scope(named("TextDetectFragment")) {
        // BannerState can only be resolved inside a "TextDetectFragment" scope. Asking the root
        // container for it fails because no unscoped definition exists.
        scoped<BannerState> { BannerState() }
    }
    factory<CardTypeRegistry> { CardTypeRegistry() }
    factory<CardStateStore> { CardStateStore() }
    factory<CloudCardResultAcquirer> { CloudCardResultAcquirer(get(), get()) }
    // Each per-type converter is a factory, so a converter carries no state from one card to the
    // next.
    factory<BaikeCardDataConverter> { BaikeCardDataConverter() }
    factory<BookCardDataConverter> { BookCardDataConverter() }
    factory<DouYinCardDataConverter> { DouYinCardDataConverter() }
    factory<ExpressCardDataConverter> { ExpressCardDataConverter() }
    factory<HotelCardDataConverter> { HotelCardDataConverter() }
    factory<AlbumCardDataConverter> { AlbumCardDataConverter() }
    factory<SingleSongCardDataConverter> { SingleSongCardDataConverter() }
    factory<RestaurantCardDataConverter> { RestaurantCardDataConverter() }
    factory<SportCardDataConverter> { SportCardDataConverter() }
    factory<TouristCardDataConverter> { TouristCardDataConverter() }
    factory<TaobaoSubCardDataConverter> { TaobaoSubCardDataConverter() }
    factory<VideoCardDataConverter> { VideoCardDataConverter() }
    factory<EmptyCardDataConverter> { EmptyCardDataConverter() }
    factory<NativeCardDataConverterFactory> { NativeCardDataConverterFactory() }
    factory<SegmentCardDataConverter> { SegmentCardDataConverter(get()) }
    // A default Gson is built on every get(), so consumers share no Gson instance and no
    // registered adapters.
    factory<Gson> { Gson() }
    factory<NativeCardViewHolderFactory> { NativeCardViewHolderFactory(get()) }
    factory<SegmentNativeCardViewHolder> { SegmentNativeCardViewHolder(get()) }
    factory<TelNativeCardViewHolder> { TelNativeCardViewHolder(get()) }
    factory<ContactNativeCardViewHolder> { ContactNativeCardViewHolder(get()) }
    factory<CardHolderSource> { CardHolderSource(get()) }
    factory<EmailNativeCardViewHolder> { EmailNativeCardViewHolder(get()) }
    factory<UrlNativeCardViewHolder> { UrlNativeCardViewHolder(get()) }
    factory<CardDisplayOptions> { CardDisplayOptions(get()) }
    // Since this is a factory, two consumers that resolve CardEventBus separately get two distinct
    // buses. They only share one if it is passed between them explicitly.
    factory<CardEventBus> { CardEventBus(get()) }
    factory<CardChildSource> { CardChildSource(get()) }
    // The get() calls fill the constructor in parameter order, one per parameter, each by type.
    // Adding a constructor parameter needs one more get(), and its type must be defined in this
    // module or in another loaded one.
    factory<HotelNativeCardViewHolder> { HotelNativeCardViewHolder(get(), get()) }
    factory<BaikeNativeCardViewHolder> { BaikeNativeCardViewHolder(get(), get()) }
    factory<WeiboNativeCardViewHolder> { WeiboNativeCardViewHolder(get()) }
    factory<BookNativeCardViewHolder> { BookNativeCardViewHolder(get(), get()) }
    factory<DigestNativeCardViewHolder> { DigestNativeCardViewHolder(get(), get(), get()) }
    factory<NlpSessionSource> { NlpSessionSource() }
    factory<CardLayoutSpec> { CardLayoutSpec(get()) }
    factory<DouyinNativeCardViewHolder> { DouyinNativeCardViewHolder(get(), get()) }
    factory<CardMenuSource> { CardMenuSource(get()) }
    factory<CardContentSource> { CardContentSource() }
    factory<TaobaoNativeCardViewHolder> { TaobaoNativeCardViewHolder(get()) }
    factory<HotWordsNativeCardViewHolder> { HotWordsNativeCardViewHolder(get()) }
    factory<RelatedSearchNativeCardViewHolder> { RelatedSearchNativeCardViewHolder() }
    factory<AppDownloadNativeCardViewHolder> { AppDownloadNativeCardViewHolder(get()) }
    factory<CardRenderer> { CardRenderer() }
    factory<RelatedSearchProvider> { DefaultCardBuilder() }
    factory<CardViewFactory> { CardViewFactory(get()) }
    factory<NativeJumpActivityStrategy> { NativeJumpActivityStrategy() }
    factory<CardUrlResolver> { NativeThirdUrlJumpStrategy() }
    factory<CardDismissHandler> { CardDismissHandler() }
    factory<AppInstallChecker> { AppInstallChecker() }
    factory<AppStoreLauncher> { AppStoreLauncher() }
    factory<NormalCardController> { NormalCardController() }
    factory<VideoCardController> { VideoCardController() }
    factory<LocationCardController> { LocationCardController() }
    factory<DigestCardContent> { DigestCardContent(get(), get(), get()) }
    factory<CardDataBinder> { CardDataBinder(get(), get()) }
    factory<DigestCardActionItem> { DigestCardActionItem(get(), get(), get()) }
    factory<BaikeCommonCardContent> { BaikeCommonCardContent(get(), get()) }
    factory<HotelCardContent> { HotelCardContent(get()) }
    factory<DouyinCardContent> { DouyinCardContent() }
    factory<DouyinCardActionItem> { DouyinCardActionItem(get(), get()) }
    factory<ActionStatistics> { ActionStatistics() }
    factory<CardLinkHandler> { CardLinkHandler(get(), get(), get()) }
    factory<CardAdapterSource> { CardAdapterSource() }
    factory<NativeCardReporter> { NativeCardReporter() }
    factory<CardImageLoader> { CardImageLoader() }
    factory<TaobaoTipsView> { TaobaoTipsView(get()) }
    factory<ContactCardDataConverter> { ContactCardDataConverter() }
    factory<HeadActionSource> { HeadActionSource() }
    factory<CardDescriptorSource> { CardDescriptorSource(get()) }
    factory<CardSortPolicy> { CardSortPolicy() }
    // The reporter's two dependencies are created fresh for each sink. Any reporting state kept
    // inside them is per sink, not global.
    factory<CardReportSink> { CardReportSink(get(), get()) }
    factory<CardActionStore> { CardActionStore() }
    factory<CardNavigationSource> { CardNavigationSource(get(), get(), get()) }
    factory<HotNewsActionItem> { HotNewsActionItem(get()) }
    factory<BannerDataProvider> { BannerDataProvider() }
    factory<TextBannerReporter> { TextBannerReporter(null, null) }
    scope(named("SheetResultActivity")) {
    }
    factory<CeliaReadAction> { CeliaReadAction() }
    factory<HeadActionReporter> { HeadActionReporter() }
    factory<CardActionHandler> { CardActionHandler(get()) }
    factory<ProductInfoExtractor> { ProductInfoExtractor() }
    factory<ServiceCardSource> { ServiceCardSource() }
    factory<ServiceCardPresenterSource> { ServiceCardPresenterSource() }
    factory<CloudCardAcquirerResult> { CloudCardAcquirerResult() }
    // This presenter gets its argument from this container at creation time. It is a new presenter
    // on every request, so no presenter state survives between screens through this definition.
    factory<ServiceCardSubPresenter> { ServiceCardSubPresenter(get()) }
    factory<AssociativeSearchStrategy> { AssociativeSearchStrategy() }
    factory<RelatedSearchDataFetcher> { RelatedSearchDataFetcher(get()) }
    // The helper's argument is resolved on each get(). If that argument is the single
    // NlpProcessor, every NluHelper shares the same processor instance.
    factory<NluHelper> { NluHelper(get()) }
    factory<KeyWordReporterHelper> { KeyWordReporterHelper() }
    factory<SearchResultProvider> { SearchResultProvider(get(), get()) }
    factory<SearchDataFetcherSource> { SearchDataFetcherSource() }
    factory<SearchStrategy> { SearchStrategy() }
    factory<TextDetectNewCardAnalyzer> { TextDetectNewCardAnalyzer() }
    factory<KeyWordSource> { KeyWordSource() }
    // Both arguments are resolved when the reporter is created. Like the other reporters here, it
    // is a new object per request.
    factory<KeyWordNluReporter> { KeyWordNluReporter(get(), get()) }
}

/**
 * Built once; getTextDetectModule always returns this same Module instance.
 */
fun getTextDetectModule(): Module {
    return textDetectModule
}
