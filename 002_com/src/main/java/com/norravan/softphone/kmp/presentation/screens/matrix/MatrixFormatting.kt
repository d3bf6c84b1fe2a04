package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.norravan.softphone.core.model.matrix.MatrixMember
import com.norravan.softphone.core.model.matrix.MatrixMessage
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.daysUntil
import kotlinx.datetime.isoDayNumber
import kotlinx.datetime.toLocalDateTime
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.matrix_day_fri
import torbeto.composeapp.generated.resources.matrix_day_mon
import torbeto.composeapp.generated.resources.matrix_day_sat
import torbeto.composeapp.generated.resources.matrix_day_sun
import torbeto.composeapp.generated.resources.matrix_day_thu
import torbeto.composeapp.generated.resources.matrix_day_tue
import torbeto.composeapp.generated.resources.matrix_day_wed
import torbeto.composeapp.generated.resources.matrix_month_apr
import torbeto.composeapp.generated.resources.matrix_month_aug
import torbeto.composeapp.generated.resources.matrix_month_dec
import torbeto.composeapp.generated.resources.matrix_month_feb
import torbeto.composeapp.generated.resources.matrix_month_jan
import torbeto.composeapp.generated.resources.matrix_month_jul
import torbeto.composeapp.generated.resources.matrix_month_jun
import torbeto.composeapp.generated.resources.matrix_month_mar
import torbeto.composeapp.generated.resources.matrix_month_may
import torbeto.composeapp.generated.resources.matrix_month_nov
import torbeto.composeapp.generated.resources.matrix_month_oct
import torbeto.composeapp.generated.resources.matrix_month_sep
import torbeto.composeapp.generated.resources.matrix_today
import torbeto.composeapp.generated.resources.matrix_yesterday
import org.jetbrains.compose.resources.stringResource

/**
 * Paleta estable con la que [avatarColorForId] tiñe el fondo de cada inicial.
 */
private val AVATAR_PALETTE = listOf(
    Color(0xFF7E57C2),
    Color(0xFF42A5F5),
    Color(0xFF26A69A),
    Color(0xFF66BB6A),
    Color(0xFFFFA726),
    Color(0xFFEF5350),
    Color(0xFFEC407A),
    Color(0xFF5C6BC0),
)

/**
 * Color de fondo estable para un avatar de Matrix: siempre el mismo para una
 * misma cuenta/sala.
 */
fun avatarColorForId(id: String): Color {
    // An empty id always gets the first palette color.
    if (id.isEmpty()) return AVATAR_PALETTE[0]
    // The index depends only on the id's hash, so the same id always gets the same of the 8
    // palette colors across recompositions.
    val index = kotlin.math.abs(id.hashCode()) % AVATAR_PALETTE.size
    return AVATAR_PALETTE[index]
}

/**
 * Inicial a pintar sobre el círculo de avatar: quita un `@` o `#` inicial,
 * toma el primer carácter alfanumérico en mayúscula y cae a `?` si el nombre
 * no tiene ninguno.
 */
fun avatarInitialFor(name: String): String {
    // Only one leading "@" and then one "#" are stripped. For example, "@alice:srv" gives "A", "
    // #general" gives "G", and "--" gives "?".
    val cleaned = name.trim().removePrefix("@").removePrefix("#")
    // The first letter or digit is used, not the first character, so punctuation after the prefix
    // is skipped too.
    return cleaned.firstOrNull { it.isLetterOrDigit() }?.uppercaseChar()?.toString() ?: "?"
}

/**
 * Extrae el `localpart` de un MXID (`@localpart:server` -> `localpart`). Se usa
 * como último recurso para un remitente sin nombre resuelto. Si no parece un
 * MXID, lo devuelve tal cual.
 */
fun extractMxidLocalpart(mxid: String): String =
    if (!mxid.startsWith("@")) mxid
    else mxid.removePrefix("@").substringBefore(":").ifBlank { mxid }

/**
 * Resuelve el nombre a mostrar de un remitente de mensaje. Prioriza el nombre
 * del miembro de la sala por sobre el `senderDisplayName` del propio mensaje,
 * luego el localpart del MXID, y si ninguno es legible devuelve
 * [unknownSenderName].
 */
fun resolveMatrixMessageSenderName(
    message: MatrixMessage,
    members: List<MatrixMember>,
    unknownSenderName: String,
): String {
    // If the member list repeats a userId, the first entry wins. A null displayName falls through
    // to the next candidate.
    val memberName = members.firstOrNull { it.userId == message.senderId }?.displayName
    // The order of candidates sets the priority: room member name, then the message's own name,
    // then the MXID localpart.
    return resolveReadableMatrixDisplayName(
        userId = message.senderId,
        candidates = listOf(
            memberName,
            message.senderDisplayName,
            extractMxidLocalpart(message.senderId),
        ),
        unknownSenderName = unknownSenderName,
    )
}

