package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

/**
 * Why an outbound send (or a composer-side fetch) failed.
 */
sealed interface AiccComposerProblem {
    /** Sending failed; carries the optional reason. */
    data class SendFailed(val reason: String?) : AiccComposerProblem
    /**
     * Carries no reason, unlike SendFailed.
     */
    data object MentionSeatFailed : AiccComposerProblem
    /** Loading the groups for the @-picker failed. */
    data object MentionGroupsFailed : AiccComposerProblem
    /**
     * Has no payload, unlike Access, which may carry a reason.
     */
    data object Session : AiccComposerProblem
    /** Access problem; carries the optional reason. */
    data class Access(val reason: String?) : AiccComposerProblem
    /**
     * Unlike Rejected, the HTTP code here is never null.
     */
    data class Server(val httpCode: Int) : AiccComposerProblem
    /**
     * Carries no code or reason; only the kind of failure is known.
     */
    data object Network : AiccComposerProblem
    /**
     * The send was refused; carries the optional HTTP code and reason.
     */
    data class Rejected(val httpCode: Int?, val reason: String?) : AiccComposerProblem

    /** A file upload failed; carries the optional reason. */
    data class UploadFailed(val reason: String?) : AiccComposerProblem

    /** A selected file exceeds the per-file ceiling; [limitBytes] is that ceiling. */
    data class FileTooLarge(val limitBytes: Long) : AiccComposerProblem

    /** Matrix refused the request with [httpCode]. */
    data class MatrixRejected(val httpCode: Int) : AiccComposerProblem

    /**
     * Carries no HTTP code, which sets it apart from MatrixRejected.
     */
    data object MatrixUnavailable : AiccComposerProblem

    /** The attachment tray already holds the maximum; names the [max]. */
    data class TrayFull(val max: Int) : AiccComposerProblem

    /** Forwarding a message failed; carries the underlying cause. */
    data class ForwardFailed(val cause: AiccComposerProblem?) : AiccComposerProblem
}
