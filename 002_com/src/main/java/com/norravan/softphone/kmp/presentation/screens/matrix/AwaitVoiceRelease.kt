/*
 * Runs the optional start callback, suspends until the press ends or is canceled, then runs the
 * stop callback.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.gestures.PressGestureScope

internal suspend fun PressGestureScope.awaitVoiceRelease(
    onVoiceStart: (() -> Unit)?,
    onVoiceStop: () -> Unit,
) {
    onVoiceStart?.invoke()
    tryAwaitRelease()
    onVoiceStop()
}
