/*
 * Assembles the Koin module appModule, which maps each app-level type to the concrete class a
 * lookup returns. AppModuleDefinition.invoke registers one ViewModelHost per type, giving it a
 * stateless factory object and a Single or Factory lifetime. Each factory builds its object by
 * resolving its constructor arguments from the Scope it is given, so lookups chain: AppPreferences
 * pulls in AccountManager and JalroTixStore, and AccountManager in turn pulls in the Single
 * SocketController, RemoteConfigService and ContextAware. No factory reads its
 * DefinitionParameters, so parameters passed at lookup are ignored.
 */
package app.di3

import android.content.Context
import alertdialog.StringCallback
import app.autokey.AccountManager
import app.autokey.AppPreferences
import app.autokey.AppSettingsStore
import app.autokey.AutoKeyImageLoader
import app.autokey.AutoKeyImageStore
import app.autokey.BillingManager
import app.autokey.BillingService
import app.autokey.ContextAware
import app.autokey.CrashlyticsLogger
import app.autokey.DefaultLogger
import app.autokey.DefaultStorage
import app.autokey.LocalSource
import app.autokey.PagingController
import app.autokey.SessionManager
import app.autokey.SocketController
import app.autokey.SocketManager
import app.di.Lifetime
import app.di.Options
import app.di.ViewModelHost
import app.di.declare
import app.di.scope.createModule
import app.handler.BankRepository
import app.handler.KeyValueStore
import app.handler.PayloadBuilder
import app.handler.ProfileProvider
import app.cyvetix.JalroTixStorage
import app.cyvetix.JalroTixStore
import app.tracking.DocumentEventTracker
import app.tracking.EventTrackingManager
import app.tracking.StepEventTracker
import com.mirovia.android.repository.AccountRepository
import com.mirovia.android.repository.AuthRepository
import com.mirovia.android.repository.CollectRepository
import com.mirovia.android.repository.FeatureFlagRepository
import com.mirovia.android.repository.RemoteConfigService
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.scope.Scope
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters

/**
 * Initialised once, with override and eager start both left at their false defaults.
 */
val appModule: Module = createModule(moduleDeclaration = AppModuleDefinition)

/**
 * Declared as a (Module) -> Unit object so it can be passed as createModule's Module.() -> Unit
 * block. Kotlin lets a function type with a receiver and one that takes that receiver as its first
 * parameter stand in for each other.
 */
private object AppModuleDefinition : (Module) -> Unit {

