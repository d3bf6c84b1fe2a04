/*
 * Builds the app's AICC HTTP stack over a MockEngine, keeps the auth DataStore in a temporary
 * directory, and drives AiccEmailTemplatesVM through loading, editing and saving one template. The
 * engine records every request. It answers list calls with the current name and answers a PUT with
 * the saved template. Together, the final state and the recorded PUT show what was sent and that
 * the list was fetched again.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.norravan.softphone.core.repository.AiccSessionAccounts
import com.norravan.softphone.PlainEncryption
import com.norravan.softphone.core_data.aicc.AiccSessionMonitor
import com.norravan.softphone.core_data.aicc.AiccTransport
import com.norravan.softphone.core_data.aicc.createAiccHttpClient
import com.norravan.softphone.core_data.aicc.templates.AiccEmailTemplatesApi
import com.norravan.softphone.core_data.aicc.templates.AiccEmailTemplatesRepositoryImpl
import com.norravan.softphone.core_data.cookie.CookieHostAllowlist
import com.norravan.softphone.core_data.cookie.platformCookieHosts
import com.norravan.softphone.core_data.local.dataStore.authDataStore.AuthDataStoreImpl
import com.norravan.softphone.kmp.presentation.screens.contactCenter.templates.AiccEmailTemplatesVM
import com.norravan.softphone.kmp.presentation.screens.contactCenter.templates.AiccTemplatesToast
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.request.HttpRequestData
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.content.TextContent
import io.ktor.http.headersOf
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import okio.Path.Companion.toPath
import kotlin.io.path.createTempDirectory
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** Editing an e-mail template through the screen's view model, over the app's AICC client and a MockEngine. */
class AiccEmailTemplatesVMTest {
    private val dir = createTempDirectory("aicc-templates").toFile()
    private val seen = mutableListOf<HttpRequestData>()

    @AfterTest
    fun cleanUp() {
        // Removes the DataStore file written during the test.
        dir.deleteRecursively()
    }

    /**
     * Polls every 10 ms; a check that stays false ends in a timeout exception after 5 seconds.
     */
    private suspend fun until(check: () -> Boolean) = withTimeout(5_000) { while (!check()) delay(10) }

    @Test
    fun `a template opened in the editor is saved with its new name and text, then the list reloads`() = runBlocking {
        val json = Json { ignoreUnknownKeys = true; isLenient = true }
        // Shared with the engine: a PUT switches it, so only a list fetched after the save can
        // show Greeting.
        var name = "Welcome"
        val engine = MockEngine { request ->
            seen += request
            val body = if (request.method == HttpMethod.Put) {
                name = "Greeting"
                """{"ok":true,"result":{"id":"t1","name":"Greeting","html":"<p>Hello there</p>"}}"""
            } else {
                """{"ok":true,"result":[{"id":"t1","name":"$name","html":"<p>Hi</p>"}]}"""
            }
            respond(body, headers = headersOf(HttpHeaders.ContentType, "application/json"))
        }
        val store = AuthDataStoreImpl(
            PreferenceDataStoreFactory.createWithPath(produceFile = { dir.resolve("auth.preferences_pb").absolutePath.toPath() }),
            PlainEncryption,
        )
        val client = createAiccHttpClient(engine, json, store, CookieHostAllowlist(platformCookieHosts()), false)
        val repository = AiccEmailTemplatesRepositoryImpl(
            AiccEmailTemplatesApi(AiccTransport(client, "https://aicc-api.example", json, AiccSessionMonitor())),
            json,
        )
        val accounts = object : AiccSessionAccounts {
            override fun accounts() = flowOf<String?>("acc-1")
        }
        val vm = AiccEmailTemplatesVM(repository, accounts)

        until { vm.state.value.loaded }
        val template = vm.state.value.templates.single()
        vm.openEdit(template)
        // The padded name is expected to reach the server trimmed, as the body check below
        // requires.
        vm.onNameChange("  Greeting ")
        vm.onBodyChange("Hello there")
        vm.submitEditor()

        // Waits for the editor to close and for a reloaded list, which only carries Greeting after
        // the PUT.
        until { vm.state.value.editor == null && vm.state.value.templates.single().name == "Greeting" }
        // single also asserts that exactly one PUT was sent.
        val put = seen.single { it.method == HttpMethod.Put }
        assertEquals("/connector-api/api/v1/email/templates/t1", put.url.encodedPath)
        // Parsing and re-serialising the body gives compact JSON, so the substring checks do not
        // depend on the client's spacing.
        val sent = json.parseToJsonElement((put.body as TextContent).text).toString()
        assertTrue(sent.contains("\"name\":\"Greeting\"") && sent.contains("Hello there"), sent)
        assertEquals(AiccTemplatesToast.SAVED, vm.state.value.toast)
    }
}
