package com.norravan.softphone.core.model.matrix

/**
 * Архив бэкофиса — список команд и комнат, которые отдаёт бэкофис.
 */
data class BackofficeArchive(
    /** Сохранённые команды. */
    val groups: List<BackofficeRoomGroup> = emptyList(),
    /** Сохранённые руки. */
    val rooms: List<BackofficeMatrixRoom> = emptyList(),
)
