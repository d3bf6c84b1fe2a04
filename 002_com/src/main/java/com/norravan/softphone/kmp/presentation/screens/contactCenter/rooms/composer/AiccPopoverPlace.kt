package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

/** Placement of the popover: [above] or below its anchor, the [maxHeight]
 *  cap, and the [left] offset and [width]. */
data class AiccPopoverPlace(
    val above: Boolean,
    val maxHeight: Float,
    val left: Float,
    val width: Float,
)
