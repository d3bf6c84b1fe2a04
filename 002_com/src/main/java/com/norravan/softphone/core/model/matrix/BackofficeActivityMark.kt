package com.norravan.softphone.core.model.matrix

/**
 * Одна отметка на таймлайне активности; [kind] — прочитал / отправил / упомянул.
 */
data class BackofficeActivityMark(
    val at: String,
    val kind: BackofficeActivityMarkKind,
    val closed: Boolean,
    val matrixRoomId: String? = null,
    val backofficeRoomId: String? = null,
    val roomName: String? = null,
    val eventId: String? = null,
    val text: String? = null,
    val peerId: String? = null,
    val peerName: String? = null,
    val answer: Boolean = false,
    val count: Int? = null,
    val term: String? = null,
    val overdue: Boolean = false,
)
