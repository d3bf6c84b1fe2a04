package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.live.AiccLiveEnvelope

/**
 * Чтения, которые живой слой запрашивает у владельца. Как именно они выполняются, решает владелец.
 */
interface AiccRoomsLiveReads {

    /** Перечитать строки с указанными идентификаторами. */
    fun rooms(ids: List<String>)

    /** Первое чтение. */
    fun first()

    /** Полное перечитывание. */
    fun full()

    /** Перечитать карточку. */
    fun card(related: Boolean)

    /** Перечитать ярлыки. */
    fun tags()

    /** Чтение по событию, которое не удалось опознать. */
    fun unidentified()

    /** Перечитать интервалы. */
    fun intervals()

    /** Полное чтение после ресинхронизации. */
    fun resynced()

    /** Перечитать счётчики. */
    fun counters()

    /** Обработать событие упоминания. */
    fun mentioned(event: AiccLiveEnvelope)

}
