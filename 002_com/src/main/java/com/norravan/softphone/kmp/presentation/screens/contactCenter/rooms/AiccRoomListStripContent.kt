/*
 * Draws one room as a tappable circular avatar for a strip, outlined in the brand color when
 * selected, and reports the room's id through onOpenRoom when tapped.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomAvatar
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand

/** Small avatar in the [AiccRoomListStrip]. */
@Composable
fun AiccRoomListStripContent(
    room: AiccRoom,
    avatar: AiccRoomAvatar,
    selected: Boolean,
    onOpenRoom: (String) -> Unit,
) {
    // Keyed on both onOpenRoom and room, so the remembered click lambda is rebuilt whenever either
    // changes and never sends an outdated room id.
    val onOpen =
        remember(onOpenRoom, room) {
            { onOpenRoom(room.roomId) }
        }
    // The 44dp circle leaves 2dp around the 40dp avatar, which the 2dp border fills; clipping
    // before clickable keeps the press ripple circular, and the client name serves as the
    // accessibility click label.
    Box(
        modifier = Modifier
            .size(44.dp)
            .clip(CircleShape)
            .border(
                width = 2.dp,
                color = if (selected) SuperAppTheme.elementBrand else Color.Transparent,
                shape = CircleShape,
            )
            .clickable(
                enabled = true,
                role = Role.Button,
                onClickLabel = room.clientName,
                onClick = onOpen,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Initials, color and guest flag come straight from avatar.
        AiccLetterAvatar(
            avatar.initials,
            avatar.color,
            avatar.guest,
            40.dp,
        )
    }
}
