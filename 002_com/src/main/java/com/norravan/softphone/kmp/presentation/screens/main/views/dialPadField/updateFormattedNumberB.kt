/*
 * Writes value into the Compose state holder, so readers of formattedNumberB recompose.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views.dialPadField

import androidx.compose.runtime.MutableState

suspend fun updateFormattedNumberB(formattedNumberB: MutableState<String>, value: String) {
    formattedNumberB.value = value
}
