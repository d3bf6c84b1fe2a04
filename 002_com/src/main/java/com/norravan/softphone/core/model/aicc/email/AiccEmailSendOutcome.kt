/*
 * Models how an email send ends: sent with room and event ids, no recipients, or failed with an
 * error.
 */
package com.norravan.softphone.core.model.aicc.email

// ---- 발송 파이프라인 결과 ------------------------------------------------

sealed interface AiccEmailSendOutcome {
    data class Sent(val roomId: String, val eventId: String) : AiccEmailSendOutcome
    /** 수신자 0명. */
    data object NoRecipients : AiccEmailSendOutcome
    data class Failed(val error: AiccEmailSendError) : AiccEmailSendOutcome
}
