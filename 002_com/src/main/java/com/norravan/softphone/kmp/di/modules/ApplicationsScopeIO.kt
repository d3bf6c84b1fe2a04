/*
 * Wires the app's shared coroutine scopes and its notification and session-expiry services into
 * one Koin module. Most services are singles that run in the same named IO scope, so they share
 * one lifetime. The gate, the control store, the Matrix notification service and the governor
 * depend on each other, and a lazy reference breaks that loop. The session coordinator receives
 * unauthorized reports from two merged sources and then backs session recovery for both the live
 * backoffice socket service and the notifications view model.
 */
package com.norravan.softphone.kmp.di.modules

import com.norravan.softphone.core.config.AppFeature
import com.norravan.softphone.core.config.AppFeatures
import com.norravan.softphone.core.model.access.ClientContextCache
import com.norravan.softphone.core.model.auth.UnauthorizedSource
import com.norravan.softphone.core.model.notification.contactCenterNotificationsAllowed
import com.norravan.softphone.core.repository.AuthRepository
import com.norravan.softphone.core.repository.BackofficeCatalogManageRepository
import com.norravan.softphone.core.repository.BackofficeInAppNotificationsRepository
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core_data.aicc.AiccSessionMonitor
import com.norravan.softphone.core_data.local.dataStore.settingsDataStore.SettingsDataStore
import com.norravan.softphone.core_data.network.notificator.BackofficeNotificatorEndpoint
import com.norravan.softphone.core_data.network.session.UnauthorizedResponses
import com.norravan.softphone.core_data.repository.BackofficeInAppNotificationsRepositoryImpl
import com.norravan.softphone.core_data.socketio.SocketClientConfig
import com.norravan.softphone.kmp.infrastructure.BackofficeNotificationService
import com.norravan.softphone.kmp.infrastructure.DisplayScaleController
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import com.norravan.softphone.kmp.infrastructure.NotificationControlStore
import com.norravan.softphone.kmp.infrastructure.NotificationGate
import com.norravan.softphone.kmp.infrastructure.NotificationGovernor
import com.norravan.softphone.kmp.infrastructure.RoomNotificationModeActions
import com.norravan.softphone.kmp.infrastructure.SessionExpiryCoordinator
import com.norravan.softphone.kmp.navigation.NavigationManager
import com.norravan.softphone.kmp.platform.conference.ConferenceSessionLifecycle
import com.norravan.softphone.kmp.presentation.screens.notifications.BackofficeNotificationsVM
import com.norravan.softphone.kmp.viewModel.AppDeepLinkRouter

