/*
 * Checks two reads the app makes from the back office, who read a message and a message's reply
 * chain, against a Ktor MockEngine that picks its answer by the end of the request path. The reads
 * test binds a messages repository in global Koin for BackofficeMessagesFeature to find, so Koin
 * is stopped after every test. The chain test builds the use case directly over the rooms
 * repository. Interfaces the code should not touch are proxies that throw on any call. Remote
 * config reports a successful fetch with every flag off.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.repository.BackofficeMessagesRepository
import com.norravan.softphone.core.service.remoteConfig.RemoteConfig
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.services.remoteConfig.FetchingStatuses
import com.norravan.softphone.core.services.remoteConfig.RemoteConfigData
import com.norravan.softphone.core.useCase.matrix.GetBackofficeReplyChainUseCase
import com.norravan.softphone.core_data.local.dataStore.settingsDataStore.SettingsDataStore
import com.norravan.softphone.core_data.repository.BackofficeMessagesRepositoryImpl
import com.norravan.softphone.core_data.repository.BackofficeRoomsRepositoryImpl
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeMessagesFeature
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeStatusLabels
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.backofficeStatusLine
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import java.lang.reflect.Proxy
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/** Who read a message and a message's reply chain, from the back office as the app asks for them. */
class BackofficeReadsAndChainTest {
    /**
     * The engine matches only the end of the path, so this id does not choose the answer; it only
     * has to be passed the way the app passes a room id.
     */
    private val catalogRoom = "0f8fad5b-d9cb-469f-a165-70867728950e"

    // The back office: a message's reads, and a root with one reply.
    private val http = HttpClient(MockEngine { request ->
        val path = request.url.encodedPath
        // Any path ending in neither "/reads" nor "/reply-chain" gets a 404 with an empty object,
        // so a request the test did not plan for fails.
        val body = when {
            // One reader and one unread user, whose status at sending has status id 2 with no name
            // and no time.
            path.endsWith("/reads") -> """{"logSince":"2026-12-01T00:00:00Z","beforeLog":false,
                "readers":[{"userId":"@agent:chat.example","name":"Support Agent","readAt":"2026-12-15T09:00:00Z"}],
                "unread":[{"userId":"@anna:chat.example","name":"Anna","statusAtSend":{"statusId":2,"name":null,"since":null}}]}"""
            // A root and one reply whose "m.relates_to" points back at the root. ${'$'} writes a
            // literal dollar sign inside the raw string.
            path.endsWith("/reply-chain") -> """{"events":[
                {"event_id":"${'$'}root","sender":"@agent:chat.example","type":"m.room.message","origin_server_ts":1,"content":{"msgtype":"m.text","body":"Hello"}},
                {"event_id":"${'$'}r1","sender":"@tester:chat.example","type":"m.room.message","origin_server_ts":2,
                 "content":{"msgtype":"m.text","body":"My bill","m.relates_to":{"m.in_reply_to":{"event_id":"${'$'}root"}}}}]}"""
            else -> return@MockEngine respond("{}", HttpStatusCode.NotFound)
        }
        // The content type header marks the body as JSON for the client's decoding.
        respond(body, HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json"))
    })

    /**
     * Both repositories below take this config; getConfig builds a new data object on each call.
     */
    private val remoteConfig = object : RemoteConfig {
        override fun loadConfig() = Unit
        override fun getConfig(): RemoteConfigData = RemoteConfigData(
            MutableStateFlow(FetchingStatuses.SUCCESSFUL), isEsiaEnable = false, isNewYear = false,
            isVoipPriceEnabled = false, isVPNObserverEnable = false, rustoreInAppUpdateAvailable = false,
            googlePlayInAppUpdateAvailable = false, appGalleryInAppUpdateAvailable = false,
            isRoamingCalc2Enabled = false, isEsimAddingEnabled = false, isChangeRoamingContentTypeEnabled = false,
            isQrAuthEnabled = false, isQrLoginEnabled = false, isLegacyA2pSmsSendEnabled = false,
        )
    }

    /**
     * Reified T gives the interface class at the call site; any call on the proxy throws with the
     * method's name.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> error(method.name) } as T

    /**
     * startKoin throws when a global Koin is already running, so stopping it here lets the next
     * test start its own.
     */
    @AfterTest
    fun stop() = stopKoin()

    @Test
    fun `a message's readers and those who have not read it come from the back office, the status at sending without its time`() = runBlocking {
        // The feature's constructor takes no messages repository, so the repository is bound in
        // global Koin before the feature is built.
        startKoin { modules(module { single<BackofficeMessagesRepository> { BackofficeMessagesRepositoryImpl(http, remoteConfig) } }) }
        // Reading who read a message must not touch SIP; the throwing proxy fails the test if it
        // does.
        val feature = BackofficeMessagesFeature(unused<SipManager>(), CoroutineScope(Dispatchers.Default))

        val reads = feature.messageReads(catalogRoom, "\$m1")

        assertEquals(listOf("Support Agent"), reads.readers.map { it.name })
        // cachedReads returns a pair whose second part equals the fetched reads, which shows the
        // fetch filled the cache.
        assertEquals(reads, feature.cachedReads(catalogRoom, "\$m1")?.second)
        // The labels are positional; the template's {status} and {time} are filled in when the
        // time is included.
        val labels = BackofficeStatusLabels("online", "busy", "offline", "custom", "unknown", "{status} since {time}",
            "set by hand", "disconnected", "here", "away", "gone")
        val unread = reads.unread.single()
        // Status id 2 with no name maps to the "busy" label and comes back as "Busy". With
        // includeSince false, the template with {time} is not used, so now as 0L has no effect.
        assertEquals("Busy", backofficeStatusLine(unread.statusAtSend, null, labels, 0L, includeSince = false))
    }

    @Test
    fun `a reply chain holds the root and its replies in order`() = runBlocking {
        // The settings store is a throwing proxy, so building the chain must not read settings.
        val chain = GetBackofficeReplyChainUseCase(BackofficeRoomsRepositoryImpl(http, remoteConfig, unused<SettingsDataStore>()))

        // The chain is asked for by back office room, Matrix room and root event; the result is
        // nullable, and !! fails the test on null.
        val messages = chain(catalogRoom, "!support:chat.example", "\$root")!!

        // The root comes first and the reply after it, matching their server timestamps of 1 and
        // 2.
        assertEquals(listOf("Hello", "My bill"), messages.map { it.content })
    }
}
