/*
 * Checks backofficeReactionStatus on a message that mentions three users and carries a
 * required-reaction term, with a predicate that treats "@bot" as not a person. Replies and
 * reactions from the other arguments decide who has answered. The last argument is the time that
 * overdue is judged against.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.model.matrix.MatrixReaction
import com.norravan.softphone.core.model.matrix.MessageType
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

class BackofficeReactionStatusTest {
    private fun message(id: String, sender: String, at: Long, mentions: Set<String> = emptySet(), replyTo: String? = null, term: String? = null) =
        MatrixMessage(id, "!r", sender, null, "text", at, MessageType.TEXT, replyToEventId = replyTo, mentionedUserIds = mentions, reactionRequiredTerm = term)

    private val asked = message("root", "@boss", 1_000, mentions = setOf("@ann", "@bob", "@bot"), term = "urgent")
    private val isPerson = { id: String -> id != "@bot" }

    @Test
    fun `a marked message is answered only when every person it asks has replied or reacted`() {
        val annReplies = message("r1", "@ann", 2_000, replyTo = "root")
        // Ann's reply at 2_000 follows the question at 1_000, so she counts; Bob has done nothing
        // yet.
        val partly = backofficeReactionStatus(asked, listOf(asked, annReplies), emptyList(), null, isPerson, 3_000)!!
        assertEquals(listOf("@ann", "@bob"), partly.addressees)
        assertEquals(listOf("@ann"), partly.answered)
        assertFalse(partly.isAnswered)

        val bobReacts = listOf(MatrixReaction("👍", 1, false, senders = listOf("@bob")))
        // A reaction listing Bob as its sender covers the last addressee, so the status turns
        // answered.
        assertTrue(backofficeReactionStatus(asked, listOf(asked, annReplies), bobReacts, null, isPerson, 3_000)!!.isAnswered)
        // A reply older than the question does not answer it.
        val earlier = message("r0", "@ann", 500, replyTo = "root")
        assertEquals(emptyList(), backofficeReactionStatus(asked, listOf(earlier, asked), emptyList(), null, isPerson, 3_000)!!.answered)
    }

    @Test
    fun `an unanswered message turns overdue past its due time, an unmarked one has no status`() {
        val status = backofficeReactionStatus(asked, listOf(asked), emptyList(), null, isPerson, 3_000)!!
        assertFalse(status.isOverdue)
        // One millisecond past the computed due time is enough to make the same unanswered status
        // overdue.
        assertTrue(backofficeReactionStatus(asked, listOf(asked), emptyList(), null, isPerson, status.dueMs!! + 1)!!.isOverdue)
        // A message with no term and no mentions gets no status at all.
        assertNull(backofficeReactionStatus(message("m", "@boss", 1_000), emptyList(), emptyList(), null, isPerson, 3_000))
    }
}
