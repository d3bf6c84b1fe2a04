package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.runtime.MutableState

// Clamps a requested dial pad width to the allowed panel range before storing it.
private fun dialPadWidthChangeHandler(
    maxPanelWidth: Int,
    preferredDialPadWidth: MutableState<Int>,
  ): (Int) -> Unit {
  // maxPanelWidth must be at least 240, or coerceIn throws IllegalArgumentException on every call.
  return { width ->
    val resolved = width.coerceIn(minimumValue = 240, maximumValue = maxPanelWidth )
    // For example, 100 stores 240.
    preferredDialPadWidth.value = resolved
  }
}
