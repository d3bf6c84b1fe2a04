/*
 * Checks AiccTagsRepositoryImpl's cached catalog and its roomTagsChanged flow against a MockEngine
 * that ignores the request and replies with whatever the mutable answer lambda gives. Each step
 * reassigns answer before the call it feeds. The steps run in this order: refresh, create, a
 * failed refresh, delete, then bind.
 */
package com.norravan.softphone.core_data.aicc

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core_data.aicc.tags.AiccTagsApi
import com.norravan.softphone.core_data.aicc.tags.AiccTagsRepositoryImpl
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNotNull

/** The tag catalog through the tags API and transport; the server is a MockEngine. */
class AiccTagsRepositoryTest {
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun `the catalog follows refresh, create and delete, keeps its list on a failed refresh, and bind reports the room's tags`() = runBlocking {
        // The lambda is read at request time, so reassigning it changes the next response without
        // rebuilding the engine.
        var answer: () -> Pair<HttpStatusCode, String> = {
            HttpStatusCode.OK to """{"ok":true,"result":{"tags":[{"id":"t1","name":"VIP","color":"#f00"}]}}"""
        }
        val engine = MockEngine { _ ->
            val (status, body) = answer()
            respond(body, status, headersOf(HttpHeaders.ContentType, "application/json"))
        }
        // The engine answers every URL, so the base URL here only has to be well formed.
        val transport = AiccTransport(HttpClient(engine), "https://ai-contactcenter.example", json, AiccSessionMonitor())
        val repository = AiccTagsRepositoryImpl(AiccTagsApi(transport), json, Dispatchers.Unconfined)

        assertIs<AiccResult.Success<*>>(repository.refresh())
        assertEquals(listOf("VIP"), repository.catalog.value.tags?.map { it.name })

        answer = { HttpStatusCode.OK to """{"ok":true,"result":{"id":"t2","name":"Spam","color":"#000"}}""" }
        assertIs<AiccResult.Success<*>>(repository.create("Spam", "#000"))
        // create appends t2 after t1 in the cached catalog instead of replacing the list.
        assertEquals(listOf("t1", "t2"), repository.catalog.value.tags?.map { it.id })

        answer = { HttpStatusCode.InternalServerError to """{"ok":false}""" }
        // A 500 reply with ok false must surface as a Failure.
        assertIs<AiccResult.Failure>(repository.refresh())
        // The failed refresh keeps the cached tags as they were.
        assertEquals(listOf("t1", "t2"), repository.catalog.value.tags?.map { it.id })
        // The failure is recorded alongside those tags.
        assertNotNull(repository.catalog.value.failure)

        answer = { HttpStatusCode.OK to """{"ok":true,"result":{"deleted":1}}""" }
        assertEquals(1, assertIs<AiccResult.Success<Int>>(repository.delete(listOf("t1"))).value)
        // The reply carries only a deleted count, so the repository itself drops t1 from the
        // cached list.
        assertEquals(listOf("t2"), repository.catalog.value.tags?.map { it.id })

        answer = { HttpStatusCode.OK to """{"ok":true,"result":{"roomId":"r1","tagIds":["t2"]}}""" }
        // Collection starts before bind in an unconfined coroutine, so bind's emission cannot be
        // missed.
        val change = async(Dispatchers.Unconfined) { repository.roomTagsChanged.first() }
        assertIs<AiccResult.Success<*>>(repository.bind("r1", "t2"))
        assertEquals(listOf("t2"), change.await().tagIds)
    }
}
