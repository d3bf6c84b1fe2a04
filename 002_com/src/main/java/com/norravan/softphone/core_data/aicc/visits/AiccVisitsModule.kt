package com.norravan.softphone.core_data.aicc.visits

import com.norravan.softphone.core.repository.AiccWidgetVisitsRepository
import com.norravan.softphone.core_data.aicc.AiccSessionMonitor
import com.norravan.softphone.core_data.aicc.AiccTransport
import io.ktor.client.HttpClient
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin module of the visits slice. It binds the [AiccWidgetVisitsRepositoryImpl]
 * behind the [AiccWidgetVisitsRepository] interface.
 *
 * The api consumes the shared `"aiccClient"` [HttpClient], [Json] and
 * [AiccSessionMonitor], and takes the AICC origin.
 *
 * The repository is a `single`: it holds only the stateless [AiccWidgetVisitsApi]
 * and the shared [Json], so one instance is safe.
 */
val aiccVisitsModule: Module = module {
    // Factory (not single): the api is a thin stateless wrapper over its
    // transport, so a fresh one per injection costs nothing.
    factory {
        // Each api gets its own transport, but every transport wraps the same shared "aiccClient"
        // client. The base URL is only the origin; the paths add the api prefix.
        AiccWidgetVisitsApi(
            transport = AiccTransport(
                client = get(named("aiccClient")),
                baseUrl = "https://contact-center.example",
                json = get(),
                sessionMonitor = get(),
            )
        )
    }

    single<AiccWidgetVisitsRepository> {
        // get() resolves the factory above once, so this single keeps that one api instance for
        // its whole lifetime.
        AiccWidgetVisitsRepositoryImpl(
            api = get(),
            json = get(),
        )
    }
}
