package com.norravan.softphone.core.model.knowledge

/**
 * Класс ошибки блока знаний.
 */
enum class RoomKnowledgeFailure {
    /**
     * NOT_FOUND through NOT_CONFIGURED count as absent in isAbsent; ARCHIVED and later values do
     * not.
     */
    NOT_FOUND,
    ENTRY_NOT_FOUND,
    FORBIDDEN,
    NOT_CONFIGURED,
    ARCHIVED,
    UNAVAILABLE,
    INVALID,
    TOO_LARGE,
    UNSUPPORTED_IMAGE,
    TOO_MANY_IMAGES;

    /** Ошибка означает, что блока или записи нет либо доступ к ним закрыт. */
    val isAbsent: Boolean
        get() = this == NOT_FOUND || this == ENTRY_NOT_FOUND || this == FORBIDDEN || this == NOT_CONFIGURED
}
