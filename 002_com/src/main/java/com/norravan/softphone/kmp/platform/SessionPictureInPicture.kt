/*
 * Composition local that reports whether picture-in-picture is active. It reads false unless a
 * provider sets a value.
 */
package com.norravan.softphone.kmp.platform

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalIsInPictureInPictureMode: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }
