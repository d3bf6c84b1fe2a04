package com.norravan.softphone.core.model.aicc.rooms

/**
 * Action chosen for an AICC session.
 */
enum class AiccSessionAction { WORK, NO_REPLY, FINISH }
