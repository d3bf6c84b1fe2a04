package com.norravan.softphone.core.model.knowledge

/**
 * Привязанный к комнате куратор блока знаний.
 *
 * @property slug внутреннее имя агента.
 * @property matrixUserId MXID бота.
 * @property isDuty дежурный бот аккаунта.
 */
data class RoomKnowledgeAgent(
    val slug: String,
    val matrixUserId: String,
    val displayName: String,
    val isDuty: Boolean,
)
