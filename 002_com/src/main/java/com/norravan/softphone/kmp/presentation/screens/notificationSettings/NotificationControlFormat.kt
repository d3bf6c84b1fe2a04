/*
 * Formats times as zero-padded 24-hour labels: an epoch-millisecond pause end shown in a given
 * time zone, and a minute count wrapped into one day.
 */
package com.norravan.softphone.kmp.presentation.screens.notificationSettings

import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

private fun Int.two(): String = toString().padStart(2, '0')

fun formatNotificationPauseUntil(
    untilMillis: Long,
    nowMillis: Long,
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): String {
    val until = Instant.fromEpochMilliseconds(untilMillis).toLocalDateTime(timeZone)
    val today = Instant.fromEpochMilliseconds(nowMillis).toLocalDateTime(timeZone).date
    val time = "${until.hour.two()}:${until.minute.two()}"
    // The same calendar day as now gives only the time; any other day, past or future, gets a
    // day.month prefix with no year, e.g. 03.03 07:05.
    return if (until.date == today) {
        time
    } else {
        "${until.date.dayOfMonth.two()}.${until.date.monthNumber.two()} $time"
    }
}

fun formatMinuteOfDay(minute: Int): String {
    // Double modulo keeps the value in 0..1439 for negatives and overflow: -30 gives 1410, shown
    // as 23:30; 1500 gives 60, shown as 01:00.
    val normalized = ((minute % 1_440) + 1_440) % 1_440
    return "${(normalized / 60).two()}:${(normalized % 60).two()}"
}
