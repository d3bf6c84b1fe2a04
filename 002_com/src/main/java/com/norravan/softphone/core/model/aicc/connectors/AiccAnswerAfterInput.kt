/*
 * An answer-after input is either default, a whole number of seconds, or invalid.
 */
package com.norravan.softphone.core.model.aicc.connectors

sealed interface AiccAnswerAfterInput {
    data object Default : AiccAnswerAfterInput
    data class Seconds(val value: Int) : AiccAnswerAfterInput
    data object Invalid : AiccAnswerAfterInput
}
