package com.norravan.softphone.core_data.aicc.monitoring

import com.norravan.softphone.core.repository.AiccMonitoringRepository
import com.norravan.softphone.core_data.aicc.AiccTransport

import io.ktor.client.HttpClient

import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin wiring for the AICC monitoring slice.
 *
 * The [AiccMonitoringRepository] is a `single`; the [AiccMonitoringApi] it uses is a `factory`.
 * Both use the `aiccClient` HTTP client.
 */
val aiccMonitoringModule = module {
    factory {
        val client = get<HttpClient>(named("aiccClient"))
        // Both base URLs here must stay equal so snapshot and version reach the same host.
        AiccMonitoringApi(
            client = client,
            baseUrl = "https://ai-contactcenter.example",
            json = get(),
            sessionMonitor = get(),
            // Transport for the /version call, built over the same client.
            transport = AiccTransport(
                client = client,
                baseUrl = "https://ai-contactcenter.example",
                json = get(),
                sessionMonitor = get(),
            ),
        )
    }

    // The factory is resolved once, when this single is built. The repository then keeps that one
    // api instance.
    single<AiccMonitoringRepository> { AiccMonitoringRepositoryImpl(get()) }
}
