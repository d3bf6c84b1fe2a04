/*
 * Maps a push payload's fields to an incoming call or to a call-ended event that carries an end
 * reason. classify tries a known end type first, then an action or event value or a truthy cancel
 * flag, and treats anything else as incoming. Every string is passed through normalized before
 * lookup, so letter case, surrounding spaces, hyphens and inner spaces do not change the match.
 */
package com.norravan.softphone.core.service.telecom

/** Classifies VoIP push payload fields as an incoming call or a call-ended event. */
object VoipPushPayload {
    private val incomingTypes = setOf("voip_call", "incoming_sip_call", "incoming_call", "call")
    /**
     * Keys are in normalized form, so a type of "Call-Cancelled" matches "call_cancelled";
     * isEndType reads the same keys.
     */
    private val endTypes = mapOf(
        "call_cancelled" to SystemCallEndReason.REMOTE_ENDED,
        "call_canceled" to SystemCallEndReason.REMOTE_ENDED,
        "cancel_call" to SystemCallEndReason.REMOTE_ENDED,
        "call_cancel" to SystemCallEndReason.REMOTE_ENDED,
        "voip_cancel" to SystemCallEndReason.REMOTE_ENDED,
        "call_ended" to SystemCallEndReason.REMOTE_ENDED,
        "call_answered_elsewhere" to SystemCallEndReason.ANSWERED_ELSEWHERE,
        "answered_elsewhere" to SystemCallEndReason.ANSWERED_ELSEWHERE,
        "call_declined_elsewhere" to SystemCallEndReason.DECLINED_ELSEWHERE,
        "declined_elsewhere" to SystemCallEndReason.DECLINED_ELSEWHERE,
        "call_timeout" to SystemCallEndReason.UNANSWERED,
        "call_unanswered" to SystemCallEndReason.UNANSWERED,
        "missed_call" to SystemCallEndReason.UNANSWERED,
    )
    private val reasonValues = mapOf(
        "remote_ended" to SystemCallEndReason.REMOTE_ENDED,
        "cancelled" to SystemCallEndReason.REMOTE_ENDED,
        "canceled" to SystemCallEndReason.REMOTE_ENDED,
        "answered_elsewhere" to SystemCallEndReason.ANSWERED_ELSEWHERE,
        "declined_elsewhere" to SystemCallEndReason.DECLINED_ELSEWHERE,
        "unanswered" to SystemCallEndReason.UNANSWERED,
        "timeout" to SystemCallEndReason.UNANSWERED,
        "failed" to SystemCallEndReason.FAILED,
    )
    private val cancelActions = setOf("cancel", "cancelled", "canceled", "end", "ended", "hangup")
    fun classify(fields: Map<String, Any?>): VoipPushKind {
        val type = normalized(fields["type"])
        // A recognized reason overrides the fallback that comes from the type: type "call_ended"
        // with reason "timeout" yields CallEnded(UNANSWERED), while an unrecognized reason becomes
        // null.
        val explicitReason = normalized(fields["reason"])?.let(reasonValues::get)
        endTypes[type]?.let { fallback -> return VoipPushKind.CallEnded(explicitReason ?: fallback) }
        // event is read only when action is missing or blank.
        val action = normalized(fields["action"]) ?: normalized(fields["event"])
        val cancelFlag = fields["cancel"].isTrue() || fields["cancelled"].isTrue() || fields["canceled"].isTrue()
        // classify never checks incomingTypes, so a missing or unknown type with no cancel signal
        // still yields IncomingCall.
        return if (action in cancelActions || cancelFlag) {
            VoipPushKind.CallEnded(explicitReason ?: SystemCallEndReason.REMOTE_ENDED)
        } else {
            VoipPushKind.IncomingCall
        }
    }

    fun isKnownIncomingType(type: String?): Boolean = normalized(type) in incomingTypes

    fun isEndType(type: String?): Boolean = normalized(type) in endTypes.keys

    private fun normalized(value: Any?): String? = value?.toString()?.trim()?.lowercase()?.replace('-', '_')?.replace(' ', '_')?.ifEmpty { null }

    private fun Any?.isTrue(): Boolean = when (this) {
        true -> true
        is Number -> toInt() != 0
        else -> normalized(this) in setOf("true", "1", "yes")
    }
}
