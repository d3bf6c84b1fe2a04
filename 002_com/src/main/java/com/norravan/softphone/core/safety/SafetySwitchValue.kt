package com.norravan.softphone.core.safety

/** Effective safety switch value with its origin. */
data class SafetySwitchValue(
    val enabled: Boolean,
    val source: SafetySwitchSource,
)
