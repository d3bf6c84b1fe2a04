/*
 * Koin wiring for the e-mail API and repository. The API is a factory, so each resolution wraps
 * the named AICC client in a new AiccTransport.
 */
package com.norravan.softphone.core_data.aicc.email

import com.norravan.softphone.core.repository.AiccEmailRepository
import com.norravan.softphone.core_data.aicc.AiccSessionMonitor
import com.norravan.softphone.core_data.aicc.AiccTransport
import io.ktor.client.HttpClient
import kotlinx.serialization.json.Json
import org.koin.core.qualifier.named
import org.koin.dsl.module

/** E-mail replies, signatures and attachments. */
val aiccEmailModule = module {
    factory {
        AiccEmailApi(
            AiccTransport(
                client = get<HttpClient>(named("aiccClient")),
                baseUrl = "https://contact-center.example",
                json = get<Json>(),
                sessionMonitor = get<AiccSessionMonitor>(),
            ),
        )
    }
    // Created once, with its two constructor arguments resolved by type from the container.
    single<AiccEmailRepository> { AiccEmailRepositoryImpl(get(), get()) }
}
