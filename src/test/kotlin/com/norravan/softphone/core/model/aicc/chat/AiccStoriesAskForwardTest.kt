/*
 * Checks that forwardMessageContent builds Matrix event content from a caption, a stored file and
 * an AiccForwardSource. An IMAGE file gives msgtype m.image, the caption becomes the body, and the
 * file record is nested under AiccChatFields.MATRIX_FILE. forwardedFrom reads the source's display
 * name back out of that same content.
 */
package com.norravan.softphone.core.model.aicc.chat

import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlin.test.Test
import kotlin.test.assertEquals

class AiccStoriesAskForwardTest {
    @Test
    fun forwardedFileKeepsItsKindCaptionAndOrigin() {
        val file = AiccMatrixFile("0123456789abcdef0123456789abcdef.png", "scan.png", "image/png", 2048, AiccMatrixFileKind.IMAGE)
        val source = AiccForwardSource("@client:server", "Client", "!room:server", null, "\$event")

        val content = forwardMessageContent("look", file, source)

        assertEquals("m.image", content["msgtype"]?.jsonPrimitive?.content)
        assertEquals("look", content["body"]?.jsonPrimitive?.content)
        assertEquals(file.fileId, content[AiccChatFields.MATRIX_FILE]?.jsonObject?.get("fileId")?.jsonPrimitive?.content)
        assertEquals("Client", forwardedFrom(content))
    }
}