/**
 * Devuelve el primer nombre legible entre [candidates] o [unknownSenderName]
 * si todos son identificadores disfrazados de nombre (el MXID, su localpart,
 * un MXID completo o un localpart técnico del backoffice).
 */
fun resolveReadableMatrixDisplayName(
    userId: String,
    candidates: List<String?>,
    unknownSenderName: String,
): String =
    readableMatrixDisplayName(userId = userId, candidates = candidates)
        ?: unknownSenderName

/**
 * Primer candidato legible entre [candidates] para [userId], o `null` si
 * ninguno lo es.
 */
internal fun readableMatrixDisplayName(
    userId: String,
    candidates: List<String?>,
): String? =
    candidates
        .mapNotNull { it?.trim()?.takeIf(String::isNotEmpty) }
        .firstOrNull { raw ->
            // Descarta el propio MXID, su localpart, cualquier MXID completo
            // (@x:dominio) y los localparts técnicos del backoffice.
            raw != userId &&
                raw != extractMxidLocalpart(userId) &&
                !(raw.startsWith("@") && raw.contains(':')) &&
                !isBackofficeTechnicalLocalpart(raw)
        }

/**
 * Localparts técnicos del backoffice: `c-<número>-u-...` o `c-<número>-a-...`
 * (sin distinguir mayúsculas).
 */
private val BACKOFFICE_TECHNICAL_LOCALPART =
    Regex("(?i)^c-\\d+-(?:u|a)-.+\$")

/**
 * The whole string must match. "c-12-u-bob" and "C-3-A-x" match, but "c-x-u-bob" and "c-12-u-" do
 * not, because ".+" needs at least one character.
 */
fun isBackofficeTechnicalLocalpart(value: String): Boolean =
    BACKOFFICE_TECHNICAL_LOCALPART.matches(value)

/**
 * Formatea una marca de tiempo de sala:
 *  - hoy            -> "HH:mm"
 *  - ayer           -> "Ayer"
 *  - < 7 días       -> día de la semana abreviado ("Lun", "Mar", ...)
 *  - más antiguo    -> "d/M" (p. ej. "9/6")
 *
 * La fecha local se obtiene vía `kotlinx-datetime`.
 */
fun formatRoomTimestamp(
    epochMs: Long,
    nowEpochMs: Long = Clock.System.now().toEpochMilliseconds(),
): String {
    // A zero or negative timestamp renders as an empty string instead of a 1970 date.
    if (epochMs <= 0L) return ""
    // Both dates are taken in the same zone, so "today" and "yesterday" change at local midnight,
    // not 24 hours later.
    val tz = TimeZone.currentSystemDefault()
    val msgLocal: LocalDateTime = Instant.fromEpochMilliseconds(epochMs).toLocalDateTime(tz)
    val nowDate = Instant.fromEpochMilliseconds(nowEpochMs).toLocalDateTime(tz).date

    // Whole calendar days from the message date to now. A message at 23:50 seen at 00:10 gives 1
    // ("Ayer"). A future message gives a negative value and falls to "d/M".
    return when (val daysDiff = msgLocal.date.daysUntil(nowDate)) {
        // Zero-padding turns 9:05 into "09:05".
        0 -> "${msgLocal.hour.toString().padStart(2, '0')}:${msgLocal.minute.toString().padStart(2, '0')}"
        // This overload always returns Spanish text, whatever the device locale.
        1 -> "Ayer"
        in 2..6 -> msgLocal.date.dayOfWeekShort()
        else -> "${msgLocal.date.dayOfMonth}/${msgLocal.date.monthNumber}"
    }
}

/**
 * Etiqueta de día para el separador dentro de una conversación:
 *  - hoy     -> "Hoy"
 *  - ayer    -> "Ayer"
 *  - antiguo -> "d mmm yyyy"
 */
fun formatDaySeparator(
    epochMs: Long,
    nowEpochMs: Long = Clock.System.now().toEpochMilliseconds(),
): String {
    val tz = TimeZone.currentSystemDefault()
    val msgDate = Instant.fromEpochMilliseconds(epochMs).toLocalDateTime(tz).date
    val nowDate = Instant.fromEpochMilliseconds(nowEpochMs).toLocalDateTime(tz).date
    // There is no guard for non-positive timestamps here. Future dates, with a negative
    // difference, get the full date form.
    return when (val daysDiff = msgDate.daysUntil(nowDate)) {
        0 -> "Hoy"
        1 -> "Ayer"
        else -> "${msgDate.dayOfMonth} ${msgDate.monthNumber.monthShort()} ${msgDate.year}"
    }
}

/** Hora exacta de un mensaje dentro de la conversación: "HH:mm". */
fun formatMessageTime(epochMs: Long): String {
    // There is no guard for zero: epoch 0 is formatted as local time on the first day of 1970.
    val tz = TimeZone.currentSystemDefault()
    val l = Instant.fromEpochMilliseconds(epochMs).toLocalDateTime(tz)
    return "${l.hour.toString().padStart(2, '0')}:${l.minute.toString().padStart(2, '0')}"
}

