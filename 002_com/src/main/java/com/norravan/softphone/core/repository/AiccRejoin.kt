package com.norravan.softphone.core.repository

/**
 * Политика переподключения: считает попытки по комнатам в скользящем окне.
 */
data class AiccRejoin(
    /** Время каждого входа (мс) по комнатам — для лимита `max` в окне. */
    val tries: Map<String, List<Long>> = emptyMap(),
    val max: Int = 3,
    /** Окно подсчёта попыток, мс. */
    val windowMs: Long = 60_000,
    /** Сколько входов позволить сверх `max`. */
    val enterMax: Int = 2,
) {
    /** Реакция на уход из комнаты: что делать и новое состояние попыток. */
    fun onLeave(
        roomId: String,
        now: Long,
    ): Pair<AiccRejoin, AiccRejoinAction> {
        // Only tries inside the window count. With windowMs 60 000, a try at 0 is dropped at now =
        // 60 000. The pruned list is stored even when refusing.
        val recent = tries[roomId].orEmpty().filter { now - it < windowMs }
        // Лимит исчерпан: попытку не записываем и ничего не делаем.
        if (recent.size >= max + enterMax) return copy(tries = tries + (roomId to recent)) to AiccRejoinAction.NONE
        // With the defaults, tries 1–3 observe and tries 4–5 enter. After that the result is NONE
        // until older tries leave the window.
        val action = if (recent.size < max) AiccRejoinAction.OBSERVE else AiccRejoinAction.ENTER
        return copy(tries = tries + (roomId to (recent + now))) to action
    }
}
