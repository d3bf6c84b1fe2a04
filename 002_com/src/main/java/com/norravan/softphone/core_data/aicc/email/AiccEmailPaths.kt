package com.norravan.softphone.core_data.aicc.email

import com.norravan.softphone.core_data.aicc.rooms.aiccSegment

/**
 * Email endpoint paths. Ids are always passed through [aiccSegment] before they are
 * appended. Paths never carry a query string.
 */
internal object AiccEmailPaths {
    /**
     * Base for every email path. The path KDoc below leaves out this `/connector-api` prefix. Only
     * ids go through aiccSegment; the fixed parts are appended as they are.
     */
    const val EMAIL = "/connector-api/api/v1/email"

    /** `/api/v1/email/drafts`. */
    const val DRAFTS = "$EMAIL/drafts"

    /** `/api/v1/email/drafts/{id}`. */
    fun draft(id: String): String = "$DRAFTS/${aiccSegment(id)}"

    /** `/api/v1/email/signature`. */
    const val SIGNATURE = "$EMAIL/signature"

    /** `/api/v1/email/messages/{id}`. */
    fun message(id: String): String = "$EMAIL/messages/${aiccSegment(id)}"

    /** `/api/v1/email/messages/{id}/reply`. */
    fun reply(id: String): String = "${message(id)}/reply"

    /** `/api/v1/email/messages/{id}/thread`. */
    fun thread(id: String): String = "${message(id)}/thread"

    /** `/api/v1/email/attachments/{id}/content`. */
    fun attachmentContent(id: String): String = "$EMAIL/attachments/${aiccSegment(id)}/content"
}