    override fun invoke(module: Module) {
        // Every registration takes the same steps: build a holder for the type, attach its
        // factory, set its lifetime, then pass it to declare, which comes last so the holder
        // already carries both fields. ContextAware is Single because AccountManagerFactory reads
        // its context for every new SessionManager.
        val contextAwareDefinition = ViewModelHost<ContextAware>(null, null, ContextAware::class)
        contextAwareDefinition.definition = ContextAwareFactory
        contextAwareDefinition.lifetime = Lifetime.Single
        module.declare(contextAwareDefinition, Options(false, false))

        // Factory lifetime, so every lookup yields a new SessionManager, including the nested
        // lookups inside AppPreferencesFactory and BillingServiceFactory. The SocketController and
        // RemoteConfigService it receives are Single and therefore shared.
        val accountManagerDefinition = ViewModelHost<AccountManager>(null, null, AccountManager::class)
        accountManagerDefinition.definition = AccountManagerFactory
        accountManagerDefinition.lifetime = Lifetime.Factory
        module.declare(accountManagerDefinition, Options(override = false))

        // Single, so one SocketManager is shared by every SessionManager and AppSettingsStore that
        // resolves it.
        val socketControllerDefinition = ViewModelHost<SocketController>(null, null, SocketController::class)
        socketControllerDefinition.definition = WebSocketClientFactory
        socketControllerDefinition.lifetime = Lifetime.Single
        module.declare(socketControllerDefinition, Options(false, false))

        // Each resolution also resolves AccountManager and JalroTixStore, which are both Factory.
        // So it builds a fresh SessionManager and JalroTixStorage alongside the new
        // AppSettingsStore.
        val appPreferencesDefinition = ViewModelHost<AppPreferences>(null, null, AppPreferences::class)
        appPreferencesDefinition.definition = AppPreferencesFactory
        appPreferencesDefinition.lifetime = Lifetime.Factory
        module.declare(appPreferencesDefinition, Options(override = false))

        // Each lookup yields a new JalroTixStorage over whatever KeyValueStore the container
        // resolves at that moment.
        val jalroTixStoreDefinition = ViewModelHost<JalroTixStore>(null, null, JalroTixStore::class)
        jalroTixStoreDefinition.definition = JalroTixStoreFactory
        jalroTixStoreDefinition.lifetime = Lifetime.Factory
        module.declare(jalroTixStoreDefinition, Options(override = false))

        // The three trackers are Factory, so each lookup builds a new tracker. They still report
        // to the same analytics object, because FirebaseAnalytics.getInstance returns one instance
        // per process.
        val eventTrackingManagerDefinition =
            ViewModelHost<EventTrackingManager>(null, null, EventTrackingManager::class)
        eventTrackingManagerDefinition.definition = EventTrackerFactory
        eventTrackingManagerDefinition.lifetime = Lifetime.Factory
        module.declare(eventTrackingManagerDefinition, Options(override = false))

        val stepEventTrackerDefinition = ViewModelHost<StepEventTracker>(null, null, StepEventTracker::class)
        stepEventTrackerDefinition.definition = StepEventTrackerFactory
        stepEventTrackerDefinition.lifetime = Lifetime.Factory
        module.declare(stepEventTrackerDefinition, Options(override = false))

        val documentEventTrackerDefinition =
            ViewModelHost<DocumentEventTracker>(null, null, DocumentEventTracker::class)
        documentEventTrackerDefinition.definition = DocumentEventTrackerFactory
        documentEventTrackerDefinition.lifetime = Lifetime.Factory
        module.declare(documentEventTrackerDefinition, Options(override = false))

        val payloadBuilderDefinition = ViewModelHost<PayloadBuilder>(null, null, PayloadBuilder::class)
        payloadBuilderDefinition.definition = PayloadBuilderFactory
        payloadBuilderDefinition.lifetime = Lifetime.Factory
        module.declare(payloadBuilderDefinition, Options(override = false))

        // Factory: each BillingService is a new BillingManager with its own fresh AccountManager
        // and CrashlyticsLogger.
        val billingServiceDefinition = ViewModelHost<BillingService>(null, null, BillingService::class)
        billingServiceDefinition.definition = BillingServiceFactory
        billingServiceDefinition.lifetime = Lifetime.Factory
        module.declare(billingServiceDefinition, Options(override = false))

        // PagingController, RemoteConfigService and AutoKeyImageStore are Single and have
        // no-argument implementations. One LocalSource, FeatureFlagRepository and
        // AutoKeyImageLoader therefore serve the whole container.
        val pagingControllerDefinition = ViewModelHost<PagingController>(null, null, PagingController::class)
        pagingControllerDefinition.definition = PagingControllerFactory
        pagingControllerDefinition.lifetime = Lifetime.Single
        module.declare(pagingControllerDefinition, Options(false, false))

        // Factory: each consumer, such as a SessionManager or a BillingManager, gets its own
        // DefaultLogger.
        val crashlyticsLoggerDefinition = ViewModelHost<CrashlyticsLogger>(null, null, CrashlyticsLogger::class)
        crashlyticsLoggerDefinition.definition = CrashlyticsLoggerFactory
        crashlyticsLoggerDefinition.lifetime = Lifetime.Factory
        module.declare(crashlyticsLoggerDefinition, Options(override = false))

        val remoteConfigServiceDefinition =
            ViewModelHost<RemoteConfigService>(null, null, RemoteConfigService::class)
        remoteConfigServiceDefinition.definition = RemoteConfigServiceFactory
        remoteConfigServiceDefinition.lifetime = Lifetime.Single
        module.declare(remoteConfigServiceDefinition, Options(false, false))

        val autoKeyImageStoreDefinition = ViewModelHost<AutoKeyImageStore>(null, null, AutoKeyImageStore::class)
        autoKeyImageStoreDefinition.definition = AutoKeyImageStoreFactory
        autoKeyImageStoreDefinition.lifetime = Lifetime.Single
        module.declare(autoKeyImageStoreDefinition, Options(false, false))
    }

