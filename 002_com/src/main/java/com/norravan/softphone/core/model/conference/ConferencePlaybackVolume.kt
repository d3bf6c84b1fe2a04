package com.norravan.softphone.core.model.conference

/**
 * Громкость прослушивания собрания в процентах; 100 — усиление без изменений.
 */
object ConferencePlaybackVolume {
    const val MIN = 0
    const val MAX = 150
    const val DEFAULT = 100

    fun coercePercent(value: Int): Int = value.coerceIn(MIN, MAX)

    /**
     * Clamped first, so 200 gives gain 1.5 and 75 gives 0.75.
     */
    fun toGain(value: Int): Double = coercePercent(value) / 100.0
}
