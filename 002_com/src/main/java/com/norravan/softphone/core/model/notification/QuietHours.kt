package com.norravan.softphone.core.model.notification

/**
 * Daily quiet-hours window, expressed as minutes since 00:00.
 */
data class QuietHours(
    val enabled: Boolean = false,
    val startMinute: Int = 22 * 60,   // 22:00
    val endMinute: Int = 8 * 60,      // 08:00
) {
    /** True if [minuteOfDay] (0..1439) falls inside the window, handling overnight wrap. */
    fun contains(minuteOfDay: Int): Boolean {
        // Equal start and end means an empty window, not all day.
        if (!enabled || startMinute == endMinute) return false
        // Wraps out-of-range input, e.g. -60 becomes 1380 (23:00).
        val m = ((minuteOfDay % 1440) + 1440) % 1440
        return if (startMinute < endMinute) m in startMinute until endMinute
        else m >= startMinute || m < endMinute
    }
}
