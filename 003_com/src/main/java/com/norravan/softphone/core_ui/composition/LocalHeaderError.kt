/*
 * Static Boolean composition local, false by default; a change recomposes the whole subtree under
 * its provider.
 */
package com.norravan.softphone.core_ui.composition

import androidx.compose.runtime.staticCompositionLocalOf

val LocalHeaderError = staticCompositionLocalOf { false }
