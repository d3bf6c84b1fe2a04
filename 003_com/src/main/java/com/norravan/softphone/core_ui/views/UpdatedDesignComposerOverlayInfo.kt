/*
 * Groups an enabled flag with three Dp sizes, marked @Immutable so Compose can skip recomposing
 * when an equal value is passed.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

@Immutable
data class UpdatedDesignComposerOverlayInfo(
    val isEnabled: Boolean,
    val clearance: Dp,
    val scrimExtra: Dp,
    val stripHeight: Dp,
)
