/*
 * Koin wiring for tag data: each AiccTagsApi request gets a new transport on the named AICC HTTP
 * client, while one shared repository serves every caller.
 */
package com.norravan.softphone.core_data.aicc.tags

import com.norravan.softphone.core.repository.AiccTagsRepository
import com.norravan.softphone.core_data.aicc.AiccSessionMonitor
import com.norravan.softphone.core_data.aicc.AiccTransport
import io.ktor.client.HttpClient
import kotlinx.serialization.json.Json
import org.koin.core.qualifier.named
import org.koin.dsl.module

val aiccTagsModule = module {
    factory {
        AiccTagsApi(
            AiccTransport(
                client = get<HttpClient>(named("aiccClient")),
                baseUrl = "https://ai-contactcenter.example",
                json = get<Json>(),
                sessionMonitor = get<AiccSessionMonitor>(),
            ),
        )
    }
    // Single, so every caller reads the same catalog and room tag stream; the two gets resolve
    // AiccTagsApi and Json.
    single<AiccTagsRepository> { AiccTagsRepositoryImpl(get(), get()) }
}
