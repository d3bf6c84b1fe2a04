/*
 * Converts a channel's saved session-close settings into an editable draft of value-and-unit
 * durations and back again, so an editor can validate and save them. fields() decides which
 * settings a channel has. draftOf() splits the saved milliseconds into durations, and error()
 * checks a draft against the limits. patch() joins the draft back through settingsOf() and returns
 * a patch only when something the channel has differs from the saved state. Durations move between
 * the two forms only through splitDuration() and joinDuration().
 */
package com.norravan.softphone.core.model.aicc.connectors

import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToLong

object AiccSessionCloseRules {
    /**
     * Ranges are inclusive milliseconds. These run from one minute to thirty days, and
     * GRACE_LIMITS below spans thirty seconds to one hour.
     */
    val WAIT_CLIENT_LIMITS = 60_000L..2_592_000_000L
    val OPERATOR_IDLE_LIMITS = 60_000L..2_592_000_000L
    val GRACE_LIMITS = 30_000L..3_600_000L
    val WARN_BEFORE_LIMITS = 60_000L..2_592_000_000L
    const val WARN_TEXT_MAX = 1000
    const val DEFAULT_CLOSE_WARN_TEXT =
        "Если вопросов больше нет, диалог завершится через {minutes} мин. Напишите, если нужна помощь."

    private const val MINUTE = 60_000L
    private const val HOUR = 3_600_000L
    private const val DAY = 24L * HOUR

    private const val LEAVE_GRACE_MS = 2 * MINUTE

    /**
     * draftOf() prefills the warning duration with this when none is saved, so switching the
     * warning on starts from a value.
     */
    private const val DEFAULT_WARN_BEFORE_MS = 5 * MINUTE

    // Returned when a duration can't be turned into milliseconds.
    private const val INVALID_MS = Long.MIN_VALUE

    val UNITS: List<AiccDurationUnit> = listOf(AiccDurationUnit.MIN, AiccDurationUnit.H)

    fun defaults(channel: String): AiccSessionClose {
        // The warning is off in every default, and only widget starts with the client-left rule
        // enabled.
        val (wait, operatorIdle, clientLeftEnabled) = when (channel) {
            "widget" -> Triple(15 * MINUTE, 15 * MINUTE, true)
            "email" -> Triple(72 * HOUR, 24 * HOUR, false)
            else -> Triple(HOUR, 15 * MINUTE, false)
        }
        return AiccSessionClose(
            waitClientMs = wait,
            operatorIdleMs = operatorIdle,
            clientLeft = AiccClientLeft(clientLeftEnabled, LEAVE_GRACE_MS),
            warnBeforeCloseMs = null,
            warnText = DEFAULT_CLOSE_WARN_TEXT,
        )
    }

    /**
     * Whole positive multiples of the H unit stay as H. Anything else, including zero and
     * negatives, becomes a possibly fractional MIN value.
     */
    fun splitDuration(ms: Long): AiccDuration =
        if (ms > 0 && ms % AiccDurationUnit.H.millis == 0L)
            AiccDuration((ms / AiccDurationUnit.H.millis).toDouble(), AiccDurationUnit.H)
        else
            AiccDuration(ms.toDouble() / AiccDurationUnit.MIN.millis, AiccDurationUnit.MIN)

    fun joinDuration(duration: AiccDuration): Long {
        val raw = duration.value * duration.unit.millis
        // NaN or infinite products return the sentinel, which error() reports as out of range.
        // Huge finite values saturate in roundToLong and fall outside the limits instead.
        if (!raw.isFinite()) return INVALID_MS
        return jsRound(raw)
    }

    // Rounds halves up, as JavaScript's Math.round does.
    private fun jsRound(value: Double): Long = floor(value + 0.5).roundToLong()

    /**
     * Email has neither the warning nor the client-left rule, and every channel has both timeouts.
     */
    fun fields(channel: String): List<AiccSessionCloseField> = when (channel) {
        "widget" -> listOf(
            AiccSessionCloseField.WAIT_CLIENT,
            AiccSessionCloseField.OPERATOR_IDLE,
            AiccSessionCloseField.CLIENT_LEFT,
            AiccSessionCloseField.WARN,
        )
        "email" -> listOf(
            AiccSessionCloseField.WAIT_CLIENT,
            AiccSessionCloseField.OPERATOR_IDLE,
        )
        else -> listOf(
            AiccSessionCloseField.WAIT_CLIENT,
            AiccSessionCloseField.OPERATOR_IDLE,
            AiccSessionCloseField.WARN,
        )
    }

