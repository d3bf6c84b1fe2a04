package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import kotlin.math.roundToLong
import kotlin.time.Clock
import kotlin.time.Instant

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/** Текущее время в epoch ms. */
internal fun backofficeNowMs(): Long = Clock.System.now().toEpochMilliseconds()

/** ISO-8601 → epoch ms; пустая или битая строка → null. */
internal fun parseIsoEpochMs(iso: String?): Long? =
    if (iso.isNullOrBlank()) null else runCatching { Instant.parse(iso).toEpochMilliseconds() }.getOrNull()

private fun localOf(epochMs: Long, zone: TimeZone) =
    Instant.fromEpochMilliseconds(epochMs).toLocalDateTime(zone)

private fun pad2(value: Int) = value.toString().padStart(2, '0')

/** Дата в формате DD.MM.YYYY. */
internal fun formatBackofficeDate(epochMs: Long, zone: TimeZone = TimeZone.currentSystemDefault()): String {
    val ldt = localOf(epochMs, zone)
    // Year is not padded; only day and month get two digits, e.g. day 5, month 3 → "05.03".
    return "${pad2(ldt.dayOfMonth)}.${pad2(ldt.monthNumber)}.${ldt.year}"
}

/** Дата и время в формате DD.MM.YYYY HH:MM. */
internal fun formatBackofficeDateTime(epochMs: Long, zone: TimeZone = TimeZone.currentSystemDefault()): String {
    val ldt = localOf(epochMs, zone)
    // The date part reuses formatBackofficeDate, so both formats print the date identically.
    return "${formatBackofficeDate(epochMs, zone)} ${pad2(ldt.hour)}:${pad2(ldt.minute)}"
}

/** Совпадают ли локальные даты двух моментов. */
internal fun isSameLocalDay(a: Long, b: Long, zone: TimeZone = TimeZone.currentSystemDefault()): Boolean =
    localOf(a, zone).date == localOf(b, zone).date

/** Время активности: сегодня — HH:MM, в другие дни — DD.MM HH:MM. */
internal fun formatActivityTime(epochMs: Long, nowMs: Long = backofficeNowMs(), zone: TimeZone = TimeZone.currentSystemDefault()): String {
    val ldt = localOf(epochMs, zone)
    val hhmm = "${pad2(ldt.hour)}:${pad2(ldt.minute)}"
    // The day boundary follows zone, so one moment may print with or without a date in different
    // zones.
    return if (isSameLocalDay(epochMs, nowMs, zone)) hhmm
    else "${pad2(ldt.dayOfMonth)}.${pad2(ldt.monthNumber)} $hhmm"
}

private val FILE_SIZE_UNITS = listOf("B", "KB", "MB", "GB")

/**
 * Размер файла в виде `<число> <единица>`, база 1024. Меньше 1024 — байты;
 * меньше 10 единиц — с одной дробной цифрой (`3.2 MB`), иначе целым (`45 MB`).
 * null или отрицательный размер — null.
 */
internal fun formatBackofficeFileSize(size: Long?): String? {
    val sizeBytes = size ?: return null
    if (sizeBytes < 0) return null
    // Bytes are never divided, so they never show a fraction: 1023 → "1023 B".
    if (sizeBytes < 1024L) return "$sizeBytes ${FILE_SIZE_UNITS[0]}"
    var amount = sizeBytes.toDouble()
    var unitIndex = 0
    // Capped at GB: 2048 GB stays "2048 GB".
    while (amount >= 1024.0 && unitIndex < FILE_SIZE_UNITS.lastIndex) {
        amount /= 1024.0
        unitIndex++
    }
    // Rounding happens after the unit is chosen: 1048575 bytes → "1024 KB", and 9.96 → "10.0".
    val formatted = if (amount >= 10.0) {
        amount.roundToLong().toString()
    } else {
        // Одна дробная цифра через целые десятые, без зависимости от локали.
        val tenths = (amount * 10).roundToLong()
        "${tenths / 10}.${tenths % 10}"
    }
    return "$formatted ${FILE_SIZE_UNITS[unitIndex]}"
}

/** Список словами: "A, B and C". */
internal fun joinHumanList(items: List<String>, conjunction: String): String = when (items.size) {
    // An empty list yields "", not the conjunction alone.
    0 -> ""
    1 -> items[0]
    else -> items.dropLast(1).joinToString(", ") + " $conjunction ${items.last()}"
}
