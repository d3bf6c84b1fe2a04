package com.norravan.softphone.core.model.aicc.chat

import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/** Дата события в виде dd.MM.yyyy в поясе [timeZone]. */
fun dayLabel(at: Long, timeZone: TimeZone = TimeZone.currentSystemDefault()): String {
    val date = Instant.fromEpochMilliseconds(at).toLocalDateTime(timeZone).date
    val pad = { n: Int -> n.toString().padStart(2, '0') }
    return "${pad(date.dayOfMonth)}.${pad(date.monthNumber)}.${date.year}"
}
