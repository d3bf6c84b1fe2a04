package com.norravan.softphone.core.model.notification

/**
 * The user-facing notification configuration.
 *
 * @property enabled Master switch for notifications.
 * @property showMessageText Preview message text in the notification.
 * @property mutedSounds [NotificationCategory]s whose notifications play no sound.
 * @property quietHours Scheduled do-not-disturb window.
 * @property callsDuringQuiet Whether incoming-call notifications still arrive inside the quiet-hours
 *   window.
 * @property pausedUntilMillis Timed mute-everything: notifications are paused while the instant is
 *   in the future. `null` = not paused.
 * @property muteOpenRoom Auto-mute a room's own notifications while it is open.
 * @property muteDuringCall Mute notifications while a call is active.
 * @property groupBursts Collapse each room's recent messages into one grouped notification.
 * @property perMinuteLimit Per-room messages-per-minute before throttling further notifications.
 * @property defaultRoomMode Default Matrix notify rule when a room has no override.
 */
data class NotificationControlSettings(
    val enabled: Boolean = true,
    val showMessageText: Boolean = true,
    val mutedSounds: Set<NotificationCategory> = emptySet(),
    val quietHours: QuietHours = QuietHours(),
    val callsDuringQuiet: Boolean = true,
    val pausedUntilMillis: Long? = null,
    val muteOpenRoom: Boolean = true,
    val muteDuringCall: Boolean = false,
    val groupBursts: Boolean = true,
    val perMinuteLimit: Int = 10,
    val defaultRoomMode: MatrixRoomNotificationMode = DEFAULT_MATRIX_ROOM_NOTIFICATION_MODE,
) {
    /** True when [nowMillis] falls before the end of an active timed pause. */
    fun isPaused(nowMillis: Long): Boolean {
        val until = pausedUntilMillis ?: return false
        // Strict comparison, so the pause ends exactly at the stored instant: with until = 1000,
        // now = 999 is paused and now = 1000 is not. A past value left in place reads as not
        // paused, so it never needs clearing.
        return nowMillis < until
    }

    /**
     * Whether [category] should play its sound. True for any category the user has not explicitly
     * muted.
     */
    fun soundEnabled(category: NotificationCategory): Boolean = category !in mutedSounds

    /** Returns a copy with [category]'s sound enabled/disabled (adds or removes from [mutedSounds]). */
    fun withSound(category: NotificationCategory, enabled: Boolean): NotificationControlSettings =
        copy(
            mutedSounds = if (enabled) {
                // Removing a category that is not muted leaves the set unchanged, so repeated
                // calls are harmless.
                mutedSounds - category
            } else {
                // Adding an already-muted category is likewise a no-op, since this is a set.
                mutedSounds + category
            },
        )
}

/** Default quiet hours start, in minutes since local midnight (22:00) */
const val DEFAULT_QUIET_START_MINUTE = 22 * 60

/**
 * Default quiet hours end at 08:00, which is 480 minutes since local midnight.
 */
const val DEFAULT_QUIET_END_MINUTE = 8 * 60

const val DEFAULT_PER_MINUTE_LIMIT = 10

val PER_MINUTE_LIMIT_CHOICES = listOf(0, 5, 10, 20)

/**
 * localMinuteOfDay: minutes since local midnight, used only by UNTIL_TOMORROW
 */
fun notificationPauseUntil(
    option: NotificationPauseOption,
    nowMillis: Long,
    localMinuteOfDay: Int,
): Long =
    when (option) {
        NotificationPauseOption.MINUTES_30 -> {
            nowMillis + 30 * 60 * 1000L
        }

        NotificationPauseOption.HOUR_1 -> {
            nowMillis + 60 * 60 * 1000L
        }

        // The result is aligned to the start of the current minute, so seconds in nowMillis are
        // dropped.
        NotificationPauseOption.UNTIL_TOMORROW -> {
            // mod keeps negative or too-large input inside one day, for example -30 becomes 1410.
            val minute = localMinuteOfDay.mod(1440)
            // Tomorrow's resume instant expressed as minutes from now.
            // Before morning: resume this same morning instead.
            val minutesUntilResume =
                if (minute < 4 * 60) {
                    // Before 04:00 the pause resumes at 08:00 this morning, for example 02:00
                    // (120) gives 360 minutes.
                    8 * 60 - minute
                } else {
                    // Otherwise the pause resumes at 08:00 the next day, for example 23:00 (1380)
                    // gives 1440 - 1380 + 480 = 540 minutes.
                    1440 - minute + 8 * 60
                }
            // Round down to the current minute
            (nowMillis - nowMillis.mod(60_000L)) + minutesUntilResume * 60_000L
        }
    }

private const val KEY_ENABLED = "enabled"

private const val KEY_TEXT = "text"

