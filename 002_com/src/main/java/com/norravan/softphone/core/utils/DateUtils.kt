package com.norravan.softphone.core.utils

import com.norravan.softphone.core.plataform.DateTimeParser

import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format.DateTimeComponents
import kotlinx.datetime.toInstant

/**
 * Manejo de fechas multiplataforma
 */
@OptIn(ExperimentalTime::class)
object DateUtils {
    private const val TAG = "[DateUtils]"

    /**
     * Expected SMS date shape: weekday, day, month abbreviation, year, HH:mm:ss and zone, which
     * gives six space-separated tokens.
     */
    const val SMS_DATE_FORMAT_PATTERN = "EEE, dd MMM yyyy HH:mm:ss z"

    /**
     * English abbreviations, indexed by month minus one. Output and manual parsing use them
     * whatever the locale, and matching is case-sensitive.
     */
    private val MONTH_NAMES = arrayOf(
        "Jan", "Feb", "Mar", "Apr", "May", "Jun",
        "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
    )

    private val parser = DateTimeParser()

    private data class DateComponents(
        val year: Int,
        val month: Int,
        val day: Int,
        val hour: Int,
        val minute: Int,
        val second: Int
    )

    private fun millisToDateComponents(millis: Long): DateComponents {
        // The dash-separated pattern is split back into six integers, so the pattern and the
        // indices below must change together.
        val localDateStr = parser.format(millis, "yyyy-MM-dd-HH-mm-ss", null)

        // Separar la fecha local formateada en sus componentes
        val parts = localDateStr.split("-")
        return DateComponents(
            year = parts[0].toInt(),
            month = parts[1].toInt(),
            day = parts[2].toInt(),
            hour = parts[3].toInt(),
            minute = parts[4].toInt(),
            second = parts[5].toInt()
        )
    }

    /**
     * Convierte timestamp a fecha legible: "27 Jun"
     */
    fun convertToDate(time: Long?): String {
        // Null input yields placeholder text instead of throwing.
        if (time == null) return "unknown date"

        val components = millisToDateComponents(time)
        // The day is zero-padded, so day 5 of month 6 renders as "05 Jun".
        return "${components.day.toString().padStart(2, '0')} ${MONTH_NAMES[components.month - 1]}"
    }

    /**
     * Convierte timestamp a fecha y hora: "27 Jun 14:30"
     */
    fun convertToDateAndTime(time: Long?): String {
        if (time == null) return "unknown date"

        val components = millisToDateComponents(time)
        return "${components.day.toString().padStart(2, '0')} ${MONTH_NAMES[components.month - 1]} " +
               "${components.hour.toString().padStart(2, '0')}:${components.minute.toString().padStart(2, '0')}"
    }

    /**
     * Convierte timestamp a hora: "14:30:55"
     */
    fun convertToTime(time: Long?): String {
        if (time == null) return "unknown time"

        val components = millisToDateComponents(time)
        return "${components.hour.toString().padStart(2, '0')}:" +
               "${components.minute.toString().padStart(2, '0')}:" +
               components.second.toString().padStart(2, '0')
    }

    /**
     * Parsea fecha SMS usando kotlinx-datetime
     */
    @OptIn(ExperimentalTime::class)
    fun parseSmsDate(dateString: String?, timeZone: TimeZone = TimeZone.currentSystemDefault()): Long? {
        // Null, empty or whitespace-only input returns null without any parse attempt.
        if (dateString == null) return null
        val trimmed = dateString.trim()
        if (trimmed.isEmpty()) return null

        // Formats are tried in order and the first success wins. Only the last, offset-less ISO
        // form is resolved in timeZone. If all three fail the result is null.
        return runCatching {
            // 1. Intentar RFC 1123
            val components = DateTimeComponents.Formats.RFC_1123.parse(trimmed)
            // The offset comes from the string itself, so timeZone is not used on this path.
            components.toLocalDateTime().toInstant(components.toUtcOffset()).toEpochMilliseconds()
        }.recoverCatching {
            // 2. Intentar ISO con zona horaria
            Instant.parse(trimmed).toEpochMilliseconds()
        }.recoverCatching {
            // 3. Intentar ISO local
            LocalDateTime.parse(trimmed).toInstant(timeZone).toEpochMilliseconds()
        }.getOrNull()
    }

