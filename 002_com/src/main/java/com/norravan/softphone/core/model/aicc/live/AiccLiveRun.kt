package com.norravan.softphone.core.model.aicc.live

/**
 * Исполнитель чтений, которые запускает [AiccLiveScheduler].
 */
interface AiccLiveRun {
    /** Перечитать изменившиеся комнаты по их id. */
    fun rooms(ids: List<String>)

    /** Перечитать начало очереди. */
    fun first()

    /** Перечитать выбранную карточку. */
    fun card()

    /** Сверить весь список целиком. */
    fun full()
}
