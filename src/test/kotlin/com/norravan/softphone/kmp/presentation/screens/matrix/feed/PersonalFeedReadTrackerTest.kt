/*
 * Tests the personal feed read tracker against a fake read source, and the SIP-backed read source
 * against a proxied SipManager. Source reports one room "!r" holding three loaded messages e1, e2
 * and e3 at 1000, 2000 and 3000, a receipt the test sets, and a map of timestamps for events
 * outside that list. The first test follows the tracker's call order: resolve, then
 * fetchMissingTimestamps for receipts it could not place, then cachedResult, then markLocallyRead.
 * The second test checks how a receipt on a non-message event gets its time.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.feed

import com.norravan.softphone.core.model.matrix.BackofficeFeedItem
import com.norravan.softphone.core.model.matrix.MatrixEventLookup
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.model.matrix.MatrixTimelinePage
import com.norravan.softphone.core.model.matrix.MessageType
import com.norravan.softphone.core.service.sip.SipManager
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class PersonalFeedReadTrackerTest {
    /**
     * The own user is fixed and markRead always reports success, so results depend only on the
     * receipt and the timestamp map.
     */
    private class Source(var receipt: String?, val timestamps: Map<String, Long>) : PersonalFeedReadSource {
        override fun ownUserId() = "@me:hs"
        override suspend fun knownRoomIds() = setOf("!r")
        override suspend fun ownReceiptEventId(roomId: String, userId: String) = receipt
        override suspend fun loadedMessages(roomId: String) = listOf("e1" to 1000L, "e2" to 2000L, "e3" to 3000L).map { (id, t) ->
            MatrixMessage(id = id, roomId = roomId, senderId = "@ann:hs", senderDisplayName = null, content = id, timestamp = t, type = MessageType.TEXT)
        }
        override suspend fun eventTimestamp(roomId: String, eventId: String) = timestamps[eventId]
        override suspend fun markRead(roomId: String, eventId: String) = true
    }

    private val items = listOf("e1", "e2", "e3").map { BackofficeFeedItem(eventId = it, direction = "in", matrixRoomId = "!r") }

    @Test
    fun `items after the own receipt are unread, an unknown receipt is looked up first, local reads count`() = runBlocking {
        val loaded = PersonalFeedReadTracker(Source(receipt = "e2", timestamps = emptyMap()))
        // The receipt e2 is at 2000, and only e3 at 3000 comes after it, so the unread set is
        // {e3}.
        assertEquals(setOf("e3"), loaded.resolve(items, reload = false).unreadEventIds)

        // A receipt outside the loaded events leaves the rest pending until its time is known.
        val tracker = PersonalFeedReadTracker(Source(receipt = "x", timestamps = mapOf("x" to 2500L)))
        val pending = tracker.resolve(items, reload = false)
        assertTrue(pending.hasPendingChecks)
        assertEquals(mapOf("!r" to "x"), pending.missingReceipts)
        // The lookup finds "x" at 2500 in the map, so e3 at 3000 stays unread while e2 at 2000 and
        // e1 at 1000 count as read.
        assertTrue(tracker.fetchMissingTimestamps(pending.missingReceipts))
        val settled = tracker.cachedResult(items)
        assertFalse(settled.hasPendingChecks)
        assertEquals(setOf("e3"), settled.unreadEventIds)

        // Marking e3 read locally empties the unread set without any new receipt from the source.
        tracker.markLocallyRead(items[2])
        assertEquals(emptySet(), tracker.cachedResult(items).unreadEventIds)
    }

    @Test
    fun `a receipt on an event that is no message takes its time from the messages before it`() = runBlocking {
        fun message(id: String, timestamp: Long) =
            MatrixMessage(id = id, roomId = "!r", senderId = "@ann:hs", senderDisplayName = null, content = id, timestamp = timestamp, type = MessageType.TEXT)
        // The receipt sits on a reaction between e1 (1000) and e3 (3000).
        val sipManager = Proxy.newProxyInstance(SipManager::class.java.classLoader, arrayOf(SipManager::class.java)) { _, method, args ->
            // Functions that return a Result carry a suffix on the JVM and give the value unboxed.
            when (method.name.substringBefore('-')) {
                "getMatrixEvent" -> MatrixEventLookup.NotAMessage
                "getMatrixEventContext" -> MatrixTimelinePage(emptyList(), backwardToken = "t", forwardToken = "t")
                "getMatrixRoomMessagesPage" -> {
                    // The third argument is taken as the direction flag: a backward page returns
                    // e1 at 1000 and a forward page returns e3 at 3000.
                    val backwards = args[2] as Boolean
                    MatrixTimelinePage(listOf(if (backwards) message("e1", 1000L) else message("e3", 3000L)), null, null)
                }
                else -> error("SipManager.${method.name} called")
            }
        } as SipManager
        // The event lookup says the receipt is no message and its context page is empty with both
        // tokens set, so the source has to page around it; the expected 1000 is the time of e1,
        // the message before it.
        assertEquals(1000L, SipPersonalFeedReadSource(sipManager).eventTimestamp("!r", "reaction"))
    }
}
