/*
 * Builds the REST paths that the AICC rooms code calls on three backends, each rooted at a fixed
 * API prefix, and holds two request timeouts. Every dynamic id goes through aiccSegment, which
 * percent-encodes each UTF-8 byte outside the unreserved set, so an id cannot add its own `/`, `?`
 * or `#` to a path. The builders compose on each other: room() is the base for roomAction and
 * session, and client() is the base for dialogs, counterparty, contracts and accountServices.
 * Action names and numeric account ids are appended as they are, without encoding.
 */
package com.norravan.softphone.core_data.aicc.rooms

/*
 * Пути REST по трём бэкендам AICC. Идентификаторы в путях кодирует [aiccSegment]:
 * UUID с `-` идёт как есть, `@` и прочее вне набора — кодируется.
 */

const val AICC_MATRIX_API = "/matrix-api/api/v1"
const val AICC_ORCHESTRATOR_API = "/orchestrator-api/api/v1"
const val AICC_CONNECTOR_API = "/connector-api/api/v1"

/** Длинный таймаут файловых запросов. */
const val AICC_FILE_TIMEOUT_MS = 600_000L

/** Короткий identity-таймаут. */
const val AICC_IDENTITY_TIMEOUT_MS = 60_000L

/**
 * Uppercase hex digits, indexed by a 4-bit value.
 */
private const val HEX = "0123456789ABCDEF"

/** Кодировать один сегмент пути: UTF-8-байты вне набора `A-Za-z0-9-_.!~*'()` — в `%XX`. */
internal fun aiccSegment(value: String): String {
    return buildString {
        for (byte in value.encodeToByteArray()) {
            // Kotlin bytes are signed, so masking maps them to 0..255. For example the byte -61
            // becomes 195.
            val code = byte.toInt() and 0xFF
            val char = code.toChar()
            val unreserved = char in 'A'..'Z' || char in 'a'..'z' || char in '0'..'9' ||
                char in "-_.!~*'()"
            // A byte of 128 or more always ends up as an escape. So "é" (UTF-8 bytes 195, 169)
            // becomes "%C3%A9", and "@" (64) becomes "%40".
            if (unreserved && code < 128) {
                append(char)
            } else {
                append('%')
                // The high nibble comes first, then the low one. For 195 that is 195 shr 4 = 12 →
                // 'C', then 195 and 15 = 3 → '3'.
                append(HEX[code shr 4])
                append(HEX[code and 0x0F])
            }
        }
    }
}

internal object AiccRoomsPaths {
    // ── matrix-api: комнаты, боты, ленты, присутствие ───────────────────────────────────────
    const val ROOMS = "$AICC_MATRIX_API/rooms"
    const val ROOMS_SEARCH = "$AICC_MATRIX_API/rooms/search"
    const val ROOMS_COUNTERS = "$AICC_MATRIX_API/rooms/counters"
    const val BOTS = "$AICC_MATRIX_API/bots"

    /** Ленты сообщений. */
    const val FEEDS = "$AICC_MATRIX_API/feeds"

    const val THREADS_CARD = "card"

    const val HEARTBEAT = "$AICC_MATRIX_API/operators/me/heartbeat"
    const val BYE = "$AICC_MATRIX_API/operators/me/bye"
    const val PRESENT_ROOMS = "$AICC_MATRIX_API/operators/me/rooms"

    /**
     * Only roomId is encoded here. roomAction and session append their action as given, so an
     * action must already be a valid path segment.
     */
    fun room(roomId: String): String = "$ROOMS/${aiccSegment(roomId)}"

    fun roomAction(roomId: String, action: String): String = "${room(roomId)}/$action"

    fun byContragent(contragentId: String): String =
        "$AICC_MATRIX_API/rooms/by-contragent/${aiccSegment(contragentId)}"

    /** Действие над сессией внутри комнаты. */
    fun session(roomId: String, sessionId: String, action: String): String =
        "${room(roomId)}/sessions/${aiccSegment(sessionId)}/$action"

    // ── коннекторы и группы операторов; orchestrator-api: клиент, диалоги, режим бота ───────
    const val CONNECTORS = "$AICC_CONNECTOR_API/connectors"
    const val GROUPS_MINE =
        "$AICC_ORCHESTRATOR_API/operator-groups/mine"
    const val EMPLOYEES =
        "$AICC_ORCHESTRATOR_API/operator-groups/employees"

    fun client(clientKey: String): String =
        "$AICC_ORCHESTRATOR_API/clients/${aiccSegment(clientKey)}"

    fun dialogs(clientKey: String): String = "${client(clientKey)}/dialogs"

    fun dialogEvents(clientKey: String, interactionId: String): String =
        "${dialogs(clientKey)}/${aiccSegment(interactionId)}/events"

    fun counterparty(clientKey: String): String = "${client(clientKey)}/counterparty"
    fun contracts(clientKey: String): String = "${client(clientKey)}/contracts"
    /**
     * accountId is a Long and is put into the path as its decimal text, without going through
     * aiccSegment.
     */
    fun accountServices(clientKey: String, accountId: Long): String =
        "${client(clientKey)}/accounts/$accountId/services"

    fun botMode(sessionId: String): String =
        "$AICC_ORCHESTRATOR_API/sessions/${aiccSegment(sessionId)}/bot-mode"

    // ── connector-api: файлы ────────────────────────────────────────────────────────────────
    const val ATTACHMENTS = "$AICC_CONNECTOR_API/attachments"
    const val FILES = "$AICC_CONNECTOR_API/files"

    fun attachment(fileId: String): String = "$ATTACHMENTS/${aiccSegment(fileId)}"
    fun attachmentContent(fileId: String): String = "${attachment(fileId)}/content"

    /** A knowledge base document (the `x-kb-type` header names its slice). */
    fun knowledgeDocument(id: String): String = "/v1/entity/${aiccSegment(id)}"
}
