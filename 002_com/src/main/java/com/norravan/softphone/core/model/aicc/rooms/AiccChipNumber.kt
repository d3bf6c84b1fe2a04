package com.norravan.softphone.core.model.aicc.rooms

/**
 * Чип счётчика по каналу: канал, количество и цвет.
 */
data class AiccChipNumber(
    val channel: String,
    val count: Int,
    val color: Long,
)
