/*
 * Checks the AICC e-mail template path: the repository calls AiccEmailTemplatesApi, which calls
 * AiccTransport, which sends through the client from createAiccHttpClient to a MockEngine. The
 * engine records each request in seen and replies with whatever the mutable answer lambda returns.
 * One test runs four steps in order, sharing the client, cookie store and session monitor, so the
 * request at index 0 and the monitor's count depend on that order.
 */
package com.norravan.softphone.core_data

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplate
import com.norravan.softphone.core.utils.Encryption
import com.norravan.softphone.core_data.aicc.AiccSessionMonitor
import com.norravan.softphone.core_data.aicc.AiccTransport
import com.norravan.softphone.core_data.aicc.createAiccHttpClient
import com.norravan.softphone.core_data.aicc.templates.AiccEmailTemplatesApi
import com.norravan.softphone.core_data.aicc.templates.AiccEmailTemplatesRepositoryImpl
import com.norravan.softphone.core_data.cookie.CookieHostAllowlist
import com.norravan.softphone.core_data.cookie.platformCookieHosts
import com.norravan.softphone.core_data.local.dataStore.authDataStore.AuthDataStoreImpl
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.request.HttpRequestData
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.TextContent
import io.ktor.http.headersOf
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okio.Path.Companion.toPath
import java.io.IOException
import java.util.Base64
import kotlin.io.path.createTempDirectory
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

/**
 * Creating an e-mail template through the client the app builds for AICC (createAiccHttpClient),
 * AiccTransport and the repository, and the transport's failures; the servers are a MockEngine.
 */
class AiccJobsTest {
    /**
     * The same Json goes to the client, the transport and the repository; ignoreUnknownKeys skips
     * reply fields the models lack.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }
    /**
     * Each test instance gets its own temporary directory for the auth preferences file, and
     * cleanUp deletes it after every test.
     */
    private val dir = createTempDirectory("aicc-test").toFile()
    private val seen = mutableListOf<HttpRequestData>()

    @AfterTest
    fun cleanUp() {
        dir.deleteRecursively()
    }

    /**
     * Base64 in encrypt and back in decrypt, so whatever the auth store writes reads back
     * unchanged; the key calls report success and no key info.
     */
    private object Reversible : Encryption {
        override fun encrypt(data: String, allowUnencrypted: Boolean): String =
            Base64.getEncoder().encodeToString(data.encodeToByteArray())
        override fun decrypt(encryptedData: String): String = Base64.getDecoder().decode(encryptedData).decodeToString()
        override fun deleteKey(alias: String): Boolean = true
        override fun isKeyStoreAvailable(): Boolean = true
        override fun getKeyInfo(alias: String): String? = null
    }

    @Test
    fun `a new e-mail template is posted with the session cookie, and a refusal, a 401 and a network fault become failures`() = runBlocking {
        val store = AuthDataStoreImpl(
            PreferenceDataStoreFactory.createWithPath(produceFile = { dir.resolve("auth.preferences_pb").absolutePath.toPath() }),
            Reversible,
        )
        // Saved before any request so the first POST can carry it; the first assertion block
        // expects this pair in that request's Cookie header.
        store.saveCookies(setOf("sdcs=s3cret"))
        // A var so later steps can change the server's reply without a new engine; the first reply
        // is an ok envelope holding template t2.
        var answer: () -> Pair<HttpStatusCode, String> = {
            HttpStatusCode.OK to """{"ok":true,"result":{"id":"t2","name":"Bye","html":"<p>Bye</p>"}}"""
        }
        val engine = MockEngine { request ->
            seen += request
            // Any path ending in /down throws instead of answering, which is how the last step
            // gets a transport-level fault.
            if (request.url.encodedPath.endsWith("/down")) throw IOException("connection reset")
            val (status, body) = answer()
            respond(body, status, headersOf(HttpHeaders.ContentType, "application/json"))
        }
        // Counts 401 responses seen by the transport; the assertions read it directly.
        val monitor = AiccSessionMonitor()
        // The client takes cookies from store, filtered by
        // CookieHostAllowlist(platformCookieHosts()); the asserted Cookie header shows
        // aicc-api.example passes that filter.
        val client = createAiccHttpClient(engine, json, store, CookieHostAllowlist(platformCookieHosts()), false)
        val transport = AiccTransport(client, "https://aicc-api.example", json, monitor)
        val repository = AiccEmailTemplatesRepositoryImpl(AiccEmailTemplatesApi(transport), json)

        val created = assertIs<AiccResult.Success<AiccEmailTemplate>>(repository.create("Bye", "<p>Bye</p>"))
        assertEquals("t2", created.value.id)
        assertEquals(HttpMethod.Post to "/connector-api/api/v1/email/templates", seen[0].method to seen[0].url.encodedPath)
        // The body holds only name and html, in that order.
        assertEquals("""{"name":"Bye","html":"<p>Bye</p>"}""", (seen[0].body as TextContent).text)
        assertTrue(seen[0].headers[HttpHeaders.Cookie].orEmpty().contains("sdcs=s3cret"))

        // Status 200 with ok false still fails: the repository maps it to AiccFailure.Unexpected,
        // not Success.
        answer = { HttpStatusCode.OK to """{"ok":false,"msg":"template name taken"}""" }
        assertIs<AiccFailure.Unexpected>(assertIs<AiccResult.Failure>(repository.create("Bye", "x")).failure)

        // A 401 maps to Unauthorized and bumps the monitor; the count is 1 because both earlier
        // replies were 200.
        answer = { HttpStatusCode.Unauthorized to """{"ok":false}""" }
        assertIs<AiccFailure.Unauthorized>(assertIs<AiccResult.Failure>(repository.templates()).failure)
        assertEquals(1, monitor.unauthorizedResponses.value)

        // get on /down makes the engine throw IOException, which comes back as AiccFailure.Network
        // inside a Failure rather than as a thrown exception.
        val down = AiccTransport(client, "https://aicc-api.example", json, monitor).get("/down")
        assertIs<AiccFailure.Network>(assertIs<AiccResult.Failure>(down).failure)
        // Ends the runBlocking block with Unit so the test returns Unit and not the last
        // assertion's value.
        Unit
    }
}
