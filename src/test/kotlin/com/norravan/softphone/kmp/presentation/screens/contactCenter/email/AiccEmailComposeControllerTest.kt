/*
 * Tests the e-mail compose controller against recording ports and tests the rich-text typing
 * rules. Ports offers one active email connector and answers the room, draft and link calls while
 * logging each one as a string. The reply, second-send and upload calls throw, so reaching any of
 * them fails the test. The send test reads the log to check the order of those three calls and
 * what each was given.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccChatResult
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorState
import com.norravan.softphone.core.model.aicc.email.AiccEmailAddress
import com.norravan.softphone.core.model.aicc.email.AiccEmailComposeFile
import com.norravan.softphone.core.model.aicc.email.AiccEmailDraftInput
import com.norravan.softphone.core.model.aicc.email.AiccEmailDraftSeed
import com.norravan.softphone.core.model.aicc.email.AiccEmailOutgoingLink
import com.norravan.softphone.core.model.aicc.email.AiccEmailReplyMode
import com.norravan.softphone.core.model.aicc.email.AiccEmailUpload
import com.norravan.softphone.core.model.aicc.email.AiccEmailView
import com.norravan.softphone.core.model.aicc.email.AiccRichMark
import com.norravan.softphone.core.model.aicc.email.AiccRichText
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplate
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeLocalFile
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse

class AiccEmailComposeControllerTest {
    private class Ports : AiccEmailComposePorts {
        override val frontUrl = "https://cc.test"
        val calls = mutableListOf<String>()
        override suspend fun connectors() =
            AiccResult.Success(200, listOf(AiccConnector("c1", channel = "email", state = AiccConnectorState.ACTIVE)))
        override suspend fun templates() = AiccResult.Success(200, emptyList<AiccEmailTemplate>())
        override suspend fun replySeed(emailId: String, mode: AiccEmailReplyMode): AiccResult<AiccEmailDraftSeed> = error("no reply here")
        override suspend fun signature(connectorId: String) = AiccResult.Success(200, "")
        override suspend fun createDraft(input: AiccEmailDraftInput): AiccResult<AiccEmailView> {
            calls += "draft ${input.connectorId} ${input.to.map { it.address }}"
            return AiccResult.Success(200, AiccEmailView("d1", subject = input.subject, from = AiccEmailAddress("me@cc.test")))
        }
        override suspend fun updateDraft(draftId: String, input: AiccEmailDraftInput): AiccResult<AiccEmailView> = error("no second send")
        override suspend fun emailRoom(address: String, connectorId: String): AiccResult<String> {
            calls += "room $address"
            return AiccResult.Success(200, "r1")
        }
        override suspend fun sendLink(roomId: String, link: AiccEmailOutgoingLink, threadRoot: String?): AiccChatResult<String> {
            calls += "link $roomId ${link.link.emailId}"
            return AiccChatResult.Success("ev1")
        }
        override suspend fun uploadImage(file: BackofficeLocalFile): AiccResult<AiccEmailUpload> = error("no upload")
        override suspend fun uploadFile(file: BackofficeLocalFile): AiccResult<AiccEmailComposeFile> = error("no upload")
        override fun forget(fileId: String) = Unit
    }

    @Test
    fun newEmailOpensTheRecipientsRoomDraftsAndPostsTheLink() = runTest {
        val ports = Ports()
        var sent: Pair<String, String>? = null
        // The controller runs its work in runTest's scope, so advanceUntilIdle lets everything it
        // launched finish before the test types.
        val controller = AiccEmailComposeController(this, ports, AiccEmailTarget.New, null, onSent = { r, e -> sent = r to e })
        advanceUntilIdle()
        controller.onPendingTo("client@mail.test")
        // The typed address goes into the draft's To list, as the logged draft call shows.
        controller.commitTo()
        controller.send()
        advanceUntilIdle()
        // Expected order: find the room for the recipient, create the draft on connector c1, then
        // post draft d1's link into room r1.
        assertEquals(listOf("room client@mail.test", "draft c1 [client@mail.test]", "link r1 d1"), ports.calls)
        // onSent receives the room id and the id that sendLink returned.
        assertEquals("r1" to "ev1", sent)
        assertFalse(controller.state.value.busy)
        controller.dispose()
    }

    @Test
    fun typedAddressEndingASentenceIsLinkedWithoutTheFullStop() {
        var doc = AiccRichText.plain("see www.example.com")
        // Types a full stop and then a space at the end, each time with the cursor at the new end
        // of the text.
        for (typed in listOf(".", " ")) {
            val text = doc.text + typed
            doc = AiccRichText.applyTyping(doc, text, text.length, text.length).doc
        }
        // Collects the indices whose marks hold a link, so the join below spells out exactly the
        // linked characters.
        val linked = doc.text.indices.filter { i -> doc.marks[i].any { it is AiccRichMark.Link } }
        assertEquals("www.example.com", linked.joinToString("") { doc.text[it].toString() })
        assertEquals(AiccRichMark.Link("http://www.example.com"), doc.marks[4].single())
    }
}
