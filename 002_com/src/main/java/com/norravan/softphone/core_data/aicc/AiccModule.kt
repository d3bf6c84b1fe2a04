/*
 * Koin wiring for the contact-center data layer. It pulls in the feature modules and registers one
 * session monitor, a named HTTP client, an API factory built on a transport, an access repository
 * and a session-account source. The API factory resolves the client by its "aiccClient" qualifier,
 * and both repository singletons reuse that API.
 */
package com.norravan.softphone.core_data.aicc

import com.norravan.softphone.core.model.access.ClientContextCache
import com.norravan.softphone.core.repository.AiccAccessRepository
import com.norravan.softphone.core.repository.AiccSessionAccounts
import com.norravan.softphone.core.repository.CommonRepository
import com.norravan.softphone.core_data.aicc.assistant.aiccAssistantModule
import com.norravan.softphone.core_data.aicc.chat.aiccChatModule
import com.norravan.softphone.core_data.aicc.connectors.aiccConnectorsModule
import com.norravan.softphone.core_data.aicc.email.aiccEmailModule
import com.norravan.softphone.core_data.aicc.groups.aiccGroupsModule
import com.norravan.softphone.core_data.aicc.live.aiccLiveModule
import com.norravan.softphone.core_data.aicc.monitoring.aiccMonitoringModule
import com.norravan.softphone.core_data.aicc.rooms.aiccRoomsModule
import com.norravan.softphone.core_data.aicc.tags.aiccTagsModule
import com.norravan.softphone.core_data.aicc.templates.aiccTemplatesModule
import com.norravan.softphone.core_data.aicc.unidentified.aiccUnidentifiedModule
import com.norravan.softphone.core_data.aicc.visits.aiccVisitsModule
import com.norravan.softphone.core_data.cookie.CookieHostAllowlist
import com.norravan.softphone.core_data.local.dataStore.authDataStore.AuthDataStore
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Upper bound for currentAccountIdProvider; a lookup still pending after 2,000 ms yields null
 * instead of an id.
 */
private const val ACCOUNT_LOOKUP_TIMEOUT_MS = 2_000L

val aiccModule = module {
    includes(
        aiccRoomsModule, aiccChatModule, aiccGroupsModule,
        aiccConnectorsModule, aiccVisitsModule,
        aiccTemplatesModule,
        aiccEmailModule,
        aiccAssistantModule,
        aiccTagsModule,
        aiccUnidentifiedModule,
        aiccLiveModule,
        aiccMonitoringModule,
    )

    // As a single, every transport built by the factory below reports to this same monitor
    // instance.
    single { AiccSessionMonitor() }

    // The qualifier keeps this client apart from any other HttpClient binding; the factory must
    // request it by the same name.
    single<HttpClient>(named("aiccClient")) {
        createAiccHttpClient(
            createAiccPlatformEngine(),
            get<Json>(),
            get<AuthDataStore>(),
            get<CookieHostAllowlist>(),
            false,
        )
    }

    // A factory, so each get<AiccApi>() creates a fresh AiccApi and AiccTransport, though all of
    // them share the single client and monitor.
    factory {
        AiccApi(
            AiccTransport(
                client         = get<HttpClient>(named("aiccClient")),
                baseUrl        = "https://contact-center.example",
                json           = get<Json>(),
                sessionMonitor = get<AiccSessionMonitor>(),
            )
        )
    }

    single<AiccAccessRepository> {
        AiccAccessRepositoryImpl(
            api                 = get<AiccApi>(),
            baseUrl             = "https://contact-center.example",
            hostAllowlist           = get<CookieHostAllowlist>(),
            authDataStore       = get<AuthDataStore>(),
            accountIdProvider    = currentAccountIdProvider(get<CommonRepository>()),
        )
    }

    single<AiccSessionAccounts> {
        val api = get<AiccApi>()
        val commonRepository = get<CommonRepository>()
        // Wrapping in flow { emitAll } delays calling getCurrentAccount until collection; a null
        // account maps to a null id.
        val currentAccountFlow = flow { emitAll(commonRepository.getCurrentAccount()) }
            .map { it?.id }
        // getOrNull means that without a ClientContextCache binding, switches is an empty flow and
        // only app account changes reach the source.
        val switchFlow = getOrNull<ClientContextCache>()?.let(::aiccAccountSwitches) ?: emptyFlow()
        AiccSessionAccountSource(
            appAccounts = currentAccountFlow,
            switches = switchFlow,
            loadSession = { api.sessionAccount() },
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
        )
    }
}

// Resolves the current account id, giving up with null after the lookup timeout.
fun currentAccountIdProvider(repository: CommonRepository): suspend () -> String? = {
    withTimeoutOrNull(ACCOUNT_LOOKUP_TIMEOUT_MS) {
        // first() takes only the current emission, and a null account gives null, as does the
        // timeout.
        repository.getCurrentAccount().first()?.id
    }
}
