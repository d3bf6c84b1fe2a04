/*
 * Wires the live AICC feed into Koin as one shared AiccCentrifugoClient. It gets a websocket URL
 * from aiccLiveSocketUrl and a connector whose Ktor client comes from createAiccLiveHttpClient. It
 * also gets an on/off flow from the AICC_REALTIME safety switch, the session accounts and a clock.
 */
package com.norravan.softphone.core_data.aicc.live

import com.norravan.softphone.core.model.aicc.live.AiccLiveFeed
import com.norravan.softphone.core.repository.AiccSessionAccounts
import com.norravan.softphone.core.safety.SafetySwitch
import com.norravan.softphone.core.safety.SafetySwitches
import com.norravan.softphone.core.utils.currentTimeMillis
import com.norravan.softphone.core_data.aicc.AiccRequestPolicyPlugin
import com.norravan.softphone.core_data.aicc.createAiccPlatformEngine
import com.norravan.softphone.core_data.cookie.CookieHostAllowlist
import com.norravan.softphone.core_data.cookie.AddCookiesPlugin
import com.norravan.softphone.core_data.cookie.hostOfUrl
import com.norravan.softphone.core_data.local.dataStore.authDataStore.AuthDataStore

import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.websocket.WebSockets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

import org.koin.core.module.Module
import org.koin.dsl.module

private const val AICC_LIVE_PRODUCTION_HOST = "ai-contactcenter.example"
const val AICC_LIVE_PRODUCTION_URL: String = "wss://ws-gateway.example/connection/websocket"
/**
 * Returns the production socket URL only when isKompaas is false and the host of
 * aiContactCenterUrl equals AICC_LIVE_PRODUCTION_HOST; otherwise it returns null.
 */
internal fun aiccLiveSocketUrl(
    isKompaas: Boolean,
    aiContactCenterUrl: String,
): String? =
    AICC_LIVE_PRODUCTION_URL.takeUnless {
        isKompaas || hostOfUrl(aiContactCenterUrl) != AICC_LIVE_PRODUCTION_HOST
    }
internal fun createAiccLiveHttpClient(
    engine: HttpClientEngine,
    authDataStore: AuthDataStore,
    hostAllowlist: CookieHostAllowlist,
): HttpClient = HttpClient(engine) {
    // Non-2xx responses are returned instead of thrown, and redirects are not followed.
    expectSuccess = false
    followRedirects = false
    install(WebSockets)
    install(AiccRequestPolicyPlugin)
    // Cookies are added by AddCookiesPlugin, limited by the injected host allowlist and auth
    // store.
    install(AddCookiesPlugin) {
        this.hostAllowlist = hostAllowlist
        this.authDataStore = authDataStore
    }
}
val aiccLiveModule: Module =
    module {
        single<AiccLiveFeed> {
            AiccCentrifugoClient(
                scope = CoroutineScope(SupervisorJob() + Dispatchers.Default.limitedParallelism(1)),
                url = aiccLiveSocketUrl(
                    isKompaas = false,
                    aiContactCenterUrl = "https://ai-contactcenter.example",
                ),
                connector = KtorAiccLiveConnector(
                    client = createAiccLiveHttpClient(
                        engine = createAiccPlatformEngine(),
                        authDataStore = get(),
                        hostAllowlist = get(),
                    ),
                ),
                enabled = SafetySwitches.state
                    .map { it.isEnabled(SafetySwitch.AICC_REALTIME) }
                    .distinctUntilChanged(),
                accounts = get<AiccSessionAccounts>().accounts(),
                clock = { currentTimeMillis() },
            )
        }
    }