    // Builds a BillingManager from four resolved values. Context and StringCallback have no
    // definition in this module, so this lookup succeeds only when another loaded module supplies
    // them.
    private object BillingServiceFactory : (Scope, DefinitionParameters) -> BillingService {

        override fun invoke(resolver: Scope, type: DefinitionParameters): BillingService =
            BillingManager(
                mContext = resolver.get<Context>(Context::class, null, null),
                mAccountManager = resolver.get<AccountManager>(AccountManager::class, null, null),
                mAlertError = resolver.get<StringCallback>(StringCallback::class, null, null),
                mCrashlyticsLogManager = resolver.get<CrashlyticsLogger>(CrashlyticsLogger::class, null, null)
            )
    }

    // Binds PagingController to LocalSource, which is built without anything from the container.
    private object PagingControllerFactory : (Scope, DefinitionParameters) -> PagingController {

        override fun invoke(resolver: Scope, type: DefinitionParameters): PagingController =
            LocalSource()
    }

    private object CrashlyticsLoggerFactory : (Scope, DefinitionParameters) -> CrashlyticsLogger {

        override fun invoke(resolver: Scope, type: DefinitionParameters): CrashlyticsLogger =
            DefaultLogger()
    }

    private object RemoteConfigServiceFactory : (Scope, DefinitionParameters) -> RemoteConfigService {

        override fun invoke(resolver: Scope, type: DefinitionParameters): RemoteConfigService =
            FeatureFlagRepository()
    }

    private object AutoKeyImageStoreFactory : (Scope, DefinitionParameters) -> AutoKeyImageStore {

        override fun invoke(resolver: Scope, type: DefinitionParameters): AutoKeyImageStore =
            AutoKeyImageLoader()
    }

    // Returns a DefaultStorage as the ContextAware whose context AccountManagerFactory reads. That
    // factory reaches Context through this object rather than resolving Context directly, as
    // BillingServiceFactory does.
    private object ContextAwareFactory : (Scope, DefinitionParameters) -> ContextAware {

        override fun invoke(resolver: Scope, type: DefinitionParameters): ContextAware =
            DefaultStorage()
    }

    // ProfileProvider, AuthRepository and AccountRepository are not declared in this module, so
    // building a SessionManager depends on another loaded module registering them.
    private object AccountManagerFactory : (Scope, DefinitionParameters) -> AccountManager {

        override fun invoke(resolver: Scope, type: DefinitionParameters): AccountManager =
            SessionManager(
                context = resolver.get<ContextAware>(ContextAware::class, null, null).context,
                currentProfile = resolver.get<ProfileProvider>(ProfileProvider::class, null, null),
                authService = resolver.get<AuthRepository>(AuthRepository::class, null, null),
                accountService = resolver.get<AccountRepository>(AccountRepository::class, null, null),
                socketManager = resolver.get<SocketController>(SocketController::class, null, null),
                remoteConfigService = resolver.get<RemoteConfigService>(RemoteConfigService::class, null, null),
                crashlyticsLogManager = resolver.get<CrashlyticsLogger>(CrashlyticsLogger::class, null, null)
            )
    }

