package com.norravan.softphone.core.model.lk

import kotlin.time.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/** Период выборки: с **1-го числа** месяца даты [today] по [today] включительно. */
fun lkBillingRange(today: LocalDate): DateRange =
    DateRange(
        // From = 1-е число месяца; To = сегодня.
        from = LocalDate(today.year, today.month, 1).toString(),
        to = today.toString(),
    )

/**
 * Today comes from the device's default time zone.
 */
fun currentLkBillingRange(): DateRange {
    val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
    return lkBillingRange(today)
}

/**
 * Берём первые 10 символов [bookingDate] как ISO-дату и сравниваем календарный месяц с [month].
 * Нераспознанная дата — не относится к месяцу.
 */
fun ledgerRowBelongsToMonth(bookingDate: String, month: LocalDate): Boolean {
    // A time part after the first 10 characters is ignored; parse failure returns false.
    val day = runCatching { LocalDate.parse(bookingDate.trim().take(10)) }.getOrNull() ?: return false
    // Year is compared too, so the same month a year apart fails.
    return day.year == month.year && day.month == month.month
}