    /**
     * Parse manual de fecha SMS ("EEE, dd MMM yyyy HH:mm:ss z")
     */
    private fun parseSmsDateManual(dateString: String): Long = try {
        // Extraer componentes usando split manual
        val parts = dateString.trim().split(" ")

        // Every rejection here and in the catch returns the current time, not null. The weekday
        // and zone tokens must be present but are never read, and the result is computed as UTC.
        if (parts.size < 6) {
            println("$TAG Error: formato incorrecto, partes: ${parts.size}")
            return Clock.System.now().toEpochMilliseconds()
        }

        val day = parts[1].toIntOrNull() ?: run {
            println("$TAG Error: día inválido: ${parts[1]}")
            return Clock.System.now().toEpochMilliseconds()
        }

        val monthStr = parts[2]
        val year = parts[3].toIntOrNull() ?: run {
            println("$TAG Error: año inválido: ${parts[3]}")
            return Clock.System.now().toEpochMilliseconds()
        }

        val timeParts = parts[4].split(":")
        if (timeParts.size != 3) {
            println("$TAG Error: formato de hora inválido: ${parts[4]}")
            return Clock.System.now().toEpochMilliseconds()
        }

        val hour = timeParts[0].toIntOrNull() ?: return Clock.System.now().toEpochMilliseconds()
        val minute = timeParts[1].toIntOrNull() ?: return Clock.System.now().toEpochMilliseconds()
        val second = timeParts[2].toIntOrNull() ?: return Clock.System.now().toEpochMilliseconds()

        // Convertir mes
        val month = MONTH_NAMES.indexOf(monthStr) + 1
        // indexOf gives -1 for an unknown name, which the +1 turns into 0.
        if (month == 0) {
            println("$TAG Error: mes no encontrado: $monthStr")
            return Clock.System.now().toEpochMilliseconds()
        }

        // Calcular timestamp Unix usando algoritmo puro KMP
        val timestamp = dateComponentsToMillis(year, month, day, hour, minute, second)
        println("$TAG ✅ Parse manual exitoso: $dateString -> $timestamp")
        timestamp
    } catch (e: Exception) {
        println("$TAG Excepción en parse manual: $dateString - ${e.message}")
        Clock.System.now().toEpochMilliseconds()
    }

    /**
     * Convierte componentes de fecha a millis usando algoritmo KMP puro
     */
    private fun dateComponentsToMillis(
        year: Int, month: Int, day: Int,
        hour: Int, minute: Int, second: Int
    ): Long {
        // Algoritmo de cálculo de días desde Unix epoch (1970-01-01)
        // Implementación pura sin usar Calendar o Date de Java/Android

        // Días acumulados antes de cada mes (año no bisiesto)
        val daysInMonth = intArrayOf(0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334)

        // Calcular años desde 1970
        val yearDays = (year - 1970) * 365L

        // Días bisiestos entre 1970 y year-1
        val leapYears = (year - 1) / 4 - (year - 1) / 100 + (year - 1) / 400 -
                       492 + 19 - 4  // Ajuste para 1970

        // leapYears counts leap years from 1970 through year - 1, and 477 is the count up to 1969.
        // For year 2000 that is 499 - 19 + 4 - 477 = 7.
        val leapDays = leapYears.toLong()

        // Días del año actual hasta el mes anterior
        val yearRemaindingDays = daysInMonth[month - 1].toLong()

        // Día bisiesto si es después de febrero en año bisiesto
        val leapDay = if (month > 2 && isLeapYear(year)) 1L else 0L

        // For year 2000, month 3, day 1 this is 10950 + 7 + 59 + 1 + 0 = 11017 days, or
        // 951868800000 ms at midnight. Ranges are not checked: a month outside 1..12 throws, and
        // years before 1970 go negative.
        val totalDays = yearDays + leapDays + yearRemaindingDays + leapDay + (day - 1)

        // Convertir días a segundos y luego a millis
        val totalSeconds = totalDays * 86400L + hour * 3600L + minute * 60L + second
        return totalSeconds * 1000L
    }

    /**
     * Gregorian rule: 2000 is a leap year, 1900 is not.
     */
    private fun isLeapYear(year: Int): Boolean {
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)
    }

    /**
     * Convierte UTC millis a zona horaria local para display
     */
    fun formatWithLocalTime(utcMillis: Long, pattern: String = "dd MMM HH:mm"): String {
        // Known patterns go to the hand-built formatters. Any other pattern is passed straight to
        // parser.
        return when (pattern) {
            "HH:mm:ss" -> convertToTime(utcMillis)
            "dd MMM HH:mm" -> convertToDateAndTime(utcMillis)
            "dd MMM" -> convertToDate(utcMillis)
            "yyyy-MM-dd" -> convertToSmsFetchTime(utcMillis)
            else -> parser.format(utcMillis, pattern, null) // fallback seguro
        }
    }

    /**
     * Formato "yyyy-MM-dd" para fetch de SMS
     */
    fun convertToSmsFetchTime(time: Long): String {
        val components = millisToDateComponents(time)
        return "${components.year}-${components.month.toString().padStart(2, '0')}-${components.day.toString().padStart(2, '0')}"
    }
}
