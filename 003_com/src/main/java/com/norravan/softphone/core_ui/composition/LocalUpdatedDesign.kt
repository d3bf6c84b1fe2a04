package com.norravan.softphone.core_ui.composition

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Whether the updated design language is active. Screens read this to branch
 * between the legacy and updated component variants.
 */
val LocalUpdatedDesignEnabled = staticCompositionLocalOf { false }
