/*
 * Reports true only while the window has focus and the remembered text-field flag is set;
 * rememberUpdatedState recomputes the value on each recomposition from the current
 * LocalWindowInfo.
 */
package com.norravan.softphone.kmp.navigation.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalWindowInfo

@Composable
fun keyboardVisibilityAsState(): State<Boolean> {
    val windowInfo = LocalWindowInfo.current
    val isFocused = windowInfo.isWindowFocused

    val hasTextFieldFocus = remember {
        mutableStateOf(false)
    }

    return rememberUpdatedState(
        isFocused && hasTextFieldFocus.value
    )
}
