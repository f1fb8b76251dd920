/*
 * Builds the app's Hilt component tree and injects the few objects bound in it. The application
 * component hands out builders for activity-retained and service components. The retained
 * component hands out activity builders, and each activity component hands out fragment, view and
 * view-model builders, so every child receives references to the components above it. Only two
 * entry points are filled: the shortcut bar fragment gets a view model holding a music shortcut
 * service, and the music recognition service gets its presenter and window factories. Each
 * application component owns one fetcher, one click list and one reporter, and every injected
 * object of those types shares them, while coroutine scopes are looked up from Koin by name on
 * every request.
 */
package app.di2;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.huawei.hag.abilitykit.proguard.MusicClickFaCardList;
import com.huawei.hag.abilitykit.proguard.MusicFaViewListFetcher;
import com.huawei.hag.abilitykit.proguard.MusicRecognitionAdapterFactory;
import com.huawei.hag.abilitykit.proguard.MusicRecognitionPresenter;
import com.huawei.hag.abilitykit.proguard.MusicRecognitionPresenterFactory;
import com.huawei.hag.abilitykit.proguard.MusicRecognitionReporter;
import com.huawei.hag.abilitykit.proguard.MusicRecognitionView;
import com.huawei.hag.abilitykit.proguard.MusicRecognitionViewHolderFactory;
import com.huawei.hag.abilitykit.proguard.MusicRecognitionWindowFactory;
import com.huawei.hag.abilitykit.proguard.WindowAnimation;
import com.huawei.hag.abilitykit.proguard.WindowAnimationFactory;
import com.huawei.hag.abilitykit.proguard.WindowController;
import com.huawei.hag.abilitykit.proguard.WindowManagerFactory;
import com.huawei.ixbeto.BaseIxbeToApplication;
import com.huawei.ixbeto.IxbeToMainActivity;
import com.huawei.ixbeto.shortcut.ShortcutBarFragment;
import com.huawei.ixbeto.shortcut.ShortcutBarViewModel;
import com.huawei.hag.abilitykit.proguard.MusicRecognitionFaCardRequest;
import com.huawei.hag.abilitykit.proguard.OverFlowDialog;
import com.huawei.ixbeto.fafactory.FaCardFetcherImpl;
import com.huawei.ixbeto.musicrecognition.MusicRecognitionShortcutService;
import com.huawei.ixbeto.musicrecognition.service.MusicFloatServiceStartHelper;
import com.huawei.ixbeto.sheetuikit.action.SheetActionBigDataReporter;
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.FeatureConfigReaderImpl;
import com.huawei.ixbeto.IxbeToService;
import com.huawei.ixbeto.musicrecognition.service.MusicRecognitionService;
import com.huawei.ixbeto.musicrecognition.window.MusicRecognitionAdapter;
import com.huawei.ixbeto.musicrecognition.window.MusicRecognitionViewHolder;
import com.huawei.ixbeto.musicrecognition.window.MusicRecognitionWindowManager;
import com.huawei.ixbeto.musicrecognition.window.MusicRecognitionWindowView;
import com.huawei.ixbeto.musicrecognition.window.WindowAnimationImpl;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import org.koin.core.qualifier.QualifierKt;
import org.koin.java.KoinJavaComponent;

/**
 * Root of the app's Hilt component tree. Each nested component keeps references to its ancestors,
 * so a child can reach any parent's bindings. Besides Hilt's own bindings only the music
 * recognition service's members are bound here (the other entry points take theirs from Koin), which
 * is why most components are empty.
 */
@DaggerGenerated
public final class DaggerAppComponent {
  /**
   * The outer class holds no state and is never instantiated; components are reached only through
   * builder().
   */
  private DaggerAppComponent() {
  }

  /**
   * Returns a new builder on every call, and nothing is cached between builders.
   */
  public static ApplicationComponentBuilder builder() {
    return new ApplicationComponentBuilder();
  }

  public static final class ApplicationComponentBuilder {
    /**
     * Throws on a null module; otherwise the module is not stored, so passing one changes nothing
     * about the built component.
     */
    @Deprecated
    public ApplicationComponentBuilder applicationContextModule(
        ApplicationContextModule applicationContextModule) {
      Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Needs no inputs, and each call returns a separate component with its own fetcher, click list
     * and reporter, so those are shared per component rather than process-wide.
     */
    public ApplicationComponentBase build() {
      return new ApplicationComponentImpl();
    }
  }

