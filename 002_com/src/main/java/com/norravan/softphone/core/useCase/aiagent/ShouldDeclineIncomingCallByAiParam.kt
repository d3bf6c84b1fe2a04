/*
 * Inputs for the decline check; a null username yields false.
 */
package com.norravan.softphone.core.useCase.aiagent

data class ShouldDeclineIncomingCallByAiParam(
    val callId: String,
    val toUsername: String?,
    val remoteUsername: String?,
)
