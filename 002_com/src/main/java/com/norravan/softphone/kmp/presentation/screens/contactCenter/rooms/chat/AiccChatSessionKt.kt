package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.rooms.AiccChannels
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccChannelGlyph
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.kitBackgroundSecondary

@Composable
private fun Kc1Row(row: AiccKc1Row, room: AiccRoom?, onOpen: (String) -> Unit) {
    // Prefer the room's channel for this participant, falling back to the one derived from the key.
    val channel = room?.channels?.firstOrNull { it.participantKey == row.participantKey }?.channel
        ?: AiccChannels.channelOfParticipant(row.participantKey)
    // Remembered so hover tracking survives recomposition instead of restarting with a new source.
    val interaction = remember { MutableInteractionSource() }
    val hovered by interaction.collectIsHoveredAsState()
    // Transparent when idle keeps the row's size and shape unchanged between states.
    val hover = if (hovered) SuperAppTheme.kitBackgroundSecondary else Color.Transparent
    // Modifier order matters here. Clip comes before background and clickable, so the hover fill
    // and press ripple get the rounded corners. Padding comes last, so the padding is part of the
    // hit area.
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(6.dp)).background(hover)
            .hoverable(interaction).clickable(role = Role.Button) { onOpen(row.root) }
            .padding(horizontal = 4.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(row.date, color = AICC_CHAT_MUTED, style = TextStyle(fontSize = 13.sp))
        // When neither the room nor the participant key yields a channel, no glyph is drawn and
        // the name sits next to the date.
        if (channel != null) {
            AiccChannelGlyph(channel, size = 16.dp)
        }
        // The name is cut to one line so long names don't make the row taller.
        Text(
            AiccParticipantLabel.displayName(row.client),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            color = SuperAppTheme.colors.textPrimary,
            style = TextStyle(fontSize = 13.sp),
        )
    }
}