private const val KEY_SOUNDS_OFF = "sounds_off"

private const val KEY_QUIET = "quiet"

private const val KEY_QUIET_START = "quiet_start"

private const val KEY_QUIET_END = "quiet_end"

private const val KEY_QUIET_CALLS = "quiet_calls"

private const val KEY_PAUSED_UNTIL = "paused_until"

private const val KEY_OPEN_ROOM = "open_room"

private const val KEY_IN_CALL = "in_call"

private const val KEY_BURSTS = "bursts"

private const val KEY_PER_MINUTE = "per_minute"

private const val KEY_DEFAULT_MODE = "default_mode"

/**
 * Flat key=value text, one setting per line. Unknown keys are ignored and
 * missing keys keep their defaults when decoding
 */
fun encodeNotificationControlSettings(settings: NotificationControlSettings): String =
    buildList {
        add("$KEY_ENABLED=${settings.enabled}")
        add("$KEY_TEXT=${settings.showMessageText}")
        // Sorting keeps the text the same for the same set, whatever order the set iterates in.
        add("$KEY_SOUNDS_OFF=${settings.mutedSounds.map { it.key }.sorted().joinToString(",")}")
        add("$KEY_QUIET=${settings.quietHours.enabled}")
        add("$KEY_QUIET_START=${settings.quietHours.startMinute}")
        add("$KEY_QUIET_END=${settings.quietHours.endMinute}")
        add("$KEY_QUIET_CALLS=${settings.callsDuringQuiet}")
        // No pause writes no line, and the decoder reads a missing key as no pause.
        settings.pausedUntilMillis?.let { add("$KEY_PAUSED_UNTIL=$it") }
        add("$KEY_OPEN_ROOM=${settings.muteOpenRoom}")
        add("$KEY_IN_CALL=${settings.muteDuringCall}")
        add("$KEY_BURSTS=${settings.groupBursts}")
        add("$KEY_PER_MINUTE=${settings.perMinuteLimit}")
        add("$KEY_DEFAULT_MODE=${settings.defaultRoomMode.name}")
    }.joinToString("\n")

fun decodeNotificationControlSettings(raw: String?): NotificationControlSettings {
    val defaults = NotificationControlSettings()
    if (raw.isNullOrBlank()) return defaults
    // If a key repeats, toMap keeps the last value.
    val values =
        raw.lineSequence()
            .mapNotNull { line ->
                val separator = line.indexOf('=')
                // Lines without '=' or with an empty key are dropped. Only the first '=' splits,
                // so a value may contain '='.
                if (separator <= 0) {
                    null
                } else {
                    line.substring(0, separator).trim() to line.substring(separator + 1).trim()
                }
            }
            .toMap()
    // Only the exact text "true" or "false" is accepted, and anything else keeps the fallback.
    fun flag(
        key: String,
        fallback: Boolean,
    ) = values[key]?.toBooleanStrictOrNull() ?: fallback

    // Values outside 0..1439 keep the fallback.
    fun minute(
        key: String,
        fallback: Int,
    ) = values[key]?.toIntOrNull()?.takeIf { it in 0..1439 } ?: fallback
    // A paused_until of zero or less means no pause. An unknown mode name keeps the default mode.
    return NotificationControlSettings(
        enabled = flag(KEY_ENABLED, defaults.enabled),
        showMessageText = flag(KEY_TEXT, defaults.showMessageText),
        mutedSounds =
            values[KEY_SOUNDS_OFF].orEmpty().split(',')
                .mapNotNull { NotificationCategory.from(it.trim()) }
                .toSet(),
        quietHours =
            QuietHours(
                enabled = flag(KEY_QUIET, defaults.quietHours.enabled),
                startMinute = minute(KEY_QUIET_START, defaults.quietHours.startMinute),
                endMinute = minute(KEY_QUIET_END, defaults.quietHours.endMinute),
            ),
        callsDuringQuiet = flag(KEY_QUIET_CALLS, defaults.callsDuringQuiet),
        pausedUntilMillis = values[KEY_PAUSED_UNTIL]?.toLongOrNull()?.takeIf { it > 0 },
        muteOpenRoom = flag(KEY_OPEN_ROOM, defaults.muteOpenRoom),
        muteDuringCall = flag(KEY_IN_CALL, defaults.muteDuringCall),
        groupBursts = flag(KEY_BURSTS, defaults.groupBursts),
        perMinuteLimit =
            values[KEY_PER_MINUTE]?.toIntOrNull()?.takeIf { it >= 0 }
                ?: defaults.perMinuteLimit,
        defaultRoomMode =
            values[KEY_DEFAULT_MODE]
                ?.let { name -> MatrixRoomNotificationMode.entries.firstOrNull { it.name == name } }
                ?: defaults.defaultRoomMode,
    )
}
