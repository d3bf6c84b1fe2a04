/*
 * Exercises the pure chat helpers that turn an AiccChatSnapshot into room and thread timelines,
 * pick author labels and parse mention markup in drafts. msg() builds plain text messages whose
 * body is "text" plus the id. snapshot() wraps one joined room "!r" with typing, change, delivery
 * and receipt maps all keyed by that room id, so every lookup roomTimelineOf makes goes through
 * the same key.
 */
package com.norravan.softphone.core.model.aicc.chat

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class AiccChatTimelineTest {
    /**
     * The user's own id; colleagueMxid builds ids of this same shape, and authorLabel treats other
     * ids of that shape as operators.
     */
    private val self = "@c-1-u-7:hs"
    private val client = "@client:hs"

    private fun msg(id: String, sender: String, at: Long, root: String? = null, deleted: Boolean = false) =
        AiccChatMessage(id, null, sender, "text $id", at, notice = false, attachment = false, pending = false,
            failed = false, threadRoot = root, deleted = deleted)

    /**
     * In this snapshot m3 has a DELETE change mark in state "failed" with reason "denied", m1 is
     * only SENT, and the client's one receipt, at time 9, points at m2.
     */
    private fun snapshot(room: AiccJoinedRoom) = AiccChatSnapshot(
        AiccChatSessionStatus.LIVE, null, self,
        AiccSyncState(
            joined = mapOf("!r" to room),
            typing = mapOf("!r" to listOf(self, client, "@other:hs")),
            changes = mapOf("!r" to mapOf("m3" to AiccChangeMark(AiccMessageChangeKind.DELETE, "failed", "denied", 5))),
            deliveries = mapOf("!r" to mapOf("m1" to AiccDeliveryMark(AiccDeliveryStatus.SENT))),
            receipts = mapOf("!r" to listOf(AiccClientReceipt(client, "m2", null, at = 9))),
        ),
    )

    @Test
    fun mainAndThreadTimelines() {
        // The removed map keeps the message as it was before deletion; the timeline restores it
        // because the delete failed.
        val original = msg("m3", self, 3)
        val room = AiccJoinedRoom(
            messages = listOf(msg("m1", self, 1), msg("m2", client, 2), msg("r1", client, 4, root = "m1"),
                msg("m3", self, 3, deleted = true)),
            prevBatch = null,
            reactions = mapOf("e1" to AiccRoomReaction("m2", "+1", self), "e2" to AiccRoomReaction("m2", "+1", client)),
            removed = mapOf("m3" to original),
        )
        // With a null thread root this is the main timeline: r1 replies in m1's thread, so it is
        // left out and counted in threadReplies, and the messages come in time order 1, 2, 3
        // although m3 is listed last.
        val main = roomTimelineOf(snapshot(room), "!r", null)
        assertEquals(listOf("m1", "m2", "m3"), main.messages.map { it.id })
        assertEquals(mapOf("m1" to 1), main.threadReplies)
        // The failed delete comes back with its mark and original text.
        assertEquals("text m3", main.messages.last().body)
        assertEquals("denied", main.messages.last().deleteFailure?.reason)
        // Only the client, who wrote in the room, shows as typing; never the user.
        assertEquals(listOf(client), main.typingIds)
        // The client's receipt of m2 reads m1 too.
        assertEquals(AiccReplyMark(AiccReplyStatus.READ, by = client, at = 9), main.marks["m1"])
        // The two "+1" reactions on m2 merge into one chip with count 2, keyed by event e1,
        // listing both senders.
        assertEquals(listOf(AiccReactionChip("+1", 2, "e1", listOf(self, client))), main.reactions["m2"])

        // For thread root m1 the timeline holds the root followed by its reply r1.
        val thread = roomTimelineOf(snapshot(room), "!r", "m1")
        assertEquals(listOf("m1", "r1"), thread.messages.map { it.id })
        assertEquals(listOf(client), thread.typingIds)
    }

    @Test
    fun authorLabels() {
        val names = mapOf(client to "Anna")
        // The own id is checked first, then the name map; an unnamed id in the colleague pattern
        // is an Operator, and anything else is a Guest.
        assertEquals(AiccAuthorLabel.You, authorLabel(self, names, self))
        assertEquals(AiccAuthorLabel.Name("Anna"), authorLabel(client, names, self))
        assertEquals(AiccAuthorLabel.Operator, authorLabel("@c-1-u-9:hs", names, self))
        assertEquals(AiccAuthorLabel.Guest, authorLabel("@x:hs", names, self))
    }

    @Test
    fun draftMentions() {
        // Markup is @[label](target): an @ target is a personal mention, #room means the whole
        // room, and *dept:N means department N.
        val draft = "hi @[Bob](@c-1-u-9:hs) and @[all](#room) @[Sales](*dept:4)"
        assertEquals(listOf(AiccMention("@c-1-u-9:hs", "Bob")), draftMentions(draft))
        assertEquals(listOf(AiccMassMention.Room, AiccMassMention.Department(4)), draftMassMentions(draft))
        // A trigger needs @ at the start of a word: "hi @an" gives the query "an", while the @
        // inside "mail@an" gives none.
        assertEquals(AiccMentionQuery('@', "an"), "hi @an".mentionTrigger())
        assertNull("mail@an".mentionTrigger())
        assertEquals("@c-1-u-12:hs", colleagueMxid(self, 12))
    }
}
