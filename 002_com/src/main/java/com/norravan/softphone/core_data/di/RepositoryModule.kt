/*
 * Registers the app's repositories in a Koin module so that each repository interface is backed by
 * one lazily built singleton. Constructor arguments are mostly resolved by type with get(), so any
 * binding these definitions need must come from a module loaded alongside this one. Many
 * network-backed repositories receive the HTTP client qualified as "cookieClient", and several
 * also take a remote config. The Auth and Lk repositories share a callback that clears
 * ClientContextCache when the account changes. The QR-code login repository receives lambdas
 * rather than values, so it opens sockets and reads stored cookies only when it calls them.
 */
package com.norravan.softphone.core_data.di

import com.norravan.softphone.core.model.access.ClientContextCache
import com.norravan.softphone.core.repository.AiAgentRepository
import com.norravan.softphone.core.repository.AppRepository
import com.norravan.softphone.core.repository.AuthRepository
import com.norravan.softphone.core.repository.BackofficeAiAgentsRepository
import com.norravan.softphone.core.repository.BackofficeCatalogManageRepository
import com.norravan.softphone.core.repository.BackofficeMessagesLocalStore
import com.norravan.softphone.core.repository.BackofficeMessagesRepository
import com.norravan.softphone.core.repository.BackofficeRoomEntryRepository
import com.norravan.softphone.core.repository.BackofficeRoomGroupsRepository
import com.norravan.softphone.core.repository.BackofficeRoomsRepository
import com.norravan.softphone.core.repository.BackofficeUsersStatsRepository
import com.norravan.softphone.core.repository.BackofficeWebhooksRepository
import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import com.norravan.softphone.core.repository.ClientContextRepository
import com.norravan.softphone.core.repository.CommonRepository
import com.norravan.softphone.core.repository.ConferenceRepository
import com.norravan.softphone.core.repository.ContactCenterRepository
import com.norravan.softphone.core.repository.ContactsRepository
import com.norravan.softphone.core.repository.DefaultAppRepository
import com.norravan.softphone.core.repository.ImportSipRepository
import com.norravan.softphone.core.repository.LkRepository
import com.norravan.softphone.core.repository.ManualSipRepository
import com.norravan.softphone.core.repository.PaymentRepository
import com.norravan.softphone.core.repository.PostCallTranscriptionCacheRepository
import com.norravan.softphone.core.repository.ProfileNameRepository
import com.norravan.softphone.core.repository.ProfileStatusRepository
import com.norravan.softphone.core.repository.QrCodeLoginRepository
import com.norravan.softphone.core.repository.RoamingCalcRepository
import com.norravan.softphone.core.repository.RoomKnowledgeRepository
import com.norravan.softphone.core.repository.ServicesRepository
import com.norravan.softphone.core.repository.ShowcaseRepository
import com.norravan.softphone.core.repository.SipRepository
import com.norravan.softphone.core.repository.SmsRepository
import com.norravan.softphone.core.repository.TelephonyRepository
import com.norravan.softphone.core_data.cookie.hostOfUrl
import com.norravan.softphone.core_data.local.dataStore.DataStoreFactory
import com.norravan.softphone.core_data.local.dataStore.authDataStore.AuthDataStore
import com.norravan.softphone.core_data.local.database.dao.AiAgentSettingsDao
import com.norravan.softphone.core_data.local.database.dao.PostCallTranscriptionCacheDao
import com.norravan.softphone.core_data.network.aiAgentApi.AiAgentApi
import com.norravan.softphone.core_data.network.baseApi.ProfileNameApi
import com.norravan.softphone.core_data.network.contactCenterApi.ContactCenterApi
import com.norravan.softphone.core_data.network.qrCodeLogin.qrCodeLoginSocketConfig
import com.norravan.softphone.core_data.repository.AiAgentRepositoryImpl
import com.norravan.softphone.core_data.repository.AppRepositoryImpl
import com.norravan.softphone.core_data.repository.AuthRepositoryImpl
import com.norravan.softphone.core_data.repository.BackofficeAiAgentsRepositoryImpl
import com.norravan.softphone.core_data.repository.BackofficeCatalogManageRepositoryImpl
import com.norravan.softphone.core_data.repository.BackofficeMessagesLocalStoreImpl
import com.norravan.softphone.core_data.repository.BackofficeMessagesRepositoryImpl
import com.norravan.softphone.core_data.repository.BackofficeRoomEntryRepositoryImpl
import com.norravan.softphone.core_data.repository.BackofficeRoomGroupsRepositoryImpl
import com.norravan.softphone.core_data.repository.BackofficeRoomsRepositoryImpl
import com.norravan.softphone.core_data.repository.BackofficeUsersStatsRepositoryImpl
import com.norravan.softphone.core_data.repository.BackofficeWebhooksRepositoryImpl
import com.norravan.softphone.core_data.repository.BackofficeWorkspacePreferencesRepositoryImpl
import com.norravan.softphone.core_data.repository.ClientContextRepositoryImpl
import com.norravan.softphone.core_data.repository.CommonRepositoryImpl
import com.norravan.softphone.core_data.repository.ConferenceRepositoryImpl
import com.norravan.softphone.core_data.repository.ContactCenterRepositoryImpl
import com.norravan.softphone.core_data.repository.ContactRepositoryImpl
import com.norravan.softphone.core_data.repository.DefaultAppRepositoryImpl
import com.norravan.softphone.core_data.repository.ImportSipRepositoryImpl
import com.norravan.softphone.core_data.repository.LkRepositoryImpl
import com.norravan.softphone.core_data.repository.LoginMethodsVisitCache
import com.norravan.softphone.core_data.repository.ManualSipRepositoryImpl
import com.norravan.softphone.core_data.repository.PaymentRepositoryImpl
import com.norravan.softphone.core_data.repository.PostCallTranscriptionCacheRepositoryImpl
import com.norravan.softphone.core_data.repository.ProfileNameRepositoryImpl
import com.norravan.softphone.core_data.repository.ProfileStatusRepositoryImpl
import com.norravan.softphone.core_data.repository.QrCodeLoginRepositoryImpl
import com.norravan.softphone.core_data.repository.RoamingCalcRepositoryImpl
import com.norravan.softphone.core_data.repository.RoomKnowledgeRepositoryImpl
import com.norravan.softphone.core_data.repository.ServicesRepositoryImpl
import com.norravan.softphone.core_data.repository.ShowcaseRepositoryImpl
import com.norravan.softphone.core_data.repository.SipRepositoryImpl
import com.norravan.softphone.core_data.repository.SmsRepositoryImpl
import com.norravan.softphone.core_data.repository.TelephonyRepositoryImpl
import com.norravan.softphone.core_data.socketio.SocketClientFactory

