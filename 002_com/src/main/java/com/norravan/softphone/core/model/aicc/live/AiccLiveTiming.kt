package com.norravan.softphone.core.model.aicc.live

/**
 * Тайминги [AiccLiveScheduler]: дебаунс и потолок ожидания быстрой пачки,
 * минимальные интервалы чтения начала очереди и полной сверки, и число
 * комнат, сверх которого вместо точечного чтения перечитывается очередь.
 */
data class AiccLiveTiming(
    val debounceMs: Long,
    val maxWaitMs: Long,
    val firstMs: Long,
    val fullMs: Long,
    val maxRooms: Int,
) {
    companion object {
        val WEB: AiccLiveTiming = AiccLiveTiming(500L, 2_000L, 5_000L, 20_000L, 4)
    }
}
