/*
 * Holds two read-only booleans that Compose may treat as stable.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.runtime.Immutable

@Immutable
data class MainUiFlags(
    val isRefreshing: Boolean,
    val isScreenLoadingWithTransparency: Boolean,
)
