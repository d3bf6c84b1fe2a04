/*
 * Turns a reaction term into a deadline counted in Moscow business hours and returns it as a UTC
 * ISO-8601 string. The current instant is read as Moscow local time. "today" snaps to an 18:00
 * boundary. "urgent" and "hour" first move into working time, then spend their minutes in chunks
 * that never cross 18:00, resuming at 09:00 of the next weekday. The result is formatted by hand
 * from the UTC fields.
 */
package com.norravan.softphone.core.model.matrix

import kotlin.time.Clock
import kotlin.time.DurationUnit
import kotlin.time.Instant
import kotlin.time.toDuration
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atTime
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

private val backofficeMoscowTimeZone: TimeZone = TimeZone.of("Europe/Moscow")

/**
 * Рабочие часы MSK Пн-Пт 09:00–18:00.
 * `urgent` прибавляет 15 рабочих минут, `hour` — 60 рабочих минут, `today` — конец текущего рабочего
 * дня (если он уже наступил или в нерабочее время — следующего рабочего дня).
 * `none` или неизвестное значение возвращает `null`.
 * Результат — момент в UTC в формате ISO-8601 с миллисекундами.
 */
fun backofficeReactionDueIso(term: String, now: Instant = Clock.System.now()): String? {
    if (term == "none" || term !in setOf("urgent", "hour", "today")) return null
    val local = now.toLocalDateTime(backofficeMoscowTimeZone)
    val due = if (term == "today") {
        val todayBoundary = local.date.atTime(18, 0)
        // A weekday before 09:00 still counts as today; from 18:00 on, or on a weekend, the
        // deadline moves, e.g. Saturday 10:00 gives Monday 18:00.
        if (isBackofficeBusinessDay(local.date) && local.hour < 18) todayBoundary
        else nextBackofficeBusinessDay(local.date).atTime(18, 0)
    } else {
        var remaining = if (term == "urgent") 15 else 60
        var cursor = adjustToBackofficeWorkTime(local)
        while (remaining > 0) {
            // Whole minutes are truncated, so at 17:59:30 this is 0 and the cursor jumps to the
            // next weekday.
            val minutesUntilBoundary = cursor.date.atTime(18, 0)
                .toInstant(backofficeMoscowTimeZone)
                .minus(cursor.toInstant(backofficeMoscowTimeZone))
                .inWholeMinutes.toInt()
            if (minutesUntilBoundary <= 0) {
                cursor = nextBackofficeBusinessDay(cursor.date).atTime(9, 0)
                continue
            }
            // Example: urgent at 17:50 spends 10 minutes to reach 18:00, then the remaining 5
            // resume at 09:00 next weekday, giving 09:05.
            val chunk = minOf(remaining, minutesUntilBoundary)
            cursor = cursor.toInstant(backofficeMoscowTimeZone)
                .plus(chunk.toDuration(DurationUnit.MINUTES))
                .toLocalDateTime(backofficeMoscowTimeZone)
            remaining -= chunk
        }
        cursor
    }
    val epochMillis = due.toInstant(backofficeMoscowTimeZone).toEpochMilliseconds()
    val utc = Instant.fromEpochMilliseconds(epochMillis).toLocalDateTime(TimeZone.UTC)
    // Normalizes the remainder so instants before 1970 still give 0..999.
    val millis = ((epochMillis % 1000L + 1000L) % 1000L).toString().padStart(3, '0')
    // Produces yyyy-MM-ddTHH:mm:ss.SSSZ, 24 characters for four-digit years.
    return buildString(24) {
        append(utc.year.toString().padStart(4, '0'))
        append('-')
        append(utc.monthNumber.toString().padStart(2, '0'))
        append('-')
        append(utc.dayOfMonth.toString().padStart(2, '0'))
        append('T')
        append(utc.hour.toString().padStart(2, '0'))
        append(':')
        append(utc.minute.toString().padStart(2, '0'))
        append(':')
        append(utc.second.toString().padStart(2, '0'))
        append('.')
        append(millis)
        append('Z')
    }
}

private fun adjustToBackofficeWorkTime(local: LocalDateTime): LocalDateTime = when {
    !isBackofficeBusinessDay(local.date) -> nextBackofficeBusinessDay(local.date).atTime(9, 0)
    local.hour < 9 -> local.date.atTime(9, 0)
    local.hour >= 18 -> nextBackofficeBusinessDay(local.date).atTime(9, 0)
    else -> local
}

// Понедельник–пятница.
private fun isBackofficeBusinessDay(date: LocalDate): Boolean =
    date.dayOfWeek.ordinal in 0..4

/**
 * Returns the first weekday strictly after the given date, so Friday gives Monday.
 */
private fun nextBackofficeBusinessDay(date: LocalDate): LocalDate {
    var next = date.plus(1, DateTimeUnit.DAY)
    while (!isBackofficeBusinessDay(next)) next = next.plus(1, DateTimeUnit.DAY)
    return next
}
