package com.norravan.softphone.core_data.aicc.templates

import com.norravan.softphone.core.repository.AiccEmailTemplatesRepository
import com.norravan.softphone.core_data.aicc.AiccSessionMonitor
import com.norravan.softphone.core_data.aicc.AiccTransport
import io.ktor.client.HttpClient
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin bindings for the e-mail-templates domain: the templates API (a factory over its own
 * [AiccTransport]) and the [AiccEmailTemplatesRepository] singleton. Cross-domain deps
 * are injected via `get()` (the `aiccClient` HttpClient, `Json`, the `AiccSessionMonitor`).
 */
val aiccTemplatesModule: Module = module {
    // A factory builds a new AiccTransport on every resolution. The unnamed get() is resolved by
    // its parameter type.
    factory<AiccEmailTemplatesApi> {
        AiccEmailTemplatesApi(AiccTransport(get<HttpClient>(named("aiccClient")), "https://aicc-api.example", get(), get<AiccSessionMonitor>()))
    }
    // A single repository holds the one API instance resolved when the repository is created.
    single<AiccEmailTemplatesRepository> {
        AiccEmailTemplatesRepositoryImpl(get<AiccEmailTemplatesApi>(), get<Json>())
    }
}