  /**
   * Needs nothing beyond its parent, so build() can be called repeatedly and makes a new retained
   * component, with its own lifecycle provider, each time.
   */
  private static final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {
    private final ApplicationComponentImpl componentImpl;

    private ActivityRetainedComponentBuilderImpl(ApplicationComponentImpl componentImpl) {
      this.componentImpl = componentImpl;
    }

    @Override
    public ActivityRetainedComponentBase build() {
      return new ActivityRetainedComponentImpl(componentImpl);
    }
  }

  private static final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {
    private final ApplicationComponentImpl componentImpl;

    /**
     * Stays null until service() is called, and build() refuses to run while it is null.
     */
    private Service service;

    private ServiceComponentBuilderImpl(ApplicationComponentImpl componentImpl) {
      this.componentImpl = componentImpl;
    }

    @Override
    public ServiceComponentBuilderImpl service(Service service) {
      // Rejecting null here makes the failure show at the setter call rather than later at
      // build().
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ServiceComponentBase build() {
      // Throws IllegalStateException naming Service when service() was never called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      // The service is only checked; the component it builds does not keep it, since no binding
      // here reads it.
      return new ServiceComponentImpl(componentImpl, service);
    }
  }

  /**
   * Carries both the application and the retained component so the activity component can pass
   * both on to its fragment, view and view-model builders.
   */
  private static final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
    private final ApplicationComponentImpl componentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private Activity activity;

    private ActivityComponentBuilderImpl(ApplicationComponentImpl componentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.componentImpl = componentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilderImpl activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponentBase build() {
      // Same requirement check as the service builder: build() without activity() throws
      // IllegalStateException.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(componentImpl, activityRetainedComponentImpl, activity);
    }
  }

  /**
   * Needs all four ancestors because the component it builds sits below a fragment component,
   * which sits below an activity, the retained component and the application.
   */
  private static final class ViewWithFragmentComponentBuilderImpl implements ViewWithFragmentComponentBuilder {
    private final ApplicationComponentImpl componentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final FragmentComponentImpl fragmentComponentImpl;

    private View view;

    private ViewWithFragmentComponentBuilderImpl(ApplicationComponentImpl componentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, FragmentComponentImpl fragmentComponentImpl) {
      this.componentImpl = componentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
      this.fragmentComponentImpl = fragmentComponentImpl;
    }

    @Override
    public ViewWithFragmentComponentBuilderImpl view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ViewWithFragmentComponentBase build() {
      // A view must have been set, or build() throws IllegalStateException.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentComponentImpl(componentImpl, activityRetainedComponentImpl, activityComponentImpl, fragmentComponentImpl, view);
    }
  }

  /**
   * Builds fragment components under one activity, passing on that activity's retained and
   * application components.
   */
  private static final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {
    private final ApplicationComponentImpl componentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private Fragment fragment;

    private FragmentComponentBuilderImpl(ApplicationComponentImpl componentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.componentImpl = componentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public FragmentComponentBuilderImpl fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponentBase build() {
      // Throws IllegalStateException when fragment() was never called.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(componentImpl, activityRetainedComponentImpl, activityComponentImpl, fragment);
    }
  }

  /**
   * Unlike the view-with-fragment builder, this one has no fragment ancestor, only the activity
   * and its parents.
   */
  private static final class ViewComponentBuilderImpl implements ViewComponentBuilder {
    private final ApplicationComponentImpl componentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private View view;

    private ViewComponentBuilderImpl(ApplicationComponentImpl componentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.componentImpl = componentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public ViewComponentBuilderImpl view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ViewComponentBase build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewComponentImpl(componentImpl, activityRetainedComponentImpl, activityComponentImpl, view);
    }
  }

  /**
   * Both a SavedStateHandle and a ViewModelLifecycle must be set, in either order, before build().
   */
  private static final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
    private final ApplicationComponentImpl componentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelComponentBuilderImpl(ApplicationComponentImpl componentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.componentImpl = componentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ViewModelComponentBase build() {
      // The handle is checked first, so when both are missing the error names SavedStateHandle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelComponentImpl(componentImpl, activityRetainedComponentImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * The constructor keeps none of its arguments, as no binding in this component reads them.
   */
  private static final class ViewComponentImpl extends ViewComponentBase {
    private ViewComponentImpl(ApplicationComponentImpl componentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, View viewParam) {
    }
  }

  /**
   * Keeps its three ancestors so it can create view-with-fragment builders and forward the
   * view-model factory lookup to its activity component.
   */
  private static final class FragmentComponentImpl extends FragmentComponentBase {
    private final ApplicationComponentImpl componentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    /**
     * Self-reference handed to child builders, the same pattern the other components use for their
     * own fields.
     */
    private final FragmentComponentImpl fragmentComponentImpl = this;

    private FragmentComponentImpl(ApplicationComponentImpl componentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, Fragment fragmentParam) {
      this.componentImpl = componentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // A new builder each call, given this fragment component as the parent of the view component
      // it will build.
      return new ViewWithFragmentComponentBuilderImpl(componentImpl, activityRetainedComponentImpl, activityComponentImpl, fragmentComponentImpl);
    }

    /**
     * The bar's view model, with the music shortcut that it is handed (its other shortcuts it makes itself).
     */
    @Override
    public void injectShortcutBarFragment(ShortcutBarFragment shortcutBarFragment) {
      // A new view model is made on every injection, so no two fragments, and no two injections of
      // one fragment, share it.
      ShortcutBarViewModel viewModel = new ShortcutBarViewModel();
      // requireContext() throws IllegalStateException if the fragment is not attached, so
      // injection must come after attach; the application context, not the activity, is what the
      // shortcut service, its start helper, card fetcher and overflow dialog receive.
      viewModel.musicRecognitionShortcutService = musicRecognitionShortcutService(shortcutBarFragment.requireContext().getApplicationContext());
      shortcutBarFragment.viewModel = viewModel;
    }

    /**
     * Builds a fresh shortcut service on each call; its scope comes from Koin and its start helper
     * from the method below, while the reporter, dialog and config reader are new objects each
     * time.
     */
    private MusicRecognitionShortcutService musicRecognitionShortcutService(Context context) {
      MusicRecognitionShortcutService instance = new MusicRecognitionShortcutService();
      instance.coroutineScope = workScope();
      instance.musicFloatServiceStartHelper = musicFloatServiceStartHelper(context);
      instance.sheetActionBigDataReporter = new SheetActionBigDataReporter();
      instance.overFlowDialog = new OverFlowDialog(context);
      instance.featureConfigReader = new FeatureConfigReaderImpl();
      return instance;
    }

    private MusicFloatServiceStartHelper musicFloatServiceStartHelper(Context context) {
      MusicFloatServiceStartHelper instance = new MusicFloatServiceStartHelper();
      // workScope and backupScope are filled by the same named Koin lookup, done twice.
      instance.workScope = workScope();
      instance.backupScope = workScope();
      instance.faCardFetcher = new FaCardFetcherImpl(context);
      // The view list fetcher and the reporter are the application component's instances, while
      // the card fetcher and the card request are new for each helper.
      instance.musicFaViewListFetcher = componentImpl.musicFaViewListFetcher;
      instance.musicRecognitionFaCardRequest = new MusicRecognitionFaCardRequest();
      instance.musicRecognitionReporter = componentImpl.musicRecognitionReporter;
      return instance;
    }

    /**
     * Looked up on every call, so Koin must be started and must define a scope under this name
     * before injection, or the lookup throws at injection time rather than when the component is
     * created.
     */
    private CoroutineScope workScope() {
      return KoinJavaComponent.get(CoroutineScope.class, QualifierKt.named("Coroutine_Scope_Work"));
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the activity component, so a fragment's view models use the same key set and
      // the same retained component as its activity.
      return activityComponentImpl.getHiltInternalFactoryFactory();
    }
  }

  /**
   * No view model is bound through Hilt, so this component stores nothing.
   */
  private static final class ViewModelComponentImpl extends ViewModelComponentBase {
    private ViewModelComponentImpl(ApplicationComponentImpl componentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Empty to match the empty key set in the activity component.
      return Collections.emptyMap();
    }
  }

  /**
   * Stores none of its arguments, as no binding reads them.
   */
  private static final class ViewWithFragmentComponentImpl extends ViewWithFragmentComponentBase {
    private ViewWithFragmentComponentImpl(ApplicationComponentImpl componentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, FragmentComponentImpl fragmentComponentImpl,
        View viewParam) {
    }
  }

  private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
    private final ApplicationComponentImpl componentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    /**
     * Wrapped in DoubleCheck so every getActivityRetainedLifecycle() on one retained component
     * returns the same lifecycle object, created on the first call.
     */
    private Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

    private ActivityRetainedComponentImpl(ApplicationComponentImpl componentImpl) {
      this.componentImpl = componentImpl;

      // Must run in the constructor: getActivityRetainedLifecycle() dereferences the provider and
      // would throw NullPointerException if it were still null.
      initialize();
    }

    private void initialize() {
      // Id 0 is the only id get() knows.
      this.activityRetainedLifecycleProvider = DoubleCheck.provider(new ActivityRetainedLifecycleProvider<ActivityRetainedLifecycle>(componentImpl, activityRetainedComponentImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityComponentBuilderImpl(componentImpl, activityRetainedComponentImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return activityRetainedLifecycleProvider.get();
    }

    /**
     * Chooses what to provide by its id; the component arguments are accepted but not stored.
     */
    private static final class ActivityRetainedLifecycleProvider<T> implements Provider<T> {
      private final int id;

      private ActivityRetainedLifecycleProvider(ApplicationComponentImpl componentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Only id 0 is handled; any other id, e.g. 1, throws AssertionError carrying that id.
        switch (id) {
          case 0:
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
          default:
          throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Keeps only the application component, which it needs for the shared fetcher and reporter.
   */
  private static final class ServiceComponentImpl extends ServiceComponentBase {
    private final ApplicationComponentImpl componentImpl;

    private ServiceComponentImpl(ApplicationComponentImpl componentImpl, Service serviceParam) {
      this.componentImpl = componentImpl;
    }

    /**
     * The service takes its members from Koin, so this does nothing.
     */
    @Override
    public void injectIxbeToService(IxbeToService ixbeToService) {
    }

    @Override
    public void injectMusicRecognitionService(MusicRecognitionService musicRecognitionService) {
      // The two factories are built fresh for each injection, while the fetcher is the application
      // component's single instance, so every recognition service injected from the same
      // application component shares it.
      musicRecognitionService.musicRecognitionPresenterFactory = musicRecognitionPresenterFactory();
      musicRecognitionService.musicRecognitionViewFactory = musicRecognitionWindowFactory();
      musicRecognitionService.musicFaViewListFetcher = componentImpl.musicFaViewListFetcher;
    }

    private MusicRecognitionPresenterFactory musicRecognitionPresenterFactory() {
      // For each create call, a new window manager is built for that service through
      // windowManagerFactory(), itself a fresh factory per call, and both are handed to a new
      // presenter.
      return service -> new MusicRecognitionPresenter(service, windowManagerFactory().create(service));
    }

    private WindowManagerFactory windowManagerFactory() {
      return new MusicRecognitionWindowManager.MusicRecognitionWindowManagerFactory() {
        @Override
        public WindowController create(Context context) {
          // When called from the presenter factory, the context here is the service, and it is
          // used for the window manager, the system window service and the column system.
          MusicRecognitionWindowManager instance = new MusicRecognitionWindowManager(context);
          instance.windowManager = context.getSystemService(WindowManager.class);
          // The manager receives a factory rather than an animation, so each animation it creates
          // is a new WindowAnimationImpl with the UI scope.
          instance.windowAnimationInterfaceFactory = windowAnimationFactory();
          instance.columnSystem = new HwColumnSystem(context);
          return instance;
        }
      };
    }

    private WindowAnimationFactory windowAnimationFactory() {
      return new WindowAnimationImpl.WindowAnimationImplFactoryImpl() {
        @Override
        public WindowAnimation create(Context context) {
          WindowAnimationImpl instance = new WindowAnimationImpl(context);
          // The UI scope is fetched from Koin at the moment each animation is made.
          instance.uiScope = uiScope();
          return instance;
        }
      };
    }

    private MusicRecognitionWindowFactory musicRecognitionWindowFactory() {
      return new MusicRecognitionWindowView.MusicRecognitionWindowViewFactoryImpl() {
        @Override
        public MusicRecognitionView create(Context context) {
          MusicRecognitionWindowView instance = new MusicRecognitionWindowView(context);
          // Each window view gets the shared reporter but a new adapter factory.
          instance.musicRecognitionReporter = componentImpl.musicRecognitionReporter;
          instance.musicRecognitionAdapterFactory = musicRecognitionAdapterFactory();
          return instance;
        }
      };
    }

    private MusicRecognitionAdapterFactory musicRecognitionAdapterFactory() {
      return context -> {
        // Every adapter gets its own view holder factory and UI scope, yet shares the click list,
        // fetcher and reporter with every other adapter and view holder from this application
        // component.
        MusicRecognitionAdapter instance = new MusicRecognitionAdapter(context);
        instance.musicRecognitionViewHolderFactory = musicRecognitionViewHolderFactory();
        instance.musicRecognitionReporter = componentImpl.musicRecognitionReporter;
        instance.uiScope = uiScope();
        instance.musicClickFaCardList = componentImpl.musicClickFaCardList;
        instance.musicFaViewListFetcher = componentImpl.musicFaViewListFetcher;
        return instance;
      };
    }

    private MusicRecognitionViewHolderFactory musicRecognitionViewHolderFactory() {
      return view -> {
        // Each view holder gets its own lookups of the UI and work scopes, the work scope under
        // the same name the fragment component uses.
        MusicRecognitionViewHolder instance = new MusicRecognitionViewHolder(view);
        instance.uiScope = uiScope();
        instance.workScope = KoinJavaComponent.get(CoroutineScope.class, QualifierKt.named("Coroutine_Scope_Work"));
        instance.musicRecognitionReporter = componentImpl.musicRecognitionReporter;
        instance.musicClickFaCardList = componentImpl.musicClickFaCardList;
        return instance;
      };
    }

    /**
     * The coroutine scopes come from the app's Koin modules, as its other classes take them.
     */
    private CoroutineScope uiScope() {
      return KoinJavaComponent.get(CoroutineScope.class, QualifierKt.named("Coroutine_Scope_Ui"));
    }
  }

  private static final class ApplicationComponentImpl extends ApplicationComponentBase {
    /**
     * Self-reference passed to the two top-level builders as their parent.
     */
    private final ApplicationComponentImpl applicationComponentImpl = this;

    /**
     * The app's single instances, which the services' members share.
     */
    private final MusicFaViewListFetcher musicFaViewListFetcher = new MusicFaViewListFetcher();

    private final MusicClickFaCardList musicClickFaCardList = new MusicClickFaCardList();

    private final MusicRecognitionReporter musicRecognitionReporter = new MusicRecognitionReporter();

    /**
     * The three field initialisers run as part of construction, so the shared objects exist as
     * soon as build() returns, before any service or fragment asks for them.
     */
    private ApplicationComponentImpl() {
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedComponentBuilderImpl(applicationComponentImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceComponentBuilderImpl(applicationComponentImpl);
    }

    /**
     * No members of the application are bound, so nothing is injected.
     */
    @Override
    public void inject(BaseIxbeToApplication baseIxbeToApplication) {
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Hilt reads this set for its fragment getContext() behaviour; no binding contributes to it,
      // so it is empty.
      return Collections.emptySet();
    }
  }

  /**
   * Keeps the application and retained components so that each fragment, view and view-model
   * builder it hands out gets the full ancestor chain.
   */
  private static final class ActivityComponentImpl extends ActivityComponentBase {
    private final ApplicationComponentImpl componentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl = this;

    private ActivityComponentImpl(ApplicationComponentImpl componentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activityParam) {
      this.componentImpl = componentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Makes a new internal factory on each call, pairing the empty key set with a fresh
      // view-model builder tied to this activity's retained component.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelComponentBuilderImpl(componentImpl, activityRetainedComponentImpl));
    }

    /**
     * The screen takes its members from Koin, so this does nothing.
     */
    @Override
    public void injectIxbeToMainActivity(IxbeToMainActivity ixbeToMainActivity) {
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentComponentBuilderImpl(componentImpl, activityRetainedComponentImpl, activityComponentImpl);
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // The activity itself is not passed, because view-model components hang below the retained
      // component, not the activity.
      return new ViewModelComponentBuilderImpl(componentImpl, activityRetainedComponentImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewComponentBuilderImpl(componentImpl, activityRetainedComponentImpl, activityComponentImpl);
    }

    @Override
    public Set<String> getViewModelKeys() {
      // Empty because no view model is bound through Hilt.
      return Collections.emptySet();
    }
  }
}
