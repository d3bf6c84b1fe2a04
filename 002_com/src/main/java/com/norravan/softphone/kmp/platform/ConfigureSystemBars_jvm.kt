/*
 * Desktop version of the system-bar setup, where the theme flag has no effect.
 */
package com.norravan.softphone.kmp.platform

import androidx.compose.runtime.Composable

@Composable
fun ConfigureSystemBars(isDarkTheme: Boolean) {
    // No-op on desktop
}
