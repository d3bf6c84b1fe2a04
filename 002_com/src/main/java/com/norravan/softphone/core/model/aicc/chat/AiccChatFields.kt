package com.norravan.softphone.core.model.aicc.chat

/**
 * Custom Matrix content keys and event types used by the chat code.
 */
object AiccChatFields {
    // Read-marks feed.
    const val READ_MARKS_TYPE: String = "ai.contactcenter.read_marks"

    // Delivery-failed state feed.
    const val DELIVERY_EVENT_TYPE: String = "ai.contactcenter.delivery"
    /**
     * A plain content key with no namespace prefix, unlike the entries around it.
     */
    const val DELIVERY_REASON_MSG: String = "reasonMsg"
    /**
     * A numeric limit paired with DELIVERY_REASON_MSG, not a key or event type.
     */
    const val DELIVERY_REASON_MAX: Int = 500

    // Chat feed / message flags.
    const val FEED_MSG: String = "ai.contactcenter.msg"
    const val INTERNAL: String = "ai.contactcenter.internal"
    const val SPEAKER: String = "ai.contactcenter.speaker"
    /**
     * A value to store under SPEAKER, not a content key itself.
     */
    const val AI_SPEAKER: String = "ai"

    // Historical events.
    const val ORIGINAL_TS: String = "ai.contactcenter.originalTs"
    const val IMPORTED: String = "ai.contactcenter.imported"
    const val MOVED: String = "ai.contactcenter.moved"

    // Idle AI hints.
    const val HINT: String = "ai.contactcenter.hint"
    /**
     * A visibility value paired with HINT, not a content key.
     */
    const val HINT_VISIBILITY: String = "operators"

    // Inbound bot prompt.
    const val BOT_PROMPT: String = "ai.contactcenter.bot_prompt"

    // Addressed flag on outgoing text-message content.
    const val ADDRESSED: String = "ai.contactcenter.addressed"

    // File-bind AI suggestion content key.
    const val BIND_SUGGESTION: String = "ai.contactcenter.bindSuggestion"

    // File content marker.
    const val MATRIX_FILE: String = "ai.contactcenter.file"

    // E-mail chat feed content key.
    const val EMAIL_MSGTYPE: String = "ai.contactcenter.email"

    // Client-deleted tombstone flag and the body shown in its place.
    const val CLIENT_DELETED: String = "ai.contactcenter.clientDeleted"
    /**
     * Shown text rather than a key; editing it changes what users read, not the stored flag.
     */
    const val CLIENT_DELETED_BODY: String = "Сообщение удалено клиентом"

    // Backoffice duty flag.
    const val BACKOFFICE_DUTY: String = "com.backoffice.duty"

    // Device content key.
    const val DEVICE: String = "ai.contactcenter.device"

    // Notice content key.
    const val NOTICE: String = "ai.contactcenter.notice"
}
