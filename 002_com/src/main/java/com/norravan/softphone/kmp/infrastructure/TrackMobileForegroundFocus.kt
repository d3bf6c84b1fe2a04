package com.norravan.softphone.kmp.infrastructure

import androidx.compose.runtime.Composable

/**
 * On phones the activity's foreground state feeds [AppWindowFocus]. The desktop has no such
 * lifecycle: its main window reports focus itself (MainWindowEffects), so nothing is tracked here.
 */
@Composable
fun TrackMobileForegroundFocus() = Unit
