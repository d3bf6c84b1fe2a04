package com.norravan.softphone.core.model.aicc.rooms

/** A button in a room's work row. */
data class AiccWorkButton(
    val label: AiccWorkLabel,
    val pressed: Boolean,
    val disabled: Boolean,
    val next: Boolean,
)