import io.ktor.client.HttpClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val coroutineModule = module {

    // SupervisorJob keeps one failed child coroutine from cancelling the scope or its siblings.
    // Because this is a single, every service that resolves this name shares one scope for the
    // life of the container.
    single(named("ApplicationsScopeIO")) { CoroutineScope(SupervisorJob() + Dispatchers.IO) }
    // Has its own SupervisorJob, so cancelling this scope leaves ApplicationsScopeIO running.
    single(named("RegistrationScope")) { CoroutineScope(SupervisorJob() + Dispatchers.IO) }
    // The gate gets the disabled-notifications preferences as a flow and a scope to collect it in.
    single {
        NotificationGate(
            preferencesFlow = get<SettingsDataStore>().observeDisabledNotifications(),
            scope = get(named("ApplicationsScopeIO")),
        )
    }
    single {
        val settings = get<SettingsDataStore>()
        // The controller sees only these two lambdas, so loading and saving the scale go through
        // the settings store captured above.
        DisplayScaleController(
            load = { settings.getDisplayScale() },
            save = { scale -> settings.setDisplayScale(scale) },
            scope = get(named("ApplicationsScopeIO")),
        )
    }
    // The catalog repository is wrapped in lazy, so it is resolved on the first read of its value,
    // not when the store is built.
    single {
        NotificationControlStore(
            settingsDataStore = get<SettingsDataStore>(),
            scope = get(named("ApplicationsScopeIO")),
            catalogRepository = lazy { get<BackofficeCatalogManageRepository>() },
        )
    }
    // The governor is passed lazily because NotificationGovernor below needs this service.
    // Resolving both eagerly would make each one build the other in a loop.
    single {
        MatrixNotificationService(
            sipManager = get<SipManager>(),
            notificationGate = get<NotificationGate>(),
            settingsDataStore = get<SettingsDataStore>(),
            scope = get(named("ApplicationsScopeIO")),
            notificationControlStore = get<NotificationControlStore>(),
            notificationGovernor = lazy { get<NotificationGovernor>() },
        )
    }
    single {
        NotificationGovernor(
            gate = get<NotificationGate>(),
            store = get<NotificationControlStore>(),
            rooms = get<MatrixNotificationService>(),
        )
    }
    single {
        RoomNotificationModeActions(
            matrix = get<MatrixNotificationService>(),
            store = get<NotificationControlStore>(),
            scope = get(named("ApplicationsScopeIO")),
        )
    }
    // All five dependencies are resolved once, when this single is created, and the lambdas below
    // capture them.
    single {
        val controlStore = get<NotificationControlStore>()
        val conferenceSessionLifecycle = get<ConferenceSessionLifecycle>()
        val authRepository = get<AuthRepository>()
        val navigationManager = get<NavigationManager>()
        val sipManager = get<SipManager>()
        // A call or conference counts as active if any of the three checks is true. runCatching
        // makes the SIP call-list read return false when it throws. Unauthorized reports from the
        // session layer are merged with the contact-center monitor's flow. That flow skips its
        // first value, and each later value is tagged CONTACT_CENTER.
        SessionExpiryCoordinator(
            probeSession = { authRepository.getAuth() },
            callOrConferenceActive = {
                controlStore.callActive.value ||
                    conferenceSessionLifecycle.hasActiveSession ||
                    runCatching { sipManager.calls.value.isNotEmpty() }.getOrDefault(false)
            },
            requestLogin = navigationManager::requestLogout,
            scope = get(named("ApplicationsScopeIO")),
            sessionShellActive = { navigationManager.isSoftphoneRuntimeActive.value },
        ).also { coordinator ->
            coordinator.watchUnauthorized(
                merge(
                    get<UnauthorizedResponses>().reports,
                    get<AiccSessionMonitor>().unauthorizedResponses
                        .drop(1)
                        .map { UnauthorizedSource.CONTACT_CENTER },
                )
            )
        }
    }
    single {
        // The socket URL decides enabled below: a blank or empty URL turns the service off.
        val socketConfig = get<SocketClientConfig>(named("backoffice_notification_socket_config"))
        // Lazy, so the client-context cache is resolved only when contactCenterAvailable is first
        // called.
        val clientContext = lazy { get<ClientContextCache>() }
        // contactCenterAvailable is a lambda, so the feature flag and the current context state
        // are read fresh on every call.
        BackofficeNotificationService(
            socketClient = get(named("backoffice_notification_socket_client")),
            matrixNotificationService = get<MatrixNotificationService>(),
            scope = get(named("ApplicationsScopeIO")),
            enabled = socketConfig.url.isNotBlank(),
            sessionRecovery = get<SessionExpiryCoordinator>(),
            contactCenterAvailable = { contactCenterNotificationsAllowed(AppFeatures.contains(AppFeature.CONTACT_CENTER), clientContext.value.state.value) },
        )
    }
    // Inbox, not live socket alerts; same backoffice origin and session cookies.
    single<BackofficeInAppNotificationsRepository> {
        // Uses the cookie-carrying HTTP client, so requests go out with the session cookies.
        BackofficeInAppNotificationsRepositoryImpl(
            client = get<HttpClient>(named("cookieClient")),
            notificatorOrigin = BackofficeNotificatorEndpoint.getOrigin(),
        )
    }
    // viewModel gives each ViewModel owner its own instance, while the services it receives are
    // the shared singles above.
    viewModel {
        BackofficeNotificationsVM(
            repository = get<BackofficeInAppNotificationsRepository>(),
            notificationService = get<BackofficeNotificationService>(),
            matrixNotificationService = get<MatrixNotificationService>(),
            deepLinkRouter = get<AppDeepLinkRouter>(),
            sessionRecovery = get<SessionExpiryCoordinator>(),
        )
    }

}
