/*
 * Draws one room as a 44 dp circular, clickable box holding an AiccLetterAvatar built from the
 * initials and avatar data. A 2 dp ring uses the brand color when the room is selected and is
 * transparent otherwise, so selection changes only the ring's color, never its size. Clicking
 * hands the room's id to onOpenRoom.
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

private class RoomStripItemContent(
    private val selected: Boolean,
    private val name: String,
    private val onOpenRoom: (String) -> Unit,
    private val room: AiccRoom,
    private val initials: String,
    private val avatar: AiccRoomAvatar,
) {
    @Composable
    fun Content() {
        val borderColor = if (selected) SuperAppTheme.elementBrand else Color.Transparent
        // The click object is remembered with the callback and room as keys. Recomposition with
        // the same pair keeps the same object, and a change to either builds a new one.
        val onClick = remember(onOpenRoom, room) { RoomOpenClick(onOpenRoom, room) }
        Box(
            Modifier
                .size(44.dp)
                .clip(CircleShape)
                .border(2.dp, borderColor, CircleShape)
                .clickable(role = Role.Button, onClickLabel = name, onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            // At 40 dp inside the 44 dp box, the avatar leaves 2 dp on each side, which matches
            // the border width.
            AiccLetterAvatar(initials, avatar.color, avatar.guest, 40.dp)
        }
    }
}
