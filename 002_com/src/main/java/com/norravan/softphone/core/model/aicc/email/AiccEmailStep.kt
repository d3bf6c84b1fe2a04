/*
 * Result of one send pipeline step: a string value on success, or a send error.
 */
package com.norravan.softphone.core.model.aicc.email

/** 발송 파이프라인 단계 결과. */
sealed interface AiccEmailStep {
    data class Done(val value: String) : AiccEmailStep
    data class Failed(val error: AiccEmailSendError) : AiccEmailStep
}