    fun draftOf(saved: AiccSessionClose): AiccSessionCloseDraft = AiccSessionCloseDraft(
        waitClient = splitDuration(saved.waitClientMs),
        operatorIdle = splitDuration(saved.operatorIdleMs),
        clientLeftEnabled = saved.clientLeft.enabled,
        clientLeftGrace = splitDuration(saved.clientLeft.graceMs),
        warnEnabled = saved.warnBeforeCloseMs != null,
        warnBefore = splitDuration(saved.warnBeforeCloseMs ?: DEFAULT_WARN_BEFORE_MS),
        warnText = saved.warnText,
    )

    /**
     * Fields the channel does not have become null. A disabled warning becomes Off rather than
     * null, so turning it off still shows up as a change.
     */
    fun settingsOf(channel: String, draft: AiccSessionCloseDraft): AiccSessionClosePatch {
        val f = fields(channel)
        return AiccSessionClosePatch(
            waitClientMs = if (AiccSessionCloseField.WAIT_CLIENT in f) joinDuration(draft.waitClient) else null,
            operatorIdleMs =
                if (AiccSessionCloseField.OPERATOR_IDLE in f) joinDuration(draft.operatorIdle) else null,
            clientLeft = if (AiccSessionCloseField.CLIENT_LEFT in f)
                AiccClientLeft(draft.clientLeftEnabled, joinDuration(draft.clientLeftGrace)) else null,
            warn = when {
                AiccSessionCloseField.WARN !in f -> null
                draft.warnEnabled -> AiccWarnPatch.On(joinDuration(draft.warnBefore), draft.warnText)
                else -> AiccWarnPatch.Off
            },
        )
    }

    fun patch(channel: String, saved: AiccSessionClose, draft: AiccSessionCloseDraft): AiccSessionClosePatch? {
        val next = settingsOf(channel, draft)
        // The saved side goes through the same draft round trip, so fields the channel lacks and
        // the default warning duration never count as changes. Null means there is nothing to
        // save.
        return if (next != settingsOf(channel, draftOf(saved))) next else null
    }

    private fun checkedDurations(channel: String, draft: AiccSessionCloseDraft): List<Pair<AiccDurationField, LongRange>> {
        val f = fields(channel)
        return buildList {
            if (AiccSessionCloseField.WAIT_CLIENT in f) add(AiccDurationField.WAIT_CLIENT to WAIT_CLIENT_LIMITS)
            if (AiccSessionCloseField.OPERATOR_IDLE in f) add(AiccDurationField.OPERATOR_IDLE to OPERATOR_IDLE_LIMITS)
            // Grace and warning durations are checked only while enabled, so a bad value in a
            // switched-off setting never blocks saving.
            if (AiccSessionCloseField.CLIENT_LEFT in f && draft.clientLeftEnabled) add(AiccDurationField.CLIENT_LEFT_GRACE to GRACE_LIMITS)
            if (AiccSessionCloseField.WARN in f && draft.warnEnabled) add(AiccDurationField.WARN_BEFORE to WARN_BEFORE_LIMITS)
        }
    }

    fun durationOf(draft: AiccSessionCloseDraft, field: AiccDurationField): AiccDuration = when (field) {
        AiccDurationField.WAIT_CLIENT -> draft.waitClient
        AiccDurationField.OPERATOR_IDLE -> draft.operatorIdle
        AiccDurationField.CLIENT_LEFT_GRACE -> draft.clientLeftGrace
        AiccDurationField.WARN_BEFORE -> draft.warnBefore
    }

    fun error(channel: String, draft: AiccSessionCloseDraft): AiccSessionCloseProblem? {
        for ((field, limits) in checkedDurations(channel, draft)) {
            val d = durationOf(draft, field)
            val ms = joinDuration(d)
            // abs(NaN) <= MAX_VALUE is false, so text that parseValue could not read fails here.
            // The first failing field in list order is reported, with its limits split for
            // display.
            if (!abs(d.value).let { it <= Double.MAX_VALUE } || ms == INVALID_MS || ms !in limits) {
                return AiccSessionCloseProblem.OutOfRange(
                    field = field,
                    min = splitDuration(limits.first),
                    max = splitDuration(limits.last),
                )
            }
        }
        val f = fields(channel)
        if (AiccSessionCloseField.WARN in f && draft.warnEnabled) {
            val wait = joinDuration(draft.waitClient)
            val warn = joinDuration(draft.warnBefore)
            // The warning must come strictly before the client wait ends, so equal values, such as
            // 15 minutes each, are rejected.
            if (warn >= wait) return AiccSessionCloseProblem.WarnTooLate
        }
        return null
    }

    fun formatValue(value: Double): String =
        if (!value.isFinite()) ""
        else {
            val intPart = value.toLong()
            // 2.0 shows as "2" and 1.5 as "1.5", while NaN and infinity show as empty text.
            if (intPart.toDouble() == value) intPart.toString() else value.toString()
        }

    fun parseValue(text: String): Double =
        text.trim().replace(',', '.').toDoubleOrNull() ?: Double.NaN
}
