package com.norravan.softphone.core.model.aicc.live

/** The realtime client as a whole, for the connection banner and the diagnostics report. */
data class AiccLiveState(
    val connection: AiccLiveConnection = AiccLiveConnection.OFF,
    val listeners: Int = 0,
    val liveChannels: Int = 0,
    val rejectedChannels: Int = 0,
    val lastEventAtMillis: Long? = null,
    val connectedSinceMillis: Long? = null,
    val retryAtMillis: Long? = null,
    val failures: Int = 0,
    val lastError: String? = null,
)
