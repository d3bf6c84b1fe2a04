package com.norravan.softphone.core.model.aicc.chat

import com.norravan.softphone.core.model.aicc.email.AiccEmailCompose
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlin.test.Test
import kotlin.test.assertEquals

class AiccEmailLinkSyncTest {
    // A letter's link that comes by sync is what the e-mail dock replies to.
    @Test
    fun syncedEmailLinkIsTheReplySource() {
        val content = Json.parseToJsonElement(
            """{"msgtype":"ai.contactcenter.email","body":"Email: Order 42 (a@mail.example)",
               "ai.contactcenter.email":{"emailId":"em-1","direction":"in","from":"a@mail.example","subject":"Order 42","attachments":0}}""",
        ).jsonObject
        val event = AiccMatrixEvent(eventId = "\$e1", type = "m.room.message", sender = "@client-1:chat.example", originServerTs = 1, content = content)
        val messages = applyEvents(AiccSyncState(), "!r", listOf(event)).joined.getValue("!r").messages
        assertEquals("em-1", AiccEmailCompose.replySourceOf(messages))
    }
}
