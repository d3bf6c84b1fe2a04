package com.norravan.softphone.core.model.aicc.assistant

/**
 * One entry of the ask picker; [joined] tells whether the agent is already active in the session.
 */
data class AiccAskTarget(val ref: String, val joined: Boolean)
