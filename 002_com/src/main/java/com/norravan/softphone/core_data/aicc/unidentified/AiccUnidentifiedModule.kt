/*
 * Registers the unidentified-contacts data layer in Koin: the API is built fresh per request over
 * a transport that uses the named aiccClient HttpClient, while the repository is kept as one
 * instance.
 */
package com.norravan.softphone.core_data.aicc.unidentified

import com.norravan.softphone.core.repository.AiccUnidentifiedRepository
import com.norravan.softphone.core_data.aicc.AiccSessionMonitor
import com.norravan.softphone.core_data.aicc.AiccTransport
import io.ktor.client.HttpClient
import kotlinx.serialization.json.Json
import org.koin.core.qualifier.named
import org.koin.dsl.module

val aiccUnidentifiedModule = module {
    factory {
        AiccUnidentifiedApi(
            AiccTransport(
                get<HttpClient>(named("aiccClient")),
                "https://ai-contactcenter.example",
                get<Json>(),
                get<AiccSessionMonitor>(),
            ),
        )
    }
    // Kept single so that one cached room list and one change stream are shared; the two get()
    // calls resolve the API factory and the Json.
    single<AiccUnidentifiedRepository> {
        AiccUnidentifiedRepositoryImpl(get(), get())
    }
}
