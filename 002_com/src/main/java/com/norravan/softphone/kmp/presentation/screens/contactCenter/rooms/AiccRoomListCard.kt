package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.rooms.AiccLetterAvatar
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomCardData
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomLib
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomQueue
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionRow
import com.norravan.softphone.core.model.aicc.tags.AiccTag
import com.norravan.softphone.core_ui.views.ContextMenuItem
import com.norravan.softphone.kmp.presentation.screens.contactCenter.aiccServerName
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixCopyContextMenu
import com.norravan.softphone.kmp.presentation.screens.matrix.rememberMatrixTextCopier
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_rooms_hide_monitoring
import torbeto.composeapp.generated.resources.aicc_rooms_open
import torbeto.composeapp.generated.resources.ic_aicc_chevron_down
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Layout constants of the card.
const val AICC_CARD_AVATAR_DP = 40

const val AICC_CARD_AVATAR_COLUMN_DP = 64
private const val CARD_MIN_HEIGHT_DP = 65
private const val CARD_RADIUS_DP = 12
private const val CARD_V_PADDING_DP = 7
private const val CARD_INFO_END_DP = 11
private const val CARD_AVATAR_TOP_DP = 4.5f
private const val CARD_LINE_HEIGHT_DP = 20
private const val CARD_NAME_SP = 14
private const val CARD_DIMMED_ALPHA = 0.55f
private const val CARD_FOCUS_RING_DP = 2
private const val PERSON_DP = 20
private const val PERSON_GAP_DP = 3
private const val PERSON_FADED_ALPHA = 0.45f
private const val SESSION_HEIGHT_DP = 26
private const val SESSION_RADIUS_DP = 8
private const val SESSION_INSET_DP = 6
private const val SESSION_GAP_DP = 6
private const val SESSION_CHANNEL_DP = 16
private const val SESSION_NAME_SP = 13
private const val SESSION_DOT_DP = 8
private const val SESSION_TIME_MIN_DP = 28
private const val SESSION_TIME_SP = 11
private const val TOGGLE_HEIGHT_DP = 22
private const val TOGGLE_SP = 12
private const val TOGGLE_CHEVRON_DP = 14
private const val CHEVRON_TURN = 180f
private const val CHEVRON_MS = 250
private const val HOT_BADGE_SP = 12
private const val HOT_BADGE_LINE_SP = 18
private const val HOT_BADGE_RADIUS_DP = 4
private const val HOT_BADGE_PAD_DP = 6
private const val HOT_BADGE_FILL_ALPHA = 0.12f
private const val SEPARATOR_SP = 12
private const val SEPARATOR_HEIGHT_DP = 20
private const val CHANNEL_BADGE_OFFSET_DP = 4
private const val BOT_GLYPH_DP = 14

// Invited pass: a dashed ring and the MISSED red.
private const val INVITED_RING_DP = 1.5f
private const val INVITED_DASH = 3f
private const val INVITED_GAP = 2f
private const val INVITED_INITIALS_SP = 8.75f
private const val STRIPE_DP = 3
private const val REASON_SP = 12
private const val REASON_MAX_DP = 160
private const val INVITE_MAX_DP = 90
private const val INVITE_RADIUS_DP = 8
private val MISSED_RED = Color(0xFFF04438)

// Ghost (skeleton) card sizes.
private const val GHOST_GAP_DP = 9
private const val GHOST_BAR_DP = 12
private const val GHOST_NAME_FRACTION = 0.55f
private const val GHOST_SESSION_FRACTION = 0.7f

/**
 * One room card in the list: the avatar, the client name with tag chips, the contragent chip, up to
 * three session rows and a toggle for the rest. [onOpen] / [onSession] / [onContragent] fire on open,
 * a session and the contragent chip; the name copies through a context menu whose first item opens.
 */
