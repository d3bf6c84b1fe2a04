/*
 * Wraps the connector's email endpoints over an AiccTransport. Each suspend method turns one call
 * into a GET, POST, PUT, byte download or multipart upload, and returns the transport's AiccResult
 * as it is. Creating and updating a draft use the same JSON body, built by the companion's
 * draftBody, which calls addresses once for each recipient list. The class keeps no state beyond
 * the transport.
 */
package com.norravan.softphone.core_data.aicc.email

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.email.AiccEmailAddress
import com.norravan.softphone.core.model.aicc.email.AiccEmailDraftInput
import com.norravan.softphone.core.model.aicc.email.AiccEmailReplyMode
import com.norravan.softphone.core_data.aicc.AiccBinaryBody
import com.norravan.softphone.core_data.aicc.AiccMultipartFile
import com.norravan.softphone.core_data.aicc.AiccTransport
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** The connector email namespace (`/connector-api/api/v1/email/…`) plus attachment upload. */
public class AiccEmailApi internal constructor(private val transport: AiccTransport) {

    /**
     * The reply mode goes into the query string as its wire value, not into the path.
     */
    public suspend fun replySeed(emailId: String, mode: AiccEmailReplyMode): AiccResult<JsonElement> =
        transport.get(AiccEmailPaths.reply(emailId), params = mapOf("mode" to mode.wire))

    public suspend fun signature(connectorId: String): AiccResult<JsonElement> =
        transport.get("/connector-api/api/v1/email/signature", params = mapOf("connectorId" to connectorId))

    /**
     * createDraft and updateDraft send the same body; the only difference is POST to the
     * collection versus PUT to the draft's own path.
     */
    public suspend fun createDraft(input: AiccEmailDraftInput): AiccResult<JsonElement> =
        transport.post("/connector-api/api/v1/email/drafts", draftBody(input))

    public suspend fun updateDraft(draftId: String, input: AiccEmailDraftInput): AiccResult<JsonElement> =
        transport.put(AiccEmailPaths.draft(draftId), draftBody(input))

    public suspend fun email(emailId: String): AiccResult<JsonElement> =
        transport.get(AiccEmailPaths.message(emailId))

    public suspend fun thread(emailId: String): AiccResult<JsonElement> =
        transport.get(AiccEmailPaths.thread(emailId))

    /** Attachment bytes (inline preview or forced download). */
    public suspend fun attachment(attachmentId: String, download: Boolean): AiccResult<AiccBinaryBody> =
        transport.getBytes(
            AiccEmailPaths.attachmentContent(attachmentId),
            params = if (download) mapOf("download" to "1") else emptyMap(),
            timeoutMs = 600_000L,
        )

    /**
     * The bytes travel under the form field "file". The 600_000 ms timeout is ten minutes, the
     * same as the attachment download.
     */
    public suspend fun upload(fileName: String, mimeType: String, bytes: ByteArray): AiccResult<JsonElement> =
        transport.postMultipart(
            path = "/connector-api/api/v1/attachments",
            file = AiccMultipartFile(fieldName = "file", fileName = fileName, mimeType = mimeType, bytes = bytes),
            timeoutMs = 600_000L,
        )

    public companion object {
        /** Builds the draft body. A null source email id and empty cc/bcc lists are omitted. */
        public fun draftBody(input: AiccEmailDraftInput): JsonObject = buildJsonObject {
            put("connectorId", input.connectorId)
            put("mode", input.mode.wire)
            // A missing source id leaves the key out entirely rather than writing a JSON null.
            input.sourceEmailId?.let { put("sourceEmailId", it) }
            // Unlike cc and bcc, "to" is always written, even when the list is empty.
            put("to", addresses(input.to))
            if (input.cc.isNotEmpty()) put("cc", addresses(input.cc))
            if (input.bcc.isNotEmpty()) put("bcc", addresses(input.bcc))
            put("subject", input.subject)
            put("html", input.html)
            // "attachments" is always present, so no files yields an empty array.
            put(
                "attachments",
                buildJsonArray {
                    // Each id is wrapped as its own object, for example "f1" becomes
                    // {"fileId":"f1"}.
                    for (fileId in input.attachments) add(buildJsonObject { put("fileId", fileId) })
                },
            )
        }

        private fun addresses(list: List<AiccEmailAddress>): JsonArray = buildJsonArray {
            for (address in list) {
                add(
                    buildJsonObject {
                        put("address", address.address)
                        // A null name leaves only {"address": …} for that recipient.
                        address.name?.let { put("name", it) }
                    },
                )
            }
        }
    }
}
