/*
 * Groups notification entry points with number formatting and UTC time helpers. showNotification
 * sends toasts to showPlatformToast and other types through createNotification. The resource
 * variants resolve their strings first, by suspending or in composition, and then always use the
 * platform toast.
 */
package com.norravan.softphone.kmp.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.stringResource
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atTime
import kotlinx.datetime.todayIn
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import unnamed.NotificationDuration
import unnamed.NotificationType
import unnamed.createNotification

fun showNotification(
    message: String,
    duration: NotificationDuration = NotificationDuration.SHORT,
    type: NotificationType = NotificationType.TOAST,
    title: String? = null
) {
    // TOAST se enruta por el toast de plataforma.
    if (type == NotificationType.TOAST) {
        showPlatformToast(message, title, duration)
        return
    }
    try {
        createNotification(type).show(message, title, duration)
    } catch (e: Exception) {
        println("Error showing notification: ${e.message}")
    }
}

/** Variante con StringResource: resuelve el string y delega a [showPlatformToast]. */
suspend fun showNotificationResource(
    messageRes: StringResource,
    duration: NotificationDuration = NotificationDuration.SHORT,
    titleRes: StringResource? = null
) {
    // A failed message lookup ends the call without showing anything, while a failed title lookup
    // only yields null, which showPlatformToast replaces with its default title.
    val message = runCatching { getString(messageRes) }.getOrNull() ?: return
    val title = titleRes?.let { runCatching { getString(it) }.getOrNull() }
    showPlatformToast(message, title, duration)
}

@Composable
fun ShowToast(
    messageRes: StringResource,
    duration: NotificationDuration = NotificationDuration.SHORT,
    titleRes: StringResource? = null
) {
    val message = stringResource(messageRes)
    val title = titleRes?.let { stringResource(it) }
    // Keyed on message, title and duration, so the toast shows on entering composition and again
    // only when one of them changes, not on every recomposition.
    LaunchedEffect(message, title, duration) {
        showPlatformToast(message, title, duration)
    }
}

/**
 * Scales by 10^decimals, rounds to a Long and builds the text from integer parts, e.g. "1.05"
 * gives 105, then 1 and 5, padded to "1.05"; a non-numeric string returns "0.00" whatever decimals
 * is.
 */
fun String.toFixed(decimals: Int = 2): String {
    val num = this.toDoubleOrNull() ?: return "0.00"
    val factor = 10.0.pow(decimals)

    val rounded = (num * factor).roundToLong()

    val intPart = rounded / factor.toLong()
    val decimalPart = abs(rounded) % factor.toLong()
    // Conservar el signo cuando la parte entera es 0 (p. ej. -0.5)
    val sign = if (rounded < 0 && intPart == 0L) "-" else ""

    // Construir string manualmente
    return "$sign$intPart.${decimalPart.toString().padStart(decimals, '0')}"
}

// Helper para calcular la duración de la llamada
@OptIn(ExperimentalTime::class)
fun callDurationInSeconds(startTime: Instant?): Int {
    // Counts whole seconds from startTime to now, truncated; a start in the future gives a
    // negative count.
    return if (startTime != null) {
        val now = Clock.System.now()
        (now - startTime).inWholeSeconds.toInt()
    } else 0
}

@OptIn(ExperimentalTime::class)
fun nowInstant(): Instant {
    return Clock.System.now()
}

@OptIn(ExperimentalTime::class)
fun currentTimeMillis(): Long {
    return Clock.System.now().toEpochMilliseconds()
}

// Kotlin Time API helpers
@OptIn(ExperimentalTime::class)
fun currentYear(): Int {
    // The year comes from the UTC date, so around New Year's midnight it can differ from the local
    // year.
    val today = Clock.System.todayIn(TimeZone.UTC)
    return today.year
}

@OptIn(ExperimentalTime::class)
fun LocalDate.atStartOfDayInUTC(): Instant {
    return this.atTime(0, 0).toInstant(TimeZone.UTC)
}

@OptIn(ExperimentalTime::class)
fun nowUtc(): Instant {
    return Clock.System.now()
}

@OptIn(ExperimentalTime::class)
fun Instant.toUtcDate(): LocalDate {
    return this.toLocalDateTime(TimeZone.UTC).date
}
