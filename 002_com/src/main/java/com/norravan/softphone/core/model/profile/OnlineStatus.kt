package com.norravan.softphone.core.model.profile

/**
 * Статус присутствия пользователя.
 * Системные статусы (isSystem=true) распознаются по имени.
 */
data class OnlineStatus(
    val id: Long,
    val name: String,
    val color: String?,
    val isSystem: Boolean
) {
    /**
     * Name alone is not enough: only system statuses count as DND or offline.
     */
    val isDoNotDisturb get() = isSystem && name == ONLINE_STATUS_DND
    val isOffline get() = isSystem && name == ONLINE_STATUS_OFFLINE
}