/**
 * isoDayNumber runs from Monday=1 to Sunday=7, so the else branch is never reached.
 */
private fun LocalDate.dayOfWeekShort(): String = when (dayOfWeek.isoDayNumber) {
    1 -> "Lun"; 2 -> "Mar"; 3 -> "Mié"; 4 -> "Jue"
    5 -> "Vie"; 6 -> "Sáb"; 7 -> "Dom"; else -> ""
}

/**
 * Expects a month number from 1 to 12. Any other value gives an empty name.
 */
private fun Int.monthShort(): String = when (this) {
    1 -> "ene"; 2 -> "feb"; 3 -> "mar"; 4 -> "abr"
    5 -> "may"; 6 -> "jun"; 7 -> "jul"; 8 -> "ago"
    9 -> "sep"; 10 -> "oct"; 11 -> "nov"; 12 -> "dic"
    else -> ""
}

/** Construye los [MatrixDateLabels] del idioma activo desde las cadenas de la app. */
@Composable
fun rememberMatrixDateLabels(): MatrixDateLabels = MatrixDateLabels(
    today = stringResource(Res.string.matrix_today),
    yesterday = stringResource(Res.string.matrix_yesterday),
    days = listOf(
        stringResource(Res.string.matrix_day_mon),
        stringResource(Res.string.matrix_day_tue),
        stringResource(Res.string.matrix_day_wed),
        stringResource(Res.string.matrix_day_thu),
        stringResource(Res.string.matrix_day_fri),
        stringResource(Res.string.matrix_day_sat),
        stringResource(Res.string.matrix_day_sun),
    ),
    months = listOf(
        stringResource(Res.string.matrix_month_jan),
        stringResource(Res.string.matrix_month_feb),
        stringResource(Res.string.matrix_month_mar),
        stringResource(Res.string.matrix_month_apr),
        stringResource(Res.string.matrix_month_may),
        stringResource(Res.string.matrix_month_jun),
        stringResource(Res.string.matrix_month_jul),
        stringResource(Res.string.matrix_month_aug),
        stringResource(Res.string.matrix_month_sep),
        stringResource(Res.string.matrix_month_oct),
        stringResource(Res.string.matrix_month_nov),
        stringResource(Res.string.matrix_month_dec),
    ),
)

/**
 * `formatRoomTimestamp` localizado: mismas formas, pero con los labels del
 * idioma activo en vez del español por defecto.
 */
fun formatRoomTimestamp(
    epochMs: Long,
    labels: MatrixDateLabels,
    nowEpochMs: Long = Clock.System.now().toEpochMilliseconds(),
): String {
    // As in the Spanish overload, a non-positive timestamp yields an empty string.
    if (epochMs <= 0L) return ""
    val tz = TimeZone.currentSystemDefault()
    val msgLocal: LocalDateTime = Instant.fromEpochMilliseconds(epochMs).toLocalDateTime(tz)
    val nowDate = Instant.fromEpochMilliseconds(nowEpochMs).toLocalDateTime(tz).date

    // A future message gives a negative difference and falls to "d/M".
    return when (val daysDiff = msgLocal.date.daysUntil(nowDate)) {
        0 -> "${msgLocal.hour.toString().padStart(2, '0')}:${msgLocal.minute.toString().padStart(2, '0')}"
        // labels.days must be ordered Monday first. A list shorter than 7 yields an empty label
        // for the missing days.
        1 -> labels.yesterday
        // kotlinx isoDayNumber: Mon=1..Sun=7 → índice de la lista (0-based) = isoDayNumber-1.
        in 2..6 -> labels.days.getOrElse(msgLocal.date.dayOfWeek.isoDayNumber - 1) { "" }
        else -> "${msgLocal.dayOfMonth}/${msgLocal.monthNumber}"
    }
}

/** `formatDaySeparator` localizado (Hoy/Ayer/fecha larga). */
fun formatDaySeparator(
    epochMs: Long,
    labels: MatrixDateLabels,
    nowEpochMs: Long = Clock.System.now().toEpochMilliseconds(),
): String {
    val tz = TimeZone.currentSystemDefault()
    val msgDate = Instant.fromEpochMilliseconds(epochMs).toLocalDateTime(tz).date
    val nowDate = Instant.fromEpochMilliseconds(nowEpochMs).toLocalDateTime(tz).date
    // labels.months must be ordered January first. If an entry is missing, the month name is empty
    // and both spaces remain.
    return when (val daysDiff = msgDate.daysUntil(nowDate)) {
        0 -> labels.today
        1 -> labels.yesterday
        else -> "${msgDate.dayOfMonth} ${labels.months.getOrElse(msgDate.monthNumber - 1) { "" }} ${msgDate.year}"
    }
}
