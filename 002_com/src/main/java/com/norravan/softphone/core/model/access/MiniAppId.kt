package com.norravan.softphone.core.model.access

/**
 * Идентификатор мини-аппа для вердикта доступа.
 */
enum class MiniAppId {
    /**
     * Permissions.UNRESTRICTED takes every entry, so new entries are granted there automatically.
     */
    LK,
    SOFTPHONE,
    BACKOFFICE,
    CONFERENCES,
    CONTACT_CENTER,
    AI_AGENT
}
