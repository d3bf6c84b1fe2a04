/*
 * Checks loadMoreSearch against a SipManager whose Matrix search filters the five fixed hits and
 * returns them two at a time, with the batch token read as a numeric offset. The state is seeded
 * as if a first page had already been shown. The test then asks for more and checks the merged
 * hits, the cleared token and the one request sent. A second call with a failing token shows what
 * a failed page leaves behind.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import com.norravan.softphone.core.model.matrix.MatrixSearchHit
import com.norravan.softphone.core.model.matrix.MatrixSearchOrder
import com.norravan.softphone.core.model.matrix.MatrixSearchPage
import com.norravan.softphone.core.service.sip.SipManager
import kotlinx.coroutines.runBlocking
import java.lang.reflect.Proxy
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class BackofficeMessageSearchTest {
    private val messages = listOf(
        MatrixSearchHit("e1", "!support", "@agent", 1, "How can we help?"),
        MatrixSearchHit("e2", "!support", "@tester", 2, "help with the invoice"),
        MatrixSearchHit("e3", "!support", "@agent", 3, "glad to help"),
        MatrixSearchHit("e4", "!sales", "@agent", 4, "help the client"),
        MatrixSearchHit("e5", "!support", "@agent", 5, "helpful notes"),
    )

    /** The homeserver's search over [messages]: the query, rooms and senders filter; pages of two, the batch is the offset. */
    private val requests = mutableListOf<String>()
    /**
     * Any SipManager method other than the one overridden below throws with its own name, so an
     * unexpected call from the feature fails the test visibly.
     */
    private val unused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SipManager::class.java)) { _, method, _ -> error(method.name) } as SipManager
    private val sip = object : SipManager by unused {
        override suspend fun searchMatrixMessages(
            query: String,
            roomIds: List<String>,
            orderBy: MatrixSearchOrder,
            nextBatch: String?,
            senderIds: List<String>,
            containsUrl: Boolean?,
        ): Result<MatrixSearchPage> {
            // Records query, token and senders for each call; the later assertion shows the query
            // arrives trimmed and the sender filter as a one-element list.
            requests += "$query $nextBatch $senderIds"
            if (nextBatch == "broken") return Result.failure(IllegalStateException("offline"))
            val found = messages.filter { it.roomId in roomIds && it.body.contains(query) && (senderIds.isEmpty() || it.senderId in senderIds) }
            val from = nextBatch?.toInt() ?: 0
            // With the seeded filters the search keeps e1, e3 and e5; offset 1 yields e3 and e5,
            // and 1 + 2 = 3 is not below 3 found, so no next token comes back.
            return Result.success(MatrixSearchPage(found.drop(from).take(2), found.size.toLong(), setOf(query), (from + 2).takeIf { it < found.size }?.toString()))
        }
    }

    @Test
    fun `more results come with the same filters from the page token, known hits are not repeated, and a failed page ends the paging`() = runBlocking {
        val feature = BackofficeMessagesFeature(sip, this)
        val state = BackofficeMessageSearchState().apply {
            query = " help "
            senderId = "@agent"
            serverHits = listOf(messages[0], messages[2])
            nextBatch = "1"
        }
        loadMoreSearch(state, feature, listOf("!support"))
        // e3 arrived again in the page but is listed once, since it was already among the seeded
        // hits.
        assertEquals(listOf("e1", "e3", "e5"), state.serverHits?.map { it.eventId })
        assertNull(state.nextBatch)
        assertEquals(listOf("help 1 [@agent]"), requests)

        state.nextBatch = "broken"
        // This token makes the search fail, so the state must keep its hits and drop the token.
        loadMoreSearch(state, feature, listOf("!support"))
        assertNull(state.nextBatch)
        assertEquals(listOf("e1", "e3", "e5"), state.serverHits?.map { it.eventId })
    }
}
