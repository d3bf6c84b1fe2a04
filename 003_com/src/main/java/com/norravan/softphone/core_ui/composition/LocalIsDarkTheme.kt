/*
 * Boolean composition local, false by default; a change recomposes only the composables that read
 * it.
 */
package com.norravan.softphone.core_ui.composition

import androidx.compose.runtime.compositionLocalOf

val LocalIsDarkTheme = compositionLocalOf { false }
