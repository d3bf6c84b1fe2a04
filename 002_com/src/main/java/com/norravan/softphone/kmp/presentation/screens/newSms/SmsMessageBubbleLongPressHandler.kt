package com.norravan.softphone.kmp.presentation.screens.newSms

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

// Pointer input handler for a message bubble that reacts only to long presses.
internal class SmsMessageBubbleLongPressHandler(
    private val onLongPress: () -> Unit
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {

        // Only onLongPress is supplied, so taps and double taps do nothing; this suspends until
        // pointer input is cancelled.
        detectTapGestures(
            onLongPress = {
                onLongPress.invoke()
            }
        )

    }

}
