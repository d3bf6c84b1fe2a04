package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomAvatar
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomCardData
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionRow
import com.norravan.softphone.kmp.presentation.screens.contactCenter.tags.AiccTagChips
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.kitBorderDefault
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_rooms_card_no_sessions
import org.jetbrains.compose.resources.stringResource

// Body of one AICC room card: the avatar, the name row with its badges, the session lines and the tags.
@Composable
private fun AiccRoomCardContent(
    card: AiccRoomCardData,
    name: String,
    initials: String,
    avatar: AiccRoomAvatar,
    tags: List<String>,
    interaction: MutableInteractionSource,
    focused: Boolean,
    shape: RoundedCornerShape,
    fill: Color,
    service: AiccServiceRoomColors?,
    onOpen: () -> Unit,
    groupBadge: Int?,
    hotBadge: Int,
    visibleSessions: List<AiccSessionRow>,
    hiddenSessionCount: Int,
    sessionsExpanded: MutableState<Boolean>,
    onOpenSession: (AiccSessionRow) -> Unit,
    onOpenContragent: (String) -> Unit,
) {
    val border = if (focused) 2.dp else 1.dp
    // Focus takes precedence over the service colour; the service border applies only when
    // unfocused, and the kit default only when there is also no service colour.
    val borderColor = if (focused) SuperAppTheme.elementBrand else service?.border ?: SuperAppTheme.kitBorderDefault

    // Clip comes before background so the fill follows the rounded shape. Clickable comes before
    // padding, so the padded area also opens the card.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(fill)
            .border(border, borderColor, shape)
            .hoverable(interaction)
            .clickable(onClick = onOpen)
            .defaultMinSize(minHeight = 65.dp)
            .padding(vertical = 7.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The avatar column has a fixed 64dp width, and the weighted column beside it takes the
        // remaining width.
        Box(Modifier.width(64.dp).padding(top = 4.5.dp), contentAlignment = Alignment.TopCenter) {
            AiccLetterAvatar(initials, avatar.color, avatar.guest, 40.dp)
        }

        Column(
            Modifier.weight(1f).padding(end = 11.dp),
            verticalArrangement = Arrangement.spacedBy(3.dp),
        ) {
            Row(Modifier.fillMaxWidth().height(20.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(5.dp)) {
                // Dimming fades only the name. Badges, sessions and tags keep full opacity.
                Text(
                    name,
                    Modifier.weight(1f).alpha(if (card.dimmed) 0.55f else 1f),
                    style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
                    color = SuperAppTheme.colors.basicTextPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Any non-null group count is shown, including zero, while the hot badge needs a
                // positive count.
                if (groupBadge != null) GroupBadge(groupBadge)
                if (hotBadge > 0) HotBadge(hotBadge)
            }
            Column(
                widenBy(Modifier.fillMaxWidth(), SESSION_WIDEN_INSET),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // A row's separator is drawn above its session line.
                visibleSessions.forEach { row ->
                    row.separator?.let { separator ->
                        // Without a contragent the separator gets no click handler.
                        GroupSeparator(separator, row.contragent?.let { id -> { onOpenContragent(id) } })
                    }
                    SessionLine(row) { onOpenSession(row) }
                }
                // Checks the card's full session list, not visibleSessions, so the placeholder
                // appears only when the card has no sessions at all.
                if (card.sessions.isEmpty()) {
                    Text(
                        stringResource(Res.string.aicc_rooms_card_no_sessions),
                        Modifier.height(26.dp).padding(horizontal = 6.dp),
                        style = TextStyle(fontSize = 13.sp),
                        color = SuperAppTheme.colors.basicTextSecondary,
                        maxLines = 1,
                    )
                }
                // The toggle appears only when some sessions are hidden. Flipping the caller-owned
                // state changes which rows the caller passes in.
                if (hiddenSessionCount > 0) {
                    SessionsToggle(sessionsExpanded.value, hiddenSessionCount) { sessionsExpanded.value = !sessionsExpanded.value }
                }
            }
            AiccTagChips(tags, Modifier.padding(top = 2.dp))
        }
    }
}

private const val SESSION_WIDEN_INSET = 6