import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Every single block here is built on first request and then reused for the life of the Koin
 * context. A missing dependency therefore fails only when its definition is first resolved, not
 * when the module loads.
 */
val repositoryModule = module {
    // Registered under its concrete type so the alias below can return this same object. Koin
    // matches definitions by type when they are requested, so the order of the two declarations
    // does not matter.
    single {
        ContactRepositoryImpl(
            contactsProvider = get(),
            contactApi = get()
        )
    }

    // The interface binding resolves to the same concrete singleton.
    single<ContactsRepository> { get<ContactRepositoryImpl>() }

    single<PaymentRepository> { PaymentRepositoryImpl(paymentApi = get()) }

    // One instance is injected into both CommonRepositoryImpl and AuthRepositoryImpl, so the two
    // repositories read and write the same cached state.
    single { LoginMethodsVisitCache() }

    // Combines remote APIs, account, contract and call-log DAOs, and both user and auth data
    // stores. Each of these is resolved by its parameter type, so a second binding of the same
    // type without a qualifier would make the lookup ambiguous.
    single<CommonRepository> {
        CommonRepositoryImpl(
            baseApi = get(),
            apiMobile = get(),
            accountDao = get(),
            contractDao = get(),
            sipCallLogDao = get(),
            userDataStore = get(),
            authDataStore = get(),
            loginMethodsVisitCache = get(),
        )
    }

    // Takes the mobile API, a remote config source and the settings store; none of them is
    // qualified.
    single<AppRepository> {
        AppRepositoryImpl(
            apiMobile = get(),
            remoteConfigSource = get(),
            settingsDataStore = get()
        )
    }

    // The get inside this lambda runs each time the callback fires, so ClientContextCache is
    // resolved when the callback runs rather than when this repository is built. Every account switch
    // clears the cached client context.
    single<AuthRepository> { 
        AuthRepositoryImpl(
            baseApi = get(),
            apiMobile = get(),
            authDataStore = get(),
            onAccountSwitched = {
                get<ClientContextCache>().clear()
            },
            loginMethodsVisitCache = get(),
        )
    }

    single<QrCodeLoginRepository> {
        // Both values are resolved once, when this singleton is built, and are then captured by
        // the lambdas passed below.
        val socketClientFactory: SocketClientFactory = get()
        // The storedBaseCookiePairs lambda calls cookiePairsFor with this store and cookieDomain
        // each time it runs. Cookies are therefore read at the moment the repository asks for
        // them, not when it is constructed.
        val localAuthDataStore: AuthDataStore = get()
        // The cookie domain is the host of the same base URL the socket connects to, so the two
        // strings must be changed together. hostOfUrl can yield null, and orEmpty keeps the host
        // non-null.
        val cookieDomain = hostOfUrl("https://base.provider.example").orEmpty()
        // This string is passed to qrCodeLoginSocketConfig whenever openSocket runs.
        val socketBaseUrl = "https://base.provider.example"

        // openSocket calls the factory on every invocation, so each call builds a new socket
        // client from the same config.
        QrCodeLoginRepositoryImpl(
            openSocket = {
                socketClientFactory.create(qrCodeLoginSocketConfig(socketBaseUrl))
            },
            baseApi = get(),
            storedBaseCookiePairs = {
                cookiePairsFor(localAuthDataStore, cookieDomain)
            }
        )
    }

    // The ClientContextRepository and ProfileStatusRepository definitions each take a single API
    // resolved by type.
    single<ClientContextRepository> { ClientContextRepositoryImpl(api = get()) }

    single<ProfileStatusRepository> { ProfileStatusRepositoryImpl(api = get()) }

    // ProfileNameApi is created here rather than resolved from Koin, so only this repository holds
    // it. It is built on the cookieClient HTTP client and a fixed base URL.
    single<ProfileNameRepository> {
        ProfileNameRepositoryImpl(
            api = ProfileNameApi(
                client = get(qualifier = named("cookieClient")),
                baseUrl = "https://base.provider.example",
            ),
        )
    }

    // createUserDataStore runs once, when this singleton is first built. The same call appears in
    // the workspace-preferences and messages-local-store definitions below.
    single<DefaultAppRepository> {
        DefaultAppRepositoryImpl(
            dataStore = get<DataStoreFactory>().createUserDataStore(),
        )
    }

    // The SIP repository combines the mobile and VPBX APIs, the SIP account DAO and sipManager,
    // all resolved by type.
    single<SipRepository> {
        SipRepositoryImpl(
            apiMobile = get(),
            vpbxApi = get(),
            sipAccountDao = get(),
            sipManager = get()
        )
    }

    single<ServicesRepository> {
        ServicesRepositoryImpl(servicesApi = get())
    }

    // Takes three separate SMS-related APIs and the message DAO. Their parameter types must differ
    // for the unqualified get() calls to resolve.
    single<SmsRepository> {
        SmsRepositoryImpl(
            vpbxApi = get(),
            smsApi = get(),
            legacyA2pSmsApi = get(),
            smsMessageDao = get(),
        )
    }

    // Only the mobile API is needed here.
    single<RoamingCalcRepository> {
        RoamingCalcRepositoryImpl(apiMobile = get())
    }

    // Uses the same VPBX and mobile APIs that the SIP and SMS repositories receive.
    single<TelephonyRepository> {
        TelephonyRepositoryImpl(
            vpbxApi = get(),
            apiMobile = get()
        )
    }

    // The Json instance is shared by type with ImportSipRepositoryImpl below.
    single<ShowcaseRepository> {
        ShowcaseRepositoryImpl(
            shopApi = get(),
            json = get()
        )
    }

    // Backed only by the local DAO, with no network client.
    single<ManualSipRepository> { ManualSipRepositoryImpl(dao = get()) }

    // Depends on nothing but Json, so it has no network or database access.
    single<ImportSipRepository> { ImportSipRepositoryImpl(json = get()) }

    // Uses the same onAccountSwitched body as AuthRepositoryImpl, so an account switch reported by
    // either repository clears ClientContextCache. Its session, detail and view caches come from
    // three DAOs.
    single<LkRepository> {
        LkRepositoryImpl(
            client = get(qualifier = named("cookieClient")),
            lkSessionDao = get(),
            lkDetailCacheDao = get(),
            lkViewCacheDao = get(),
            onAccountSwitched = {
                get<ClientContextCache>().clear()
            },
        )
    }

    // Receives only the cookieClient HTTP client.
    single<ConferenceRepository> {
        ConferenceRepositoryImpl(
            client = get(qualifier = named("cookieClient")),
        )
    }

    // Besides cookieClient and remote config, this repository also reads the settings data store.
    single<BackofficeRoomsRepository> {
        BackofficeRoomsRepositoryImpl(
            httpClient = get(qualifier = named("cookieClient")),
            remoteConfig = get(),
            settingsDataStore = get(),
        )
    }

    single<PostCallTranscriptionCacheRepository> {
        // The DAO is passed positionally and with an explicit type, so it binds to the first
        // constructor parameter.
        PostCallTranscriptionCacheRepositoryImpl(get<PostCallTranscriptionCacheDao>())
    }

    // The explicit type arguments pin each get() to its binding whatever the constructor's
    // parameter types are.
    single<AiAgentRepository> {
        AiAgentRepositoryImpl(
            aiAgentApi = get<AiAgentApi>(),
            aiAgentSettingsDao = get<AiAgentSettingsDao>(),
        )
    }

    // The socket client is looked up by the qualifier "contact_center_socket_client". That string
    // must match the name used where the socket client is declared, or resolution fails when this
    // singleton is first built.
    single<ContactCenterRepository> {
        ContactCenterRepositoryImpl(
            contactCenterApi = get<ContactCenterApi>(),
            contactCenterSocketClient = get(qualifier = named("contact_center_socket_client")),
        )
    }

    // This and the following backoffice catalog, messages, room-groups, webhooks, AI-agents and
    // users-stats definitions share one shape: the cookieClient HTTP client plus the remote
    // config.
    single<BackofficeRoomEntryRepository> {
        BackofficeRoomEntryRepositoryImpl(
            client = get(qualifier = named("cookieClient")),
            remoteConfig = get(),
        )
    }

    // Gets its own call to createUserDataStore, made when this singleton is first built.
    single<BackofficeWorkspacePreferencesRepository> {
        BackofficeWorkspacePreferencesRepositoryImpl(
            dataStore = get<DataStoreFactory>().createUserDataStore(),
        )
    }

    // Takes two HTTP clients: one qualified "cookieClient" and one qualified "genericClient". Both
    // qualifiers must be bound elsewhere.
    single<RoomKnowledgeRepository> {
        RoomKnowledgeRepositoryImpl(
            cookieHttpClient = get(qualifier = named("cookieClient")),
            genericHttpClient = get(qualifier = named("genericClient")),
            remoteConfig = get(),
        )
    }

    single<BackofficeCatalogManageRepository> {
        BackofficeCatalogManageRepositoryImpl(
            client = get(qualifier = named("cookieClient")),
            remoteConfig = get(),
        )
    }

    single<BackofficeMessagesRepository> {
        BackofficeMessagesRepositoryImpl(
            httpClient = get(qualifier = named("cookieClient")),
            remoteConfig = get(),
        )
    }

    single<BackofficeRoomGroupsRepository> {
        BackofficeRoomGroupsRepositoryImpl(
            client = get(qualifier = named("cookieClient")),
            remoteConfig = get(),
        )
    }

    single<BackofficeWebhooksRepository> {
        BackofficeWebhooksRepositoryImpl(
            client = get(qualifier = named("cookieClient")),
            remoteConfig = get(),
        )
    }

    single<BackofficeAiAgentsRepository> {
        BackofficeAiAgentsRepositoryImpl(
            client = get(qualifier = named("cookieClient")),
            remoteConfig = get(),
        )
    }

    single<BackofficeUsersStatsRepository> {
        BackofficeUsersStatsRepositoryImpl(
            client = get(qualifier = named("cookieClient")),
            remoteConfig = get(),
        )
    }

    // Local message storage backed by a user data store, with no HTTP client of its own.
    single<BackofficeMessagesLocalStore> {
        BackofficeMessagesLocalStoreImpl(
            dataStore = get<DataStoreFactory>().createUserDataStore(),
        )
    }
}
