package com.norravan.softphone.core.safety

/** A set of switch values together with the safe-mode flag. */
data class SafetySwitchRecord(
    val values: Map<SafetySwitch, Boolean> = emptyMap(),
    val safeMode: Boolean = false,
)
