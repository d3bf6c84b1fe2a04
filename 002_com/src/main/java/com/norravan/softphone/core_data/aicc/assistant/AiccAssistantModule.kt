package com.norravan.softphone.core_data.aicc.assistant

import com.norravan.softphone.core.repository.AiccAssistantRepository
import com.norravan.softphone.core_data.aicc.AiccSessionMonitor
import com.norravan.softphone.core_data.aicc.AiccTransport
import io.ktor.client.HttpClient
import kotlinx.serialization.json.Json
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * AICC assistant component graph:
 *  - [AiccAssistantApi] as a `factory`, each time on a fresh [AiccTransport] built from the
 *    `aiccClient` [HttpClient], [Json] and [AiccSessionMonitor].
 *  - [AiccAssistantRepository] as a `single` over it.
 */
val aiccAssistantModule = module {
    // Each resolution builds a new AiccAssistantApi with its own AiccTransport.
    factory<AiccAssistantApi> {
        AiccAssistantApi(
            AiccTransport(
                get<HttpClient>(named("aiccClient")),
                "https://api.example",
                get<Json>(),
                get<AiccSessionMonitor>(),
            ),
        )
    }
    // As a single, the repository resolves the API factory once, so it keeps one AiccAssistantApi
    // and transport for its whole lifetime.
    single<AiccAssistantRepository> { AiccAssistantRepositoryImpl(api = get(), json = get()) }
}
