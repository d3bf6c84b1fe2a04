package com.norravan.softphone.core.model.knowledge

/**
 * Вид автора записи блока знаний.
 */
enum class RoomKnowledgeAuthorKind {
    /** Автор — пользователь. */
    USER,

    /** Автор — бот. */
    BOT,
}
