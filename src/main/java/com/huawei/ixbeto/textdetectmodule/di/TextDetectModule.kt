/*
 * Builds the Koin container definitions for text detection and hands them out through
 * getTextDetectModule. Each entry is keyed by the type written in angle brackets, and a caller
 * reaches an object only by asking for that exact type. Nearly all entries are factories, so each
 * lookup runs the definition again. The NlpProcessor single and the scoped entries are the ones
 * that keep an instance between lookups. Two named scopes hold per-screen state: one for the text
 * detect fragment and one for the sheet result activity. Nothing is built until a lookup asks for
 * it, so the order of declarations does not change how anything resolves.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import android.os.Handler
import android.view.View
import app.chip.factory.ChipBinder
import com.google.gson.Gson
import com.huawei.common.router.AssociativeSearchStrategy
import com.huawei.hag.abilitykit.proguard.ActionStatistics
import com.huawei.hag.abilitykit.proguard.AppInstallChecker
import com.huawei.hag.abilitykit.proguard.AppStoreLauncher
import com.huawei.hag.abilitykit.proguard.BannerDataProvider
import com.huawei.hag.abilitykit.proguard.BannerState
import com.huawei.hag.abilitykit.proguard.CardActionHandler
import app.image.ImageRequest
import com.huawei.hag.abilitykit.proguard.CardAdapterSource
import com.huawei.hag.abilitykit.proguard.CardChildSource
import com.huawei.hag.abilitykit.proguard.CardContentItem
import com.huawei.hag.abilitykit.proguard.CardContentSource
import com.huawei.hag.abilitykit.proguard.CardDataSource
import com.huawei.hag.abilitykit.proguard.CardDataBinder
import com.huawei.hag.abilitykit.proguard.CardDescriptorSource
import com.huawei.hag.abilitykit.proguard.CardDismissHandler
import com.huawei.hag.abilitykit.proguard.CardDisplayOptions
import com.huawei.hag.abilitykit.proguard.CardEventBus
import com.huawei.hag.abilitykit.proguard.CardFeatureFlags
import com.huawei.hag.abilitykit.proguard.CardLoadingHelper
import com.huawei.hag.abilitykit.proguard.CardHolderSource
import com.huawei.hag.abilitykit.proguard.CardImageLoader
import com.huawei.hag.abilitykit.proguard.CardLayoutSpec
import com.huawei.hag.abilitykit.proguard.CardLinkHandler
import com.huawei.hag.abilitykit.proguard.CardMenuSource
import app.segment.button.SegmentButtonReporter
import com.huawei.hag.abilitykit.proguard.CardRenderer
import com.huawei.hag.abilitykit.proguard.CardReportSink
import com.huawei.hag.abilitykit.proguard.CardSortPolicy
import com.huawei.hag.abilitykit.proguard.CardStateStore
import com.huawei.hag.abilitykit.proguard.CardTypeRegistry
import com.huawei.hag.abilitykit.proguard.CardViewFactory
import com.huawei.hag.abilitykit.proguard.ExpressNativeCardViewHolder
import com.huawei.hag.abilitykit.proguard.TouristNativeCardViewHolder
import com.huawei.hag.abilitykit.proguard.SportNativeCardViewHolder
import com.huawei.hag.abilitykit.proguard.SongNativeCardViewHolder
import com.huawei.hag.abilitykit.proguard.AlbumNativeCardViewHolder
import com.huawei.hag.abilitykit.proguard.VideoNativeCardViewHolder
import com.huawei.hag.abilitykit.proguard.RestaurantNativeCardViewHolder
import com.huawei.hag.abilitykit.proguard.ContactDetailNativeCardViewHolder
import com.huawei.hag.abilitykit.proguard.HeadActionSource
import com.huawei.hag.abilitykit.proguard.HotelDetailPresenter
import com.huawei.hag.abilitykit.proguard.KeyWordReporterHelper
import com.huawei.hag.abilitykit.proguard.KeyWordSource
import com.huawei.hag.abilitykit.proguard.LocalCardsResult
import com.huawei.hag.abilitykit.proguard.NativeCardCache
import com.huawei.hag.abilitykit.proguard.NlpSessionSource
import com.huawei.hag.abilitykit.proguard.RelatedSearchProvider
import com.huawei.hag.abilitykit.proguard.SearchConfig
import com.huawei.hag.abilitykit.proguard.SearchDataFetcherSource
import com.huawei.hag.abilitykit.proguard.SearchResultProvider
import com.huawei.hag.abilitykit.proguard.SupportChecker
import com.huawei.hag.abilitykit.proguard.ServiceCardPresenterSource
import com.huawei.hag.abilitykit.proguard.ServiceCardSource
import com.huawei.hag.abilitykit.proguard.TextCardConfig
import com.huawei.hag.abilitykit.proguard.TextDetectView
import com.huawei.ixbeto.nlpabilitymodule.NlpCloudHelper
import com.huawei.ixbeto.nlpabilitymodule.nlu.NluHelper
import com.huawei.ixbeto.textdetectmodule.ProductInfoExtractor
import com.huawei.ixbeto.textdetectmodule.ServiceCardSubPresenter
import com.huawei.ixbeto.textdetectmodule.TextDetectPresenter
import com.huawei.ixbeto.textdetectmodule.model.TextDetectModelImpl
import com.huawei.ixbeto.textdetectmodule.action.HotNewsActionItem
import com.huawei.ixbeto.textdetectmodule.banner.TextBannerReporter
import com.huawei.ixbeto.textdetectmodule.cards.appdownload.view.AppDownloadNativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.detailfragment.HotelDetailFragment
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
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.NativeThirdUrlJumpStrategy
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.NormalCardController
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.VideoCardController
import com.huawei.ixbeto.textdetectmodule.cards.noticenew.TextDetectNewCardAnalyzer
import com.huawei.ixbeto.textdetectmodule.cards.relatedsearch.RelatedSearchDataFetcher
import com.huawei.ixbeto.textdetectmodule.cards.relatedsearch.keyword.reporter.KeyWordNluReporter
import com.huawei.ixbeto.textdetectmodule.cards.relatedsearch.RelatedSearchSupportChecker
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
import org.koin.core.scope.Scope
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.module

/**
 * Koin definitions of the text detect module.
 */
