/*
 * Checks how chat messages become feed rows: aiccFeedRows groups one sender's close messages into
 * series and inserts day separators, and aiccBlockFeedRows lays messages out by blocks with
 * session rows. Both take a time zone, pinned to UTC here so the day boundary is fixed.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomParsing
import kotlinx.datetime.TimeZone
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlin.test.Test
import kotlin.test.assertEquals

class AiccFeedRowsTest {
    /**
     * A plain message whose text is built from its id, with every trailing flag false.
     */
    private fun message(id: String, sender: String, at: Long) =
        AiccChatMessage(id, null, sender, "text $id", at, false, false, false, false)

    @Test
    fun `one author's messages within five minutes form a series and a new day starts a separator`() {
        val day = 1_700_000_000_000L // 2023-11-14T22:13:20Z
        // b comes 1 minute after a, c 6 minutes after b, and d 2 hours after a, which takes d past
        // midnight UTC.
        val rows = aiccFeedRows(
            listOf(
                message("a", "@client:x", day),
                message("b", "@client:x", day + 60_000L),
                message("c", "@client:x", day + 60_000L + 6 * 60_000L),
                message("d", "@op:x", day + 2 * 3_600_000L),
            ),
            timeZone = TimeZone.UTC,
        )
        // continuation marks a message that follows on in its series, such as b after a; continued
        // marks one followed by another, such as a. Other row kinds show their key.
        val shown = rows.map {
            when (it) {
                is AiccFeedRow.Day -> "day ${it.label}"
                is AiccFeedRow.Message -> "${it.message.id} ${it.continuation} ${it.continued}"
                else -> it.key
            }
        }
        assertEquals(
            listOf(
                "day 14.11.2023",
                "a false true",
                "b true false",
                // More than five minutes after b: a new series.
                "c false false",
                // Past midnight in UTC: a new day.
                "day 15.11.2023",
                "d false false",
            ),
            shown,
        )
    }

    @Test
    fun `a session root in the timeline is shown once, by its block`() {
        val root = message("\$root", "@client:x", 1_700_000_000_000L)
        val reply = message("\$later", "@client:x", 1_700_000_060_000L)
        // A thread rooted at $root with status open; if parsing fails, the !! fails the test.
        val thread = AiccRoomParsing.thread(buildJsonObject { put("rootEventId", root.id); put("status", "open") })!!
        val sessions = mapOf(root.id to AiccSessionInfo(thread, latest = true, channel = "telegram"))
        val rows = aiccBlockFeedRows(
            listOf(root, reply),
            listOf(AiccFeedBlock("client", null, true, listOf(root.id))),
            sessions,
            emptyMap(),
            newestTop = false,
            rootOf = { root },
            timeZone = TimeZone.UTC,
        )
        // Unique keys mean the root, which is both in the timeline and in the block's list, adds
        // no duplicate row.
        assertEquals(rows.size, rows.map { it.key }.toSet().size)
        assertEquals(1, rows.count { it is AiccFeedRow.Session })
    }
}
