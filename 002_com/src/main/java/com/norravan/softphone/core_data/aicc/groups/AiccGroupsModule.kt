/*
 * Koin wiring: every resolution of AiccGroupsApi builds a new AiccTransport from the HttpClient
 * named aiccClient, the shared Json and the AiccSessionMonitor. The repository is a single
 * instance, so it resolves the api only once.
 */
package com.norravan.softphone.core_data.aicc.groups

import com.norravan.softphone.core.repository.AiccGroupsRepository
import com.norravan.softphone.core_data.aicc.AiccSessionMonitor
import com.norravan.softphone.core_data.aicc.AiccTransport
import io.ktor.client.HttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module

val aiccGroupsModule = module {

    factory<AiccGroupsApi> {
        AiccGroupsApi(
            AiccTransport(
                client = get<HttpClient>(named("aiccClient")),
                baseUrl = "https://contact-center.example",
                json = get(),
                sessionMonitor = get<AiccSessionMonitor>()
            )
        )
    }

    single<AiccGroupsRepository> {
        AiccGroupsRepositoryImpl(
            api = get<AiccGroupsApi>(),
            json = get()
        )
    }
}
