package com.norravan.softphone.core_data.aicc.live

import com.norravan.softphone.core.model.aicc.live.AiccLiveEnvelope

/**
 * Result of parsing one inbound Centrifugo JSON reply/push.
 */
internal sealed interface AiccCentrifugoReply {
    data object Ping : AiccCentrifugoReply
    data class Connected(val id: Int?, val pingSeconds: Int?) : AiccCentrifugoReply
    /**
     * Answer to the command sent with the same id; a null error means it succeeded.
     */
    data class Reply(val id: Int, val error: AiccCentrifugoError?) : AiccCentrifugoReply
    data class Publication(val channel: String, val envelope: AiccLiveEnvelope?) : AiccCentrifugoReply
    /** Unsubscribe from [channel]; [code] null when absent. */
    data class Unsubscribed(val channel: String, val code: Int?) : AiccCentrifugoReply
    /** Disconnect; [code]/[reason] null when absent. */
    data class Disconnect(val code: Int?, val reason: String?) : AiccCentrifugoReply
    data class Failure(val error: AiccCentrifugoError) : AiccCentrifugoReply
    data object Other : AiccCentrifugoReply
    /**
     * Input that failed to parse; distinct from Other, which parsed but matched no listed kind.
     */
    data object Unparsed : AiccCentrifugoReply
}
