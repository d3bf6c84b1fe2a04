package com.norravan.softphone.core.model.matrix

/** State of a Matrix voice or video call. */
enum class MatrixCallState { IDLE, INVITING, RINGING, CONNECTING, CONNECTED, ENDED, ERROR }

/** A Matrix call as the SIP layer reports it. */
data class MatrixCall(
    val callId: String,
    val roomId: String,
    val isVideo: Boolean,
    val state: MatrixCallState,
    val remoteSdp: String? = null,
    val localSdp: String? = null,
    val participants: List<String> = emptyList(),
)