private val textDetectModule = module {
    // A factory, so LocalCardsResultFactory runs on every lookup. Whether two callers share a
    // LocalCardsResult depends on what that definition returns, not on Koin keeping an instance.
    factory<LocalCardsResult>(definition = LocalCardsResultFactory)
    // Each definition is the di/ factory object of its type, which reads the parameters the caller
    // passes (parametersOf) by position and resolves the rest from the scope. A missing definition
    // only fails when it is first resolved, not when the module loads.
    factory<CloudCardsAcquirer>(definition = CloudCardsAcquirerFactory)
    // The API wrapper and the body checker each have their own key. Either one can be swapped by
    // changing only its entry, without touching the acquirer definition above.
    factory<CloudCardsApiWrapper>(definition = CloudCardsApiWrapperDefinition)
    factory<CloudCardsBodyChecker>(definition = CloudCardsBodyCheckerDefinition)
    // Koin does not bind subtypes on its own. A get<CardsAcquirer>() uses this entry, not the
    // CloudCardsAcquirer one, even when one type implements the other. Callers of the two keys can
    // therefore receive differently built objects.
    factory<CardsAcquirer>(definition = CardsAcquirerFactory)
    // This is the only single in the module, so one NlpProcessor is shared by the whole container.
    single<NlpProcessor>(definition = NlpProcessorFactory)
    // This is a new helper per request.
    factory<NlpCloudHelper>(definition = NlpCloudHelperFactory)
    // SearchConfig, NlpDataConverter, TextCardConfig and CardFeatureFlags are also factories. A
    // value changed on one looked-up instance is not seen through a later lookup unless the caller
    // passes the same object along.
    factory<SearchConfig>(definition = SearchConfigFactory)
    factory<NlpDataConverter>(definition = NlpDataConverterFactory)
    factory<TextCardConfig>(definition = TextCardConfigFactory)
    factory<CardFeatureFlags>(definition = CardFeatureFlagsFactory)
    // The text page presenter's follower of one loading of its cards.
    factory { CardLoadingHelper() }
    // NativeCardCache is a factory, so two lookups run NativeCardCacheFactory twice. Any reuse of
    // cached cards across them must come from that definition itself, not from the container.
    factory<NativeCardCache>(definition = NativeCardCacheFactory)
    // The Handler runs on the Looper that the caller passes; each get() creates a separate Handler.
    factory<Handler>(definition = HandlerFactory)
    // Entries in this block exist only inside scope instances created with the TextDetectFragment
    // qualifier. A lookup from the root container fails for them, while code inside the scope can
    // still resolve the root-level factories. Closing the scope drops its scoped instances, and
    // the next scope builds fresh ones.
    scope(named("TextDetectFragment")) {
        // Scoped, so every lookup made through one fragment scope returns the same BannerState. A
        // new fragment scope starts with a fresh one.
        scoped<BannerState>(definition = BannerStateFactory)
        // The feedback helper and result holder that the text detect presenter asks its fragment
        // scope for.
        ScopedDefinitions(this)
        // The text page's presenter: the fragment passes itself, this scope and its lifecycle scope.
        scoped<TextDetectPresenter> { (view: TextDetectView, scope: Scope, coroutineScope: CoroutineScope) ->
            TextDetectPresenter(view, scope, coroutineScope)
        }
    }
    // CardTypeRegistry and CardStateStore are factories. State written into one looked-up store is
    // not visible through a later lookup unless the definition hands back a shared object.
    factory<CardTypeRegistry>(definition = CardTypeRegistryFactory)
    factory<CardStateStore>(definition = CardStateStoreFactory)
    // This key is not the same as CloudCardAcquirerResult further down. The two type names differ
    // only in word order, and each lookup must name the exact type it wants.
    factory<CloudCardResultAcquirer>(definition = CloudCardResultAcquirerFactory)
    // Each per-vertical converter is registered under its own concrete class. A lookup must name
    // the converter class itself, because asking for a shared supertype matches none of these
    // entries.
    factory<BaikeCardDataConverter>(definition = BaikeCardDataConverterFactory)
    factory<BookCardDataConverter>(definition = BookCardDataConverterFactory)
    factory<DouYinCardDataConverter>(definition = DouYinCardDataConverterFactory)
    factory<ExpressCardDataConverter>(definition = ExpressCardDataConverterFactory)
    factory<HotelCardDataConverter>(definition = HotelCardDataConverterFactory)
    factory<AlbumCardDataConverter>(definition = AlbumCardDataConverterFactory)
    factory<SingleSongCardDataConverter>(definition = SingleSongCardDataConverterFactory)
    factory<RestaurantCardDataConverter>(definition = RestaurantCardDataConverterFactory)
    factory<SportCardDataConverter>(definition = SportCardDataConverterFactory)
    factory<TouristCardDataConverter>(definition = TouristCardDataConverterFactory)
    factory<TaobaoSubCardDataConverter>(definition = TaobaoSubCardDataConverterFactory)
    factory<VideoCardDataConverter>(definition = VideoCardDataConverterDefinition)
    // EmptyCardDataConverter has its own key like the other converters. Code that needs a
    // converter for an unmatched card resolves it by this exact class.
    factory<EmptyCardDataConverter>(definition = EmptyCardDataConverterDefinition)
    // NativeCardDataConverterFactory is itself a resolvable type here. Like the converters, it is
    // produced anew by its definition on each lookup.
    factory<NativeCardDataConverterFactory>(definition = NativeCardDataConverterFactoryDefinition)
    factory<SegmentCardDataConverter>(definition = SegmentCardDataConverterDefinition)
    // Gson is a factory, so each lookup runs GsonDefinition again. The converters and other
    // consumers that ask for Gson do not share one instance through the container.
    factory<Gson>(definition = GsonDefinition)
    // The holder factory and the individual holders are all separate keys. A holder obtained
    // through NativeCardViewHolderFactory and one looked up directly are built by different
    // entries.
    factory<NativeCardViewHolderFactory>(definition = NativeCardViewHolderFactoryDefinition)
    factory<SegmentNativeCardViewHolder>(definition = SegmentNativeCardViewHolderDefinition)
    factory<TelNativeCardViewHolder>(definition = TelNativeCardViewHolderDefinition)
    factory<ContactNativeCardViewHolder>(definition = ContactNativeCardViewHolderDefinition)
    // CardHolderSource sits among the holder entries but is resolved on its own key. Each lookup
    // gets a fresh result of CardHolderSourceDefinition.
    factory<CardHolderSource>(definition = CardHolderSourceDefinition)
    factory<EmailNativeCardViewHolder>(definition = EmailNativeCardViewHolderDefinition)
    factory<UrlNativeCardViewHolder>(definition = UrlNativeCardViewHolderDefinition)
    // CardDisplayOptions is a factory, so changing options on one instance does not reach holders
    // that looked up their own.
    factory<CardDisplayOptions>(definition = CardDisplayOptionsDefinition)
    // A factory, so two lookups of CardEventBus yield two results of CardEventBusFactory. Senders
    // and listeners exchange events only if they hold the same object or the definition returns a
    // shared one.
    factory<CardEventBus>(definition = CardEventBusFactory)
    factory<CardChildSource>(definition = CardChildSourceFactory)
    factory<HotelNativeCardViewHolder>(definition = HotelNativeCardViewHolderFactory)
    factory<BaikeNativeCardViewHolder>(definition = BaikeNativeCardViewHolderFactory)
    factory<WeiboNativeCardViewHolder>(definition = WeiboNativeCardViewHolderFactory)
    factory<BookNativeCardViewHolder>(definition = BookNativeCardViewHolderFactory)
    factory<DigestNativeCardViewHolder>(definition = DigestNativeCardViewHolderFactory)
    // NlpSessionSource is a factory. Any session state that must span several cards has to live in
    // the object the definition returns, not in the container.
    factory<NlpSessionSource>(definition = NlpSessionSourceFactory)
    factory<CardLayoutSpec>(definition = CardLayoutSpecFactory)
    factory<DouyinNativeCardViewHolder>(definition = DouyinNativeCardViewHolderFactory)
    factory<CardMenuSource>(definition = CardMenuSourceFactory)
    factory<CardContentSource>(definition = CardContentSourceFactory)
    factory<TaobaoNativeCardViewHolder>(definition = TaobaoNativeCardViewHolderFactory)
    factory<HotWordsNativeCardViewHolder>(definition = HotWordsNativeCardViewHolderFactory)
    factory<RelatedSearchNativeCardViewHolder>(definition = RelatedSearchNativeCardViewHolderFactory)
    // Each view holder is a factory entry, so every lookup yields its own holder for a new card
    // view.
    factory<AppDownloadNativeCardViewHolder>(definition = AppDownloadNativeCardViewHolderFactory)
    // The express, tourist, sport, song, album, video, restaurant and contact detail holders, the
    // hotel detail's presenter and the app card's content item, each with what its caller passes
    // (the factory's context, the detail fragment, the card's view).
    factory<ExpressNativeCardViewHolder> { (context: Context) -> ExpressNativeCardViewHolder(context) }
    // Each of these destructures the first lookup parameter as a Context. A lookup without
    // parametersOf, or with a first value that is not a Context, fails instead of building a
    // holder.
    factory<TouristNativeCardViewHolder> { (context: Context) -> TouristNativeCardViewHolder(context) }
    factory<SportNativeCardViewHolder> { (context: Context) -> SportNativeCardViewHolder(context) }
    factory<SongNativeCardViewHolder> { (context: Context) -> SongNativeCardViewHolder(context) }
    factory<AlbumNativeCardViewHolder> { (context: Context) -> AlbumNativeCardViewHolder(context) }
    factory<VideoNativeCardViewHolder> { (context: Context) -> VideoNativeCardViewHolder(context) }
    factory<RestaurantNativeCardViewHolder> { (context: Context) -> RestaurantNativeCardViewHolder(context) }
    factory<ContactDetailNativeCardViewHolder> { (context: Context) -> ContactDetailNativeCardViewHolder(context) }
    // The HotelDetailFragment comes from the caller's parameters. A fragment that looks this up
    // twice gets two separate presenters, because the constructor runs on every lookup.
    factory<HotelDetailPresenter> { (fragment: HotelDetailFragment) -> HotelDetailPresenter(fragment) }
    // The View comes from the caller's parameters. Every lookup wraps the given view in a new
    // CardContentItem, so two lookups for the same view give two items.
    factory<CardContentItem> { (view: View) -> CardContentItem(view) }
    // CardRenderer is a factory. Each card screen that resolves it gets whatever a fresh call of
    // CardRendererFactory returns.
    factory<CardRenderer>(definition = CardRendererFactory)
    // Registered under RelatedSearchProvider, so get<RelatedSearchProvider>() runs
    // DefaultCardBuilderFactory. A lookup for DefaultCardBuilder itself finds no entry in this
    // module.
    factory<RelatedSearchProvider>(definition = DefaultCardBuilderFactory)
    factory<CardViewFactory>(definition = CardViewFactoryDefinition)
    factory<CardDismissHandler>(definition = CardDismissHandlerFactory)
    factory<AppInstallChecker>(definition = AppInstallCheckerFactory)
    factory<AppStoreLauncher>(definition = AppStoreLauncherFactory)
    // The normal, video and location controllers are three separate keys. Code that picks a
    // controller per card must ask for the concrete class it wants.
    factory<NormalCardController>(definition = NormalCardControllerFactory)
    factory<VideoCardController>(definition = VideoCardControllerFactory)
    factory<LocationCardController>(definition = LocationCardControllerFactory)
    // Card contents and action items are factories. Each bound card gets its own content or action
    // object from its definition.
    factory<DigestCardContent>(definition = DigestCardContentFactory)
    factory<CardDataBinder>(definition = CardDataBinderFactory)
    factory<DigestCardActionItem>(definition = DigestCardActionItemFactory)
    factory<BaikeCommonCardContent>(definition = BaikeCommonCardContentFactory)
    factory<HotelCardContent>(definition = HotelCardContentFactory)
    factory<DouyinCardContent>(definition = DouyinCardContentFactory)
    factory<DouyinCardActionItem>(definition = DouyinCardActionItemFactory)
    // ActionStatistics is a factory, so counters kept inside one instance are not shared with
    // other lookups.
    factory<ActionStatistics>(definition = ActionStatisticsFactory)
    factory<CardLinkHandler>(definition = CardLinkHandlerFactory)
    factory<CardAdapterSource>(definition = CardAdapterSourceFactory)
    // NativeCardReporter is resolved fresh per lookup. Any reporting state meant to span cards
    // must be kept outside the instance or passed along.
    factory<NativeCardReporter>(definition = NativeCardReporterFactory)
    // CardImageLoader is a factory. Every lookup runs CardImageLoaderFactory, so sharing of loaded
    // images depends on that definition.
    factory<CardImageLoader>(definition = CardImageLoaderFactory)
    // TaobaoTipsView is built per lookup, so two callers never receive the same view object from
    // this entry.
    factory<TaobaoTipsView>(definition = TaobaoTipsViewFactory)
    // The contact converter is keyed by ContactCardDataConverter, separately from the other
    // converters registered above.
    factory<ContactCardDataConverter>(definition = ContactCardConverterDefinition)
    factory<HeadActionSource>(definition = HeadActionSourceFactory)
    factory<CardDescriptorSource>(definition = CardDescriptorSourceFactory)
    factory<CardSortPolicy>(definition = CardSortPolicyFactory)
    factory<CardReportSink>(definition = CardReportSinkFactory)
    // Lookups are keyed by the declared type, so get<ImageRequest>() runs CardActionStoreFactory.
    // Callers must ask for ImageRequest to reach this definition.
    factory<ImageRequest>(definition = CardActionStoreFactory)
    // Keyed by SegmentButtonReporter, so asking for that type runs CardNavigationSourceFactory.
    factory<SegmentButtonReporter>(definition = CardNavigationSourceFactory)
    factory<HotNewsActionItem>(definition = HotNewsActionItemFactory)
    // BannerDataProvider and TextBannerReporter are root factories. Code in either named scope can
    // resolve them, and each lookup gets its own.
    factory<BannerDataProvider>(definition = BannerDataProviderFactory)
    factory<TextBannerReporter>(definition = TextBannerReporterFactory)
    // Entries here exist only in scope instances created with the SheetResultActivity qualifier.
    // This scope is separate from the TextDetectFragment scope, so an instance scoped here is not
    // the same as one scoped there. Every lookup through one activity scope shares its
    // CardDataSource until that scope closes.
    scope(named("SheetResultActivity")) {
        // The text page's data, one per result screen, so a reselection of the same text is cached.
        scoped<CardDataSource> { TextDetectModelImpl() }
        // The text page's banner, which the sheet floats over its pages (CoordinatorView).
        TextBannerFragmentScopeModule()
    }
    // CeliaReadAction and HeadActionReporter are factories. Each header action gets its own object
    // from its definition.
    factory<CeliaReadAction>(definition = CeliaReadActionFactory)
    factory<HeadActionReporter>(definition = HeadActionReporterFactory)
    // CardActionHandler is resolved fresh on each lookup, so handlers for different cards do not
    // share state through the container.
    factory<CardActionHandler>(definition = CardActionHandlerDefinition)
    factory<ProductInfoExtractor>(definition = ProductInfoExtractorFactory)
    factory<ServiceCardSource>(definition = ServiceCardSourceFactory)
    // Keyed by ServiceCardPresenterSource, so get<ServiceCardPresenterSource>() runs
    // ChipSpecialTypesHandlerImplFactory.
    factory<ServiceCardPresenterSource>(definition = ChipSpecialTypesHandlerImplFactory)
    // CloudCardAcquirerResult, not CloudCardResultAcquirer. A lookup with the other word order
    // resolves a different entry.
    factory<CloudCardAcquirerResult>(definition = CloudCardAcquirerResultFactory)
    // A new presenter on every request, so no presenter state survives between screens through
    // this definition.
    factory<ServiceCardSubPresenter>(definition = ServiceCardSubPresenterFactory)
    // AssociativeSearchStrategy and RelatedSearchDataFetcher are factories. Every related search
    // request can get its own strategy and fetcher.
    factory<AssociativeSearchStrategy>(definition = AssociativeSearchStrategyFactory)
    factory<RelatedSearchDataFetcher>(definition = RelatedSearchDataFetcherFactory)
    // get() resolves the constructor's argument from the same container each time a checker is
    // built. If that argument type has no definition, building the checker fails at the lookup.
    factory<SupportChecker> { RelatedSearchSupportChecker(get()) }
    factory<NluHelper>(definition = NluHelperFactory)
    // Built directly with no container arguments, so each lookup returns a new
    // KeyWordReporterHelper that depends on nothing registered here.
    factory<KeyWordReporterHelper> { KeyWordReporterHelper() }
    // SearchResultProvider and SearchDataFetcherSource are separate keys, each built per lookup by
    // its own definition.
    factory<SearchResultProvider>(definition = SearchResultProviderFactory)
    factory<SearchDataFetcherSource>(definition = SearchDataFetcherSourceFactory)
    // Keyed by ChipBinder, so asking for ChipBinder runs SpecialChipCallbackImplFactory.
    factory<ChipBinder>(definition = SpecialChipCallbackImplFactory)
    // TextDetectNewCardAnalyzer is a factory. Each analysis request gets its own analyzer from the
    // definition.
    factory<TextDetectNewCardAnalyzer>(definition = TextDetectNewCardAnalyzerFactory)
    // KeyWordSource is resolved fresh on each lookup, so keywords gathered in one instance are not
    // seen by another.
    factory<KeyWordSource>(definition = KeyWordSourceFactory)
    // Like the other reporters here, it is a new object per request.
    factory<KeyWordNluReporter>(definition = KeyWordNluReporterFactory)
}

/**
 * Every call returns the same Module object, built once when this file's top-level property is
 * first initialized. The definitions inside it run only when a lookup reaches them.
 */
fun getTextDetectModule(): Module {
    return textDetectModule
}
