// Stands in for the data models of the SIP/RTC library com.eddyslarez.kmpsiprtc (not served by any
// registry): call states, directions, error reasons, audio units, call data, registration states and
// the SipEvent stream. Written from the app's mappers and event handlers.
package com.eddyslarez.kmpsiprtc.data.models

enum class CallState {
    IDLE,
    INCOMING_RECEIVED,
    OUTGOING_INIT,
    OUTGOING_PROGRESS,
    OUTGOING_RINGING,
    CONNECTED,
    STREAMS_RUNNING,
    PAUSING,
    PAUSED,
    RESUMING,
    ENDING,
    ENDED,
    ERROR,
}

/** How a finished call is logged. */
enum class CallTypes { SUCCESS, MISSED, DECLINED, ABORTED }

enum class CallDirections { INCOMING, OUTGOING }

enum class CallErrorReason {
    NONE,
    BUSY,
    NO_ANSWER,
    REJECTED,
    TEMPORARILY_UNAVAILABLE,
    NOT_FOUND,
    FORBIDDEN,
    AUTHENTICATION_FAILED,
    NETWORK_ERROR,
    SERVER_ERROR,
    MEDIA_ERROR,
    UNKNOWN;

    companion object {
        /** Reason for a final SIP response code. */
        fun fromSipCode(code: Int): CallErrorReason = when (code) {
            486, 600 -> BUSY
            408, 480 -> TEMPORARILY_UNAVAILABLE
            487 -> NO_ANSWER
            603 -> REJECTED
            404, 484, 604 -> NOT_FOUND
            403 -> FORBIDDEN
            401, 407 -> AUTHENTICATION_FAILED
            488, 606 -> MEDIA_ERROR
            in 500..599 -> SERVER_ERROR
            else -> UNKNOWN
        }
    }
}

enum class AudioUnitTypes {
    EARPIECE,
    SPEAKER,
    HEADPHONES,
    HEADSET,
    BLUETOOTH,
    BLUETOOTHA2DP,
    MICROPHONE,
    UNKNOWN,
}

enum class AudioUnitCompatibilities { PLAY, RECORD, ALL, UNKNOWN }

/** One audio device as the engine sees it; [name] is the javax.sound mixer name. */
data class AudioUnit(
    val type: AudioUnitTypes,
    val capability: AudioUnitCompatibilities,
    val isCurrent: Boolean,
    val isDefault: Boolean,
    val name: String = "",
)

enum class RegistrationState { NONE, IN_PROGRESS, OK, CLEARED, FAILED }

/** One call of the engine. [localAccount] is "user@domain" of the account that carries it. */
data class CallData(
    val callId: String,
    val from: String,
    val to: String,
    val direction: CallDirections,
    val state: CallState,
    val startTime: Long,
    val remoteDisplayName: String? = null,
    val localAccount: String = "",
    val isMuted: Boolean = false,
    val isOnHold: Boolean = false,
    val connectedAt: Long? = null,
    val errorReason: CallErrorReason = CallErrorReason.NONE,
) {
    /** Number of the other side. */
    val remoteNumber: String get() = if (direction == CallDirections.INCOMING) from else to
}

/** Change of a call's state, as sent in [SipEvent.Call.StateChanged]. */
data class CallStateInfo(
    val callId: String,
    val state: CallState,
    val previousState: CallState?,
    val direction: CallDirections,
    val errorReason: CallErrorReason = CallErrorReason.NONE,
    val sipCode: Int? = null,
    val sipReason: String? = null,
    val timestamp: Long = System.currentTimeMillis(),
)

/** A finished call, kept by the engine for the call log. */
data class CallLogEntry(
    val id: String,
    val direction: CallDirections,
    val from: String,
    val to: String,
    val localAccount: String,
    val startTime: Long,
    val durationSeconds: Int,
    val type: CallTypes,
)

sealed class SipEvent {
    sealed class Registration : SipEvent() {
        data class StateChanged(val state: RegistrationState, val username: String, val domain: String) : Registration()
    }

    sealed class Call : SipEvent() {
        data class StateChanged(val stateInfo: CallStateInfo) : Call()
        data class Incoming(val callId: String, val callerNumber: String, val targetAccount: String) : Call()
        data class Connected(val callId: String) : Call()
        data class Ended(val callId: String) : Call()
        data class Failed(val callId: String, val error: String) : Call()
    }

    object AudioDeviceChanged : SipEvent()
    data class NetworkChanged(val isConnected: Boolean) : SipEvent()
}
