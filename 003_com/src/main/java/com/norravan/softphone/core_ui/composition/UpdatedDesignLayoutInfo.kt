package com.norravan.softphone.core_ui.composition

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

/**
 * Bottom layout metrics for the updated-design flag.
 *
 * @property isEnabled whether the updated design language is active
 * @property clearance bottom distance from the floating bottom tab bar, zero when disabled
 * @property scrimExtra extra scrim extent, zero when disabled
 * @property stripHeight [clearance] plus [scrimExtra], zero when disabled
 */
@Immutable
data class UpdatedDesignLayoutInfo(
    val isEnabled: Boolean,
    val clearance: Dp,
    val scrimExtra: Dp,
    val stripHeight: Dp,
)
