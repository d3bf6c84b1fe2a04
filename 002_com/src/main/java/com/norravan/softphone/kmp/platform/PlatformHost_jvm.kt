package com.norravan.softphone.kmp.platform

import androidx.compose.runtime.Composable

@Composable
actual fun rememberPlatformActivity(): Any? = null

/**
 * Opaque black in ARGB; toInt wraps the Long into a negative Int.
 */
@Composable
actual fun getStatusBarColor(): Int = 0xFF000000.toInt()
