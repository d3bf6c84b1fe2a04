package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

/**
 * The failure cases the rooms surface renders.
 */
sealed interface AiccQueueProblem {
    data object Session : AiccQueueProblem

    /**
     * The reason may be null; there is no HTTP code here.
     */
    data class Access(val reason: String?) : AiccQueueProblem

    /** Server error; [httpCode] is painted. */
    data class Server(val httpCode: Int) : AiccQueueProblem

    /**
     * Carries no HTTP code, unlike Server, so there is no number to paint.
     */
    data object Network : AiccQueueProblem

    /**
     * A per-room action the server refused. [httpCode] may be null.
     */
    data class Rejected(val httpCode: Int?, val reason: String?) : AiccQueueProblem
}
