package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.repository.AiccClientContextRepository
import com.norravan.softphone.core.repository.AiccFilesRepository
import com.norravan.softphone.core.repository.AiccKnowledgeRepository
import com.norravan.softphone.core.repository.AiccPresenceRepository
import com.norravan.softphone.core.repository.AiccRoomsRepository
import com.norravan.softphone.core_data.aicc.AiccSessionMonitor
import com.norravan.softphone.core_data.aicc.AiccTransport
import com.norravan.softphone.core_data.cookie.AI_CONTACT_CENTER_KNOWLEDGE_URL
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.json.Json
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/** A transport of its own for each API, on the contact-center host. */
private fun Scope.roomsTransport(): AiccTransport = AiccTransport(
    client = get<HttpClient>(named("aiccClient")),
    baseUrl = "https://contact-center.example",
    json = get<Json>(),
    sessionMonitor = get<AiccSessionMonitor>(),
)

/** Rooms, client context, files and room knowledge links: their APIs and repositories. */
val aiccRoomsModule = module {
    factory { AiccRoomsApi(roomsTransport()) }
    factory { AiccClientContextApi(roomsTransport()) }
    factory { AiccContactsApi(roomsTransport()) }
    factory { AiccStatementApi(roomsTransport()) }
    factory { AiccFilesApi(roomsTransport()) }
    // The knowledge base has a host of its own.
    factory {
        AiccKnowledgeApi(
            AiccTransport(get<HttpClient>(named("aiccClient")), AI_CONTACT_CENTER_KNOWLEDGE_URL, get<Json>(), get<AiccSessionMonitor>()),
        )
    }
    single<AiccRoomsRepository> { AiccRoomsRepositoryImpl(get(), get()) }
    single<AiccClientContextRepository> { AiccClientContextRepositoryImpl(get(), get(), get(), get()) }
    single<AiccFilesRepository> { AiccFilesRepositoryImpl(get(), get()) }
    single<AiccKnowledgeRepository> { AiccKnowledgeRepositoryImpl(get(), getOrNull(named("genericClient"))) }
    // Presence runs its heartbeat and observe calls on a supervised scope of its own.
    single<AiccPresenceRepository> {
        AiccPresenceRepositoryImpl(get(), get(), CoroutineScope(SupervisorJob() + Dispatchers.Default))
    }
}
