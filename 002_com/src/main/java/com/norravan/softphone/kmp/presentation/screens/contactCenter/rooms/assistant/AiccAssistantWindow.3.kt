package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun Legend(text: String) {
    Text(
        text = text,
        color = AiccAssistantColors.muted,
        style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium)
    )
}

@Composable
private fun Note(text: String, accent: Boolean) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (accent) Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(AiccAssistantColors.accentWeak)
                    .padding(8.dp)
                else Modifier
            ),
        color = if (accent) AiccAssistantColors.accent else AiccAssistantColors.muted,
        style = TextStyle(fontSize = 12.sp)
    )
}

// Retries requesting focus for up to 8 frames, until the requester is attached.
private suspend fun focusWhenAttached(requester: FocusRequester) {
    // After eight failures it returns quietly and nothing gets focus.
    repeat(8) {
        // requestFocus throws while no focus node holds the requester yet, so any failure counts
        // as "not attached" instead of crashing.
        if (runCatching { requester.requestFocus() }.isSuccess) return
        // Waits one frame so composition can attach the requester before the next try.
        withFrameNanos { }
    }
}
