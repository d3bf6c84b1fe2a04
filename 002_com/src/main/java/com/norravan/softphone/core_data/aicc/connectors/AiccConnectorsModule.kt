/*
 * Koin wiring for the connectors, phone-number and Telegram APIs and their repository. The first
 * two APIs sit on the named AICC client behind an AiccTransport, while the Telegram API takes the
 * generic client and the JSON config directly.
 */
package com.norravan.softphone.core_data.aicc.connectors

import com.norravan.softphone.core.repository.AiccConnectorsRepository
import com.norravan.softphone.core_data.aicc.AiccSessionMonitor
import com.norravan.softphone.core_data.aicc.AiccTransport
import io.ktor.client.HttpClient
import kotlinx.serialization.json.Json
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Builds a new transport on each call, so each factory resolution gets its own.
 */
private fun Scope.connectorsTransport(): AiccTransport = AiccTransport(
    client = get<HttpClient>(named("aiccClient")),
    baseUrl = "https://contact-center.example",
    json = get<Json>(),
    sessionMonitor = get<AiccSessionMonitor>(),
)

/** Connectors, their phone numbers and the Telegram token check (plain client, outside AICC). */
val aiccConnectorsModule = module {
    factory { AiccConnectorsApi(connectorsTransport()) }
    factory { AiccPhoneNumbersApi(connectorsTransport()) }
    factory { AiccTelegramApi(get<HttpClient>(named("genericClient")), get<Json>()) }
    // One repository for the app, with its four constructor arguments resolved by type.
    single<AiccConnectorsRepository> { AiccConnectorsRepositoryImpl(get(), get(), get(), get()) }
}
