package com.norravan.softphone.core.model.aicc.rooms

/**
 * Уведомление о новом обращении (звонок или чат) в комнате.
 * Создаётся в [AiccSessionNotices.detect].
 */
data class AiccSessionNotice(
    /** interactionId/rootEventId треда. Ключ дедупа. */
    val key: String,
    val kind: AiccSessionNoticeKind,
    val roomId: String,
    val interactionId: String,
    val participantKey: String,
    /** Коннектор канала участника, если канал найден в комнате. */
    val connectorId: String?,
    /** Непустая метка канала участника или null. */
    val participantLabel: String?,
)