@Composable
fun AiccRoomCard(
    room: AiccRoom,
    card: AiccRoomCardData,
    tags: List<AiccTag>,
    active: Boolean,
    focused: Boolean,
    onOpen: () -> Unit,
    onSession: (AiccSessionRow) -> Unit,
    modifier: Modifier = Modifier,
    hot: Int = 0,
    onContragent: (String) -> Unit = {},
) {
    val copyText = rememberMatrixTextCopier()
    val openLabel = stringResource(Res.string.aicc_rooms_open)
    val interaction = remember { MutableInteractionSource() }
    val hovered by interaction.collectIsHoveredAsState()
    // Keyed on roomId so a card slot reused for another room starts collapsed, while the same room
    // keeps its expanded state across recreation.
    var expanded by rememberSaveable(room.roomId) { mutableStateOf(false) }
    // Zero or negative when there are three sessions or fewer. In that case every session shows
    // and no toggle is drawn. With 5 sessions this is 2, and the toggle reads "+2".
    val hiddenSessions = card.sessions.size - 3
    // Only the collapsed state cuts the list to three. Expanded shows all of them.
    val sessions = if (hiddenSessions > 0 && !expanded) card.sessions.take(3) else card.sessions
    val shape = RoundedCornerShape(CARD_RADIUS_DP.dp)
    val avatar = AiccRoomLib.roomAvatar(room)
    // Card name is the server-side display name of the client.
    val clientName = aiccServerName(room.clientName)
    // The avatar's own initials are reused only when the server name leaves the client name
    // unchanged. Otherwise they are rebuilt from the shown name so the letters match the text.
    val initials = if (clientName == room.clientName) {
        avatar.initials
    } else {
        AiccLetterAvatar.initials(clientName)
    }
    val theme = SuperAppTheme
    val serviceColors = aiccServiceRoomColors(room.communalKind, theme.isDark())
    // Active and hovered cards share the hover fill, falling back to brandSoft when the room kind
    // has no service colors. An idle card uses the service background or stays transparent.
    val background = when {
        active -> serviceColors?.hover ?: theme.brandSoft
        !hovered -> serviceColors?.background ?: Color.Transparent
        else -> serviceColors?.hover ?: theme.brandSoft
    }
    val badge = AiccRoomQueue.groupBadgeCount(room)
    // Keyed on the copier and the name so the lambda stays the same instance across recompositions
    // until either changes.
    val onCopy = remember(copyText, clientName) { { copyText(clientName) } }
    MatrixCopyContextMenu(
        onCopy,
        modifier.fillMaxWidth(),
        // The list card keeps its role as the entry point: "Open" sits above the copy actions.
        listOf(ContextMenuItem(openLabel, onOpen)),
    ) {
    // Modifier order matters here. Clip comes before the fill, the focus ring is drawn over the
    // fill, and the click and selection area includes the padding added last.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .hoverable(interaction)
            .background(background, shape)
            .then(
                if (focused) {
                    Modifier.border(CARD_FOCUS_RING_DP.dp, MaterialTheme.colorScheme.primary, shape)
                } else {
                    Modifier
                },
            )
            .selectable(selected = active, role = Role.Button, onClick = onOpen)
            .padding(start = CARD_RADIUS_DP.dp, vertical = CARD_V_PADDING_DP.dp),
    ) {
        // The avatar cell is 40dp wide plus 64 - 40 = 24dp of trailing space, making a 64dp column
        // that matches AICC_CARD_AVATAR_COLUMN_DP.
        val avatarCell = Modifier.widenBy(AICC_CARD_AVATAR_COLUMN_DP - AICC_CARD_AVATAR_DP)
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = avatarCell.fillMaxHeight().padding(top = CARD_AVATAR_TOP_DP.dp),
        ) {
            AiccRoomAvatarDot(
                avatar = avatar,
                initials = initials,
                modifier = Modifier.size(AICC_CARD_AVATAR_DP.dp),
            )
        }
        Column(
            modifier = Modifier.weight(1f).padding(end = CARD_INFO_END_DP.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(
                    text = clientName,
                    style = MaterialTheme.typography.titleSmall.copy(
                        fontSize = CARD_NAME_SP.sp,
                        lineHeight = CARD_LINE_HEIGHT_DP.sp,
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f, fill = false).graphicsLayer { alpha = if (focused) 1f else CARD_DIMMED_ALPHA },
                )
                if (tags.isNotEmpty()) {
                    RoomTagChipFlow(
                        tags = tags,
                        modifier = Modifier.padding(start = SESSION_GAP_DP.dp),
                    )
                }
                // A null group count draws nothing. Zero is still shown.
                badge?.let { count ->
                    Text(
                        text = count.toString(),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall.copy(fontSize = HOT_BADGE_SP.sp),
                        modifier = Modifier.padding(start = SESSION_GAP_DP.dp),
                    )
                }
                // A zero or negative hot count hides the badge.
                if (hot > 0) {
                    // HOT badge: error-colored count on a faint error fill.
                    Text(
                        text = hot.toString(),
                        color = MaterialTheme.colorScheme.error,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.labelSmall.copy(
                            fontSize = HOT_BADGE_SP.sp,
                            lineHeight = HOT_BADGE_LINE_SP.sp,
                        ),
                        modifier = Modifier
                            .padding(start = HOT_BADGE_PAD_DP.dp)
                            .background(
                                MaterialTheme.colorScheme.error.copy(alpha = HOT_BADGE_FILL_ALPHA),
                                RoundedCornerShape(HOT_BADGE_RADIUS_DP.dp),
                            )
                            .padding(horizontal = HOT_BADGE_PAD_DP.dp),
                    )
                }
            }
            // Contragent is a separate chip, not a tag.
            card.contragentName?.let { playbook ->
                RoomContragentChip(
                    name = playbook,
                    onOpen = onContragent,
                    modifier = Modifier.padding(top = PERSON_GAP_DP.dp),
                )
            }
            // Each row gets the card's focus state and reports its own session through onSession.
            sessions.forEach { RoomSessionRow(it, focused, onSession) }
            if (hiddenSessions > 0) {
                // The chevron flips once the list is expanded.
                val rotation = remember { Animatable(if (expanded) CHEVRON_TURN else 0f) }
                // Restarts on every toggle. The new animateTo takes over from the current angle,
                // so a quick second tap reverses the turn mid-way.
                LaunchedEffect(expanded) {
                    rotation.animateTo(
                        targetValue = if (expanded) CHEVRON_TURN else 0f,
                        animationSpec = tween(durationMillis = CHEVRON_MS),
                    )
                }
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = { expanded = !expanded })
                        .padding(horizontal = SESSION_INSET_DP.dp)
                        .height(TOGGLE_HEIGHT_DP.dp),
                ) {
                    Text(
                        text = if (expanded) {
                            stringResource(Res.string.aicc_rooms_hide_monitoring)
                        } else {
                            "+$hiddenSessions"
                        },
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall.copy(fontSize = TOGGLE_SP.sp),
                    )
                    Icon(
                        painter = painterResource(Res.drawable.ic_aicc_chevron_down),
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier
                            .padding(start = PERSON_GAP_DP.dp)
                            .size(TOGGLE_CHEVRON_DP.dp)
                            .graphicsLayer { rotationZ = rotation.value },
                    )
                }
            }
        }
    }
    }
}

/**
 * Reports the child's width plus inset while placing it at the origin, so the extra space sits to
 * the right of the child and the following sibling starts that much further along. The height is
 * unchanged.
 */
private fun Modifier.widenBy(inset: Int): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    layout(placeable.width + inset.dp.roundToPx(), placeable.height) {
        placeable.place(0, 0)
    }
}
