/*
 * Bundles the search overlay's on/off flag with three Dp measurements as one unchanging value.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

/**
 * Marking it immutable lets Compose treat equal instances as unchanged and skip recomposing
 * readers.
 */
@Immutable
data class UpdatedDesignSearchOverlayInfo(
    val isEnabled: Boolean,
    val clearance: Dp,
    val scrimExtra: Dp,
    val stripHeight: Dp
)
