/*
 * Runs TicketsVM against the real TicketsRepositoryImpl and BaseApi, over a MockEngine that acts
 * as the support desk. A POST to the issue path records the next key in opened and returns it, and
 * the issues path lists every key recorded so far. Any other path gets 404 with an empty object.
 * The single test posts a ticket, waits for the form to close, then reloads and expects the list
 * to hold only that ticket.
 */
package com.norravan.softphone.kmp.presentation.screens

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core_data.network.baseApi.BaseApi
import com.norravan.softphone.kmp.presentation.screens.tickets.TicketsVM
import com.norravan.softphone.kmp.presentation.screens.tickets.TicketsVMEvents
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import com.norravan.softphone.kmp.presentation.screens.tickets.data.TicketsRepositoryImpl
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlin.time.Duration.Companion.seconds

class TicketsVMTest {
    @BeforeTest
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @AfterTest
    fun reset() = Dispatchers.resetMain()

    /**
     * Keys of the tickets posted so far. It is a copy-on-write list because the engine appends to
     * it while the test reads it.
     */
    private val opened = CopyOnWriteArrayList<String>()

    // The support desk: a posted issue gets the next key and is listed afterwards.
    private val support = HttpClient(MockEngine { request ->
        val path = request.url.encodedPath
        val answer = when {
            request.method == HttpMethod.Post && path == "/api/protected/api/support/jira/v2/issue" -> {
                // Keys count up from SUP-1, one per POST, so the test can predict the key of each
                // ticket.
                opened += "SUP-${opened.size + 1}"
                """{"ok":true,"result":"${opened.last()}"}"""
            }
            // Builds a JSON array with one fixed entry per key; with nothing posted it yields an
            // empty result list.
            path == "/api/protected/api/support/jira/issues" -> opened.joinToString(",", """{"ok":true,"result":[""", "]}") {
                """{"id":"$it","summary":"Calls drop","status":{"name":"Open"},"createdAt":"2026-12-14"}"""
            }
            else -> return@MockEngine respond("{}", HttpStatusCode.NotFound)
        }
        respond(answer, HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json"))
    }) { install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) } }

    @Test
    fun `a ticket opened from the form is posted, the form closes and the list shows it`() = runTest {
        // Both the repository and the API run over the mock client, so every request the view
        // model makes reaches the engine above.
        val vm = TicketsVM(TicketsRepositoryImpl(BaseApi(support, "https://base.telecom.example")), FilePickerHelper())

        vm.obtainEvent(TicketsVMEvents.AddNewTicket(summary = "Calls drop", description = "After 30 s"))
        // Under runTest, withTimeout counts virtual time, so the wait is moved to Default to get a
        // real ten-second limit while the state reaches isNeedGoBack.
        val posted = withContext(Dispatchers.Default) { withTimeout(10.seconds) { vm.state.first { it.isNeedGoBack } } }
        // After posting, the view model marks the list as needing a reload, and the engine has
        // recorded exactly one ticket.
        assertEquals(InitStates.NEED_UPDATE, posted.initState)
        assertEquals(listOf("SUP-1"), opened)

        // Reloading must fetch the list; the wait ends only when the state is both INIT and
        // LOADED.
        vm.obtainEvent(TicketsVMEvents.Init)
        val listed = withContext(Dispatchers.Default) {
            withTimeout(10.seconds) { vm.state.first { it.initState == InitStates.INIT && it.loadingState == LoadingStates.LOADED } }
        }
        // The listed ticket carries the key the desk returned and the summary the list gave, and
        // the reload clears isNeedGoBack.
        assertEquals(listOf("SUP-1" to "Calls drop"), listed.tickets.map { it.ticketName to it.summary })
        assertTrue(!listed.isNeedGoBack)
    }
}
