package com.norravan.softphone.core.model.knowledge

/**
 * Единый носитель ошибки блока знаний — слои выше матчат по [failure].
 * Сообщение по умолчанию: [errorCode], иначе имя [failure].
 */
class RoomKnowledgeException(
    val failure: RoomKnowledgeFailure,
    val statusCode: Int? = null,
    /** Машиночитаемый код ошибки, если он есть. */
    val errorCode: String? = null,
    message: String? = null,
    cause: Throwable? = null,
) : Exception(message ?: errorCode ?: failure.name, cause)
