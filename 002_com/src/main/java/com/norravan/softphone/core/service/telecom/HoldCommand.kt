package com.norravan.softphone.core.service.telecom

/**
 * Correction direction for an external Hold toggle vs the SIP state.
 */
enum class HoldCommand { PAUSE, RESUME, NONE }
