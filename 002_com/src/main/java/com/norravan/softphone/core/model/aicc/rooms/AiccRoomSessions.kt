package com.norravan.softphone.core.model.aicc.rooms

import com.norravan.softphone.core.model.aicc.AiccServerMsgs

import kotlin.time.Instant

import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.doubleOrNull

/**
 * Session-scoped operator rules for a room: which actions each session may offer, who may
 * change the bot mode, how the session event feed is parsed, and how an event's `at` is shown
 * in the operator's local clock.
 *
 *  - own-open / closeable / bot-mode are judged from the thread status and owner;
 *  - a session is led by a colleague when it is open, owned by a person, and not mine;
 *  - bot mode is snapped to the closed set [BOT_MODES], read from the dialog snapshot;
 *  - the event feed: malformed items ignored, `at` and `text` required, tone/actor fall back to
 *    INFO / SYSTEM, `keptHours` must be positive (else 12), `complete` is true unless it is an
 *    explicit non-string `false`.
 *
 * Wire values are mapped to enum variants with [byWire] (unknown/missing → null).
 */
object AiccRoomSessions {
    /** Retention (hours) a missing/invalid `keptHours` resolves to. */
    const val DEFAULT_KEPT_HOURS: Double = 12.0

    /** The known bot modes, OFF → HINT → ACTIVE. */
    val BOT_MODES: List<AiccBotMode> = listOf(AiccBotMode.OFF, AiccBotMode.HINT, AiccBotMode.ACTIVE)

    /** [sessionView] over a [AiccRoomThread]. */
    fun sessionView(thread: AiccRoomThread): AiccSessionView = sessionView(thread.status, thread.owner)

    /** A [AiccSessionView] from status and owner — `owner` is kept ONLY while `open`. */
    fun sessionView(status: AiccThreadStatus, owner: AiccRoomOwner?): AiccSessionView =
        AiccSessionView(status, if (status == AiccThreadStatus.OPEN) owner else null)

    /** True when the session is open and owned by the operator. */
    fun isOwnOpen(s: AiccSessionView): Boolean = s.status == AiccThreadStatus.OPEN && s.owner?.mine == true

    /** True when the session is open and held by another person. */
    fun ledByColleague(s: AiccSessionView): Boolean =
        s.status == AiccThreadStatus.OPEN && AiccRoomLib.ownerIsPerson(s.owner) && s.owner?.mine != true

    /** An open session may be closed unless a colleague leads it. */
    fun canClose(s: AiccSessionView): Boolean = s.status == AiccThreadStatus.OPEN && !ledByColleague(s)

    /** ANY open session may set its bot mode. */
    fun canSetBotMode(s: AiccSessionView): Boolean = s.status == AiccThreadStatus.OPEN

    /** Snap a wire `botMode` to the closed mode set; null when unknown. */
    fun parseBotMode(value: String?): AiccBotMode? = BOT_MODES.byWire(value)

    /**
     * Session's bot mode from the dialog snapshot; null for an empty id, an unknown session or
     * an unknown mode.
     */
    fun botModeOf(dialogs: List<AiccDialogSummary>?, sessionId: String): AiccBotMode? {
        // This check runs before the lookup, so a dialog whose id is empty is never matched.
        if (sessionId.isEmpty()) {
            return null
        }
        // With duplicate ids the first entry wins. A null snapshot yields null.
        val summary = dialogs?.firstOrNull { it.id == sessionId }
        return parseBotMode(summary?.botMode)
    }

    /** Parse a session feed (malformed items ignored; the rules in the kdoc above). */
    fun parseSessionEvents(value: JsonElement?): AiccSessionEvents {
        // Anything other than an object is parsed as an empty feed with default retention and
        // `complete` true.
        val view = value as? JsonObject
        // A missing or non-array `events` gives an empty list. `keptHours` and `complete` are
        // still read from the same object.
        val list = (view?.get("events") as? JsonArray) ?: JsonArray(emptyList())
        val events = list.mapNotNull { item ->
            val line = item as? JsonObject ?: return@mapNotNull null
            val text = AiccRoomParsing.text(line, "text") ?: return@mapNotNull null
            val at = AiccRoomParsing.text(line, "at") ?: return@mapNotNull null
            AiccSessionEventLine(
                at = at,
                text = text,
                tone = AiccEventTone.entries.byWire(AiccRoomParsing.text(line, "tone")) ?: AiccEventTone.INFO,
                actor = AiccEventActor.entries.byWire(AiccRoomParsing.text(line, "actor"))
                    ?: AiccEventActor.SYSTEM,
                msg = AiccServerMsgs.parse(line["msg"]),
            )
        }
        // A quoted number such as "24" is rejected like a missing one, and so is zero, a negative
        // value or NaN. For example, 6 gives 6.0, while "6", 0 or -1 give 12.0.
        val keptHours = (view?.get("keptHours") as? JsonPrimitive)
            ?.takeUnless { it.isString }?.doubleOrNull
            ?.takeIf { it > 0 } ?: DEFAULT_KEPT_HOURS
        // Only an explicit non-string `false` marks the feed as incomplete.
        val complete = (view?.get("complete") as? JsonPrimitive)?.let { it.isString || it.content != "false" } ?: true
        return AiccSessionEvents(events = events, keptHours = keptHours, complete = complete)
    }

    /** An event's `at`, clock-time in the operator's local time (HH:mm:ss); null when unparseable. */
    fun eventTime(iso: String, timeZone: TimeZone = TimeZone.currentSystemDefault()): String? {
        val millis = AiccChannels.epochMillis(iso) ?: return null
        // The default zone is read on each call, so a change to the system zone shows up on the
        // next call.
        val local = Instant.fromEpochMilliseconds(millis).toLocalDateTime(timeZone)
        // Each field is padded to two digits, so 9:05:03 becomes "09:05:03". Milliseconds are not
        // shown.
        return local.hour.pad() + ":" + local.minute.pad() + ":" + local.second.pad()
    }

    private fun Int.pad(): String = toString().padStart(2, '0')
}