    // Creates the shared SocketManager with an endpoint fixed in code and the current
    // ProfileProvider. Because the definition is Single, the ProfileProvider resolved at the first
    // lookup is the one it keeps.
    private object WebSocketClientFactory : (Scope, DefinitionParameters) -> SocketController {

        override fun invoke(resolver: Scope, type: DefinitionParameters): SocketController =
            SocketManager(
                urlConnection = "https://websocket-secure-v2.example",
                currentProfile = resolver.get<ProfileProvider>(ProfileProvider::class, null, null)
            )
    }

    // KeyValueStore is resolved here and again inside JalroTixStoreFactory, so AppSettingsStore
    // and its JalroTixStorage each get whatever the container returns at those two separate
    // lookups. BankRepository also comes from outside this module.
    private object AppPreferencesFactory : (Scope, DefinitionParameters) -> AppPreferences {

        override fun invoke(resolver: Scope, type: DefinitionParameters): AppPreferences =
            AppSettingsStore(
                currentProfile = resolver.get<ProfileProvider>(ProfileProvider::class, null, null),
                cacheHandler = resolver.get<KeyValueStore>(KeyValueStore::class, null, null),
                accountManager = resolver.get<AccountManager>(AccountManager::class, null, null),
                socketManager = resolver.get<SocketController>(SocketController::class, null, null),
                bankHandler = resolver.get<BankRepository>(BankRepository::class, null, null),
                cacheJalroTix = resolver.get<JalroTixStore>(JalroTixStore::class, null, null),
                remoteConfigService = resolver.get<RemoteConfigService>(RemoteConfigService::class, null, null)
            )
    }

    private object JalroTixStoreFactory : (Scope, DefinitionParameters) -> JalroTixStore {

        override fun invoke(resolver: Scope, type: DefinitionParameters): JalroTixStore =
            JalroTixStorage(cacheHandler = resolver.get<KeyValueStore>(KeyValueStore::class, null, null))
    }

    // Builds the tracker from the ProfileProvider and from the process-wide FirebaseAnalytics for
    // the resolved Context. StepEventTrackerFactory and DocumentEventTrackerFactory follow the
    // same shape.
    private object EventTrackerFactory : (Scope, DefinitionParameters) -> EventTrackingManager {

        override fun invoke(resolver: Scope, type: DefinitionParameters): EventTrackingManager =
            EventTrackingManager(
                currentProfile = resolver.get<ProfileProvider>(ProfileProvider::class, null, null),
                analytics = FirebaseAnalytics.getInstance(resolver.get<Context>(Context::class, null, null))
            )
    }

    private object StepEventTrackerFactory : (Scope, DefinitionParameters) -> StepEventTracker {

        override fun invoke(resolver: Scope, type: DefinitionParameters): StepEventTracker =
            StepEventTracker(
                currentProfile = resolver.get<ProfileProvider>(ProfileProvider::class, null, null),
                firebaseAnalytics = FirebaseAnalytics.getInstance(resolver.get<Context>(Context::class, null, null))
            )
    }

    private object DocumentEventTrackerFactory : (Scope, DefinitionParameters) -> DocumentEventTracker {

        override fun invoke(resolver: Scope, type: DefinitionParameters): DocumentEventTracker =
            DocumentEventTracker(
                currentProfile = resolver.get<ProfileProvider>(ProfileProvider::class, null, null),
                firebaseAnalytics = FirebaseAnalytics.getInstance(resolver.get<Context>(Context::class, null, null))
            )
    }

    // CollectRepository, like ProfileProvider, has no definition in this module and must be
    // supplied by another loaded module.
    private object PayloadBuilderFactory : (Scope, DefinitionParameters) -> PayloadBuilder {

        override fun invoke(resolver: Scope, type: DefinitionParameters): PayloadBuilder =
            PayloadBuilder(
                currentProfile = resolver.get<ProfileProvider>(ProfileProvider::class, null, null),
                service = resolver.get<CollectRepository>(CollectRepository::class, null, null)
            )
    }
}
