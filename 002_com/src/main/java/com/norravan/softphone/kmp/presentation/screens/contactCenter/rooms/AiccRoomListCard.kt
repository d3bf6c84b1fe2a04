/*
 * Renders one room of the contact-center room list as a rounded card, plus a loading placeholder
 * of the same size. AiccRoomCard works out the shown name, the initials, the background colour and
 * the group badge. It keeps a saveable expanded flag per room, wraps everything in a copy context
 * menu and passes these values to AiccRoomCardContent. That content lays out the avatar column,
 * the name row and a widened column of SessionLine rows, each of which derives its stripe, name
 * colour, people, state cell and time from one AiccSessionRow. Clicks flow back out through
 * onOpen, onSession and onContragent; the state kept here is the expanded flag, the hover sources
 * and the chevron animation.
 */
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.norravan.softphone.core.model.aicc.rooms.AiccPersonAvatar
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.elementBrand
import torbeto.composeapp.generated.resources.aicc_rooms_group_contragents
import torbeto.composeapp.generated.resources.aicc_unidentified_hot_badge
import org.jetbrains.compose.resources.pluralStringResource
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.Stroke
import com.norravan.softphone.core.model.aicc.rooms.AiccCloseReason
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionPersonView
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionReason
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionRole
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_ai_farewell
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_call_ended
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_call_timed_out
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_client_left
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_client_silent
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_cutover
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_imported
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_moved
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_no_reply
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_notification
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_operator
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_replied
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_spam
import torbeto.composeapp.generated.resources.aicc_rooms_session_person_invited
import torbeto.composeapp.generated.resources.aicc_rooms_session_person_observer
import torbeto.composeapp.generated.resources.aicc_rooms_session_person_participant
import org.jetbrains.compose.resources.StringResource
import androidx.compose.foundation.layout.offset
import androidx.compose.ui.text.font.FontFamily
import com.norravan.softphone.core.model.aicc.rooms.AiccWaitingSide
import torbeto.composeapp.generated.resources.aicc_rooms_session_call_talk
import torbeto.composeapp.generated.resources.aicc_rooms_session_client_waits
import torbeto.composeapp.generated.resources.aicc_rooms_session_we_wait
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PersonAdd
import torbeto.composeapp.generated.resources.aicc_rooms_mode_bot
import torbeto.composeapp.generated.resources.aicc_rooms_session_invited_by
import torbeto.composeapp.generated.resources.aicc_rooms_session_person_lead
import torbeto.composeapp.generated.resources.aicc_rooms_session_previous
import torbeto.composeapp.generated.resources.aicc_rooms_speaker_bot
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.ui.draw.rotate
import torbeto.composeapp.generated.resources.aicc_rooms_card_sessions_less
import torbeto.composeapp.generated.resources.aicc_rooms_card_sessions_more
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.width
import com.norravan.superapp.designsystem.kitBorderDefault
import androidx.compose.runtime.MutableState
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomAvatar
import com.norravan.softphone.kmp.presentation.screens.contactCenter.tags.AiccTagChips
import torbeto.composeapp.generated.resources.aicc_rooms_card_no_sessions
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import torbeto.composeapp.generated.resources.aicc_mode_bot
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionTime
import com.norravan.superapp.designsystem.elementSub

// Layout constants of the card.
const val AICC_CARD_AVATAR_DP = 40

/**
 * Public like AICC_CARD_AVATAR_DP, so other files can size against the avatar column; the card and
 * ghost below write the column width as a literal 64.dp instead of reading this value.
 */
const val AICC_CARD_AVATAR_COLUMN_DP = 64

private const val CARD_MIN_HEIGHT_DP = 65

private const val CARD_RADIUS_DP = 12

private const val CARD_V_PADDING_DP = 7

private const val CARD_INFO_END_DP = 11

private const val CARD_AVATAR_TOP_DP = 4.5f

private const val CARD_LINE_HEIGHT_DP = 20

private const val CARD_NAME_SP = 14

/**
 * Alpha for the client name when the card data is dimmed; the name row applies the same 0.55 value
 * directly.
 */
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

/**
 * Angle and duration of the toggle chevron turn: SessionsToggle animates from 0 to 180 degrees
 * over 250 ms.
 */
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

/**
 * Holds the same colour value as MissedRed further down; the session rows read MissedRed.
 */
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
    // The copier and the label are read here because the copy lambda and the menu items are built
    // outside the card content.
    val copyText = rememberMatrixTextCopier()
    val openLabel = stringResource(Res.string.aicc_rooms_open)
    // This source is shared with AiccRoomCardContent, whose hoverable feeds it, and its hover
    // state picks the card background here.
    val interaction = remember { MutableInteractionSource() }
    val hovered by interaction.collectIsHoveredAsState()
    // Keyed by roomId, so a list slot reused for another room starts collapsed, while the flag
    // survives recreation for the same room. The MutableState itself is passed down so the toggle
    // can flip it.
    val expandedState = rememberSaveable(room.roomId) { mutableStateOf(false) }
    var expanded by expandedState
    // Example: 5 sessions give hiddenSessions 2 and, while collapsed, only the first 3 rows; 3 or
    // fewer give zero or a negative count, so all rows show and no toggle appears.
    val hiddenSessions = card.sessions.size - 3
    val sessions = if (hiddenSessions > 0 && !expanded) card.sessions.take(3) else card.sessions
    val shape = RoundedCornerShape(CARD_RADIUS_DP.dp)
    val avatar = AiccRoomLib.roomAvatar(room)
    // Card name is the server-side display name of the client.
    val clientName = aiccServerName(room.clientName)
    // The avatar initials come from the raw client name, so they are reused only when the server
    // name equals it; otherwise they are rebuilt from the shown name so the letters match the
    // text.
    val initials = if (clientName == room.clientName) {
        avatar.initials
    } else {
        AiccLetterAvatar.initials(clientName)
    }
    val theme = SuperAppTheme
    val serviceColors = aiccServiceRoomColors(room.communalKind, theme.isDark)
    // Active and hovered cards share one fill (the service hover colour or brand soft); only an
    // inactive card that is not hovered gets the service background or transparency. A null
    // serviceColors falls back to the theme colours.
    val background = when {
        active -> serviceColors?.hover ?: theme.brandSoft
        !hovered -> serviceColors?.background ?: Color.Transparent
        else -> serviceColors?.hover ?: theme.brandSoft
    }
    // Passed on as nullable; the name row shows the group badge only when this is non-null.
    val badge = AiccRoomQueue.groupBadgeCount(room)
    // Remembered on the copier and the name, so the menu gets the same lambda instance until one
    // of them changes.
    val onCopy = remember(copyText, clientName) { { copyText(clientName) } }
    // The incoming modifier and full width go to the menu wrapper, not to the inner card row.
    MatrixCopyContextMenu(
        onCopy,
        modifier.fillMaxWidth(),
        // The list card keeps its role as the entry point: "Open" sits above the copy actions.
        listOf(ContextMenuItem(openLabel, onOpen)),
    ) {
        // Arguments are positional and follow AiccRoomCardContent's parameter order; the collapsed
        // list goes in as the visible sessions, while card.sessions is still read inside for the
        // empty check.
        AiccRoomCardContent(
            card, clientName, initials, avatar, tags, interaction, focused, shape, background, serviceColors,
            onOpen, badge, hot, sessions, hiddenSessions, expandedState, onSession, onContragent,
        )
    }
}

/**
 * Measures the content [inset] dp wider on each side than the incoming bounded width, reports the
 * narrower width and shifts the content left by half the extra, so it overflows evenly on both sides.
 */
internal fun Modifier.widenBy(inset: Int): Modifier = layout { measurable, constraints ->
    val extra = (inset * 2).dp.roundToPx()
    // Example: inset 6 at density 2 gives extra 24 px, so a 300 px max width is measured as 324
    // px. Only bounded widths are widened; unbounded constraints pass through unchanged.
    val wide = if (constraints.hasBoundedWidth) {
        constraints.copy(
            minWidth = constraints.minWidth + extra,
            maxWidth = constraints.maxWidth + extra,
        )
    } else {
        constraints
    }
    val placeable = measurable.measure(wide)
    // Subtracting extra reports the parent's width again (324 − 24 = 300); coerceAtLeast keeps the
    // width from going negative when the content is narrower than extra.
    val width = (placeable.width - extra).coerceAtLeast(0)
    layout(width, placeable.height) {
        // Placing at −extra/2 (−12 px in the example) shifts half of the overflow to the left, so
        // the content sticks out 12 px on each side.
        placeable.place(-extra / 2, 0)
    }
}

@Composable
private fun GroupBadge(count: Int) {
    // count is passed twice: once to pick the plural form and once as the format argument.
    Text(
        pluralStringResource(Res.plurals.aicc_rooms_group_contragents, count, count),
        color = SuperAppTheme.colors.basicTextSecondary,
        style = TextStyle(fontSize = 12.sp, lineHeight = 18.sp),
        maxLines = 1,
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(SuperAppTheme.colors.chipContainer)
            .padding(horizontal = 6.dp),
    )
}

@Composable
private fun GroupSeparator(name: String, onClick: (() -> Unit)?) {
    // Brand-colored and clickable only when [onClick] is set; otherwise plain secondary text.
    Text(
        text = name,
        color = if (onClick != null) SuperAppTheme.elementBrand else SuperAppTheme.colors.basicTextSecondary,
        style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier
            .fillMaxWidth()
            .height(20.dp)
            .clip(RoundedCornerShape(8.dp))
            .then(if (onClick != null) Modifier.clickable(role = Role.Button, onClick = onClick) else Modifier)
            .padding(horizontal = 6.dp),
    )
}

@Composable
private fun HotBadge(count: Int) {
    // Danger-coloured text over a 12% tint of the same colour; the card shows this badge only for
    // counts above zero.
    Text(
        stringResource(Res.string.aicc_unidentified_hot_badge, count),
        color = SuperAppTheme.colors.danger,
        style = TextStyle(fontSize = 12.sp, lineHeight = 18.sp),
        maxLines = 1,
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(SuperAppTheme.colors.danger.copy(alpha = 0.12f))
            .padding(horizontal = 6.dp),
    )
}

// --- Person + tooltips ----------------------------------------------------------------

@Composable
private fun shownPerson(person: AiccPersonAvatar): AiccPersonAvatar {
    // Returns the same instance when the server name matches, so initials are rebuilt only when
    // the shown name differs.
    val shown = aiccServerName(person.name)
    return if (shown == person.name) person
    else person.copy(name = shown, initials = AiccLetterAvatar.initials(shown))
}

/**
 * The person's 20 dp photo (or the invited ring), while the tooltip shows label unchanged.
 */
@Composable
private fun PersonWithTooltip(
    person: AiccPersonAvatar,
    label: String,
    faded: Boolean = false,
    invited: Boolean = false,
) = BackofficeTooltip(label) {
    // [invited] outranks [faded]: an invited person keeps full opacity.
    personWithTooltipContent(person, faded && !invited, invited)
}

/** Small round avatar of an invited person, showing its initials. */
@Composable
private fun InvitedPerson(person: AiccPersonAvatar, modifier: Modifier = Modifier) {
    // The secondary text colour serves for both the ring and the initials.
    val ring = SuperAppTheme.colors.basicTextSecondary
    Box(
        modifier = modifier
            .size(20.dp)
            .clip(CircleShape)
            .background(SuperAppTheme.colors.background)
            .drawBehind {
                // In the 20 dp box the radius is 8 dp, so the solid 1.5 dp stroke stays inside the
                // circular clip; the fill under it is the theme background.
                drawCircle(
                    color = ring,
                    radius = size.minDimension * 0.4f,
                    style = Stroke(width = 1.5.dp.toPx()),
                )
            },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = person.initials,
            color = ring,
            maxLines = 1,
            style = TextStyle(fontSize = 8.75.sp),
        )
    }
}

/** Bot participant avatar, with its label shown as a tooltip. */
@Composable
private fun BotPerson(label: String) {
    // A fixed letter on a filled circle the same 20 dp size as the photos, so bot and human
    // avatars line up in SessionPeople.
    BackofficeTooltip(label) {
        Box(
            modifier = Modifier
                .size(20.dp)
                .clip(CircleShape)
                .background(SuperAppTheme.colors.basicTextSecondary),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = "R", color = SuperAppTheme.colors.basicTextAlways, style = TextStyle(fontSize = 8.75.sp))
        }
    }
}

/** The person's name together with its role in the session. */
@Composable
private fun personLabel(person: AiccSessionPersonView): String {
    // The when covers every role and must stay exhaustive because it is used as an expression; for
    // INVITED, a null invitedBy becomes an empty string before it goes through aiccServerName.
    val name = aiccServerName(person.avatar.name)
    return when (person.role) {
        AiccSessionRole.PARTICIPANT -> stringResource(Res.string.aicc_rooms_session_person_participant, name)
        AiccSessionRole.OBSERVER -> stringResource(Res.string.aicc_rooms_session_person_observer, name)
        AiccSessionRole.INVITED -> stringResource(
            Res.string.aicc_rooms_session_person_invited,
            name,
            aiccServerName(person.invitedBy.orEmpty()),
        )
    }
}

/** Reason of a finished session, or of a missed call. */
@Composable
private fun reasonText(reason: AiccSessionReason): Pair<String, String> = when (reason) {
    is AiccSessionReason.Closed -> stringResource(reason.reason.labelRes()).let { it to it }
    is AiccSessionReason.Missed -> aiccMissedReasonText(reason.reason, short = true) to
        aiccMissedReasonText(reason.reason)
}

/**
 * Maps each close reason to its label; as an expression, the when must list every enum value, so a
 * new reason does not compile until it gets a label here.
 */
private fun AiccCloseReason.labelRes(): StringResource = when (this) {
    AiccCloseReason.OPERATOR -> Res.string.aicc_rooms_close_reason_operator
    AiccCloseReason.REPLIED -> Res.string.aicc_rooms_close_reason_replied
    AiccCloseReason.CLIENT_SILENT -> Res.string.aicc_rooms_close_reason_client_silent
    AiccCloseReason.CLIENT_LEFT -> Res.string.aicc_rooms_close_reason_client_left
    AiccCloseReason.AI_FAREWELL -> Res.string.aicc_rooms_close_reason_ai_farewell
    AiccCloseReason.CALL_ENDED -> Res.string.aicc_rooms_close_reason_call_ended
    AiccCloseReason.CALL_TIMED_OUT -> Res.string.aicc_rooms_close_reason_call_timed_out
    AiccCloseReason.MOVED -> Res.string.aicc_rooms_close_reason_moved
    AiccCloseReason.NOTIFICATION -> Res.string.aicc_rooms_close_reason_notification
    AiccCloseReason.SPAM -> Res.string.aicc_rooms_close_reason_spam
    AiccCloseReason.CUTOVER -> Res.string.aicc_rooms_close_reason_cutover
    AiccCloseReason.IMPORTED -> Res.string.aicc_rooms_close_reason_imported
    AiccCloseReason.NO_REPLY -> Res.string.aicc_rooms_close_reason_no_reply
}

/** Colour stripe on the left edge, or nothing at all when [color] is null. */
private fun Modifier.leftStripe(color: Color?): Modifier = if (color == null) this else drawBehind {
    // Draws a 4 dp wide, full-height bar at the left edge behind the content. In SessionLine it
    // follows clip and background, so it sits over the row fill, inside the rounded clip and under
    // the text.
    drawRect(
        color = color,
        topLeft = Offset.Zero,
        size = androidx.compose.ui.geometry.Size(4.dp.toPx(), size.height),
    )
}

/**
 * Красный: борт пропущенной сессии и имя клиента с непрочитанным.
 */
private val MissedRed = Color(0xFFF04438)

/**
 * Сессия = строка на всю ширину фиксированной высоты. Слева — значок канала с бейджем
 * направления, гео и имя клиента; дальше причина, люди, состояние (работа / разговор /
 * точка ожидания), время и метка приглашения.
 */
@Composable
private fun SessionLine(
    row: AiccSessionRow,
    onClick: () -> Unit,
) {
    // Each row keeps its own hover source, so hovering a session highlights only that row and not
    // the card.
    val hoverSource = remember { MutableInteractionSource() }
    val hovered by hoverSource.collectIsHoveredAsState()
    // Работа в сессии учитывается, только если она сейчас идёт.
    val workActive = row.work?.takeIf { it.inWork }
    // Позвали в диалог или упомянули — брендовая полоса слева и заметный фон.
    val called = row.invitedBy != null || row.mentioned
    // Подсказка состояния: текущая работа, иначе чья сторона ждёт.
    val stateHint = when {
        // Ongoing work comes before waiting; with neither, stateHint is null and the dot cell
        // shows without a tooltip.
        workActive != null -> aiccWorkHint(workActive)
        row.waiting == AiccWaitingSide.CLIENT -> stringResource(Res.string.aicc_rooms_session_client_waits)
        row.waiting == AiccWaitingSide.US -> stringResource(Res.string.aicc_rooms_session_we_wait)
        else -> null
    }
    // The dot colour depends on waiting alone: danger when the client waits, success when we wait,
    // none otherwise.
    val dot = when (row.waiting) {
        AiccWaitingSide.CLIENT -> SuperAppTheme.colors.danger
        AiccWaitingSide.US -> SuperAppTheme.colors.success
        null -> null
    }
    val channel = row.channel
    val unseen = row.unseen
    // Полоса слева: красная у пропущенной, брендовая у приглашения.
    val stripe = when {
        // Missed outranks called for the stripe: a row that is both missed and called gets the red
        // stripe but still the brand fill from rowBg.
        row.missed != null -> MissedRed
        called -> SuperAppTheme.elementBrand
        else -> null
    }
    // Фон подсвечивается при наведении и у приглашения.
    val rowBg = when {
        hovered || called -> SuperAppTheme.brandSoft
        else -> Color.Transparent
    }
    // Modifier order matters here: clip comes before background and stripe so both are rounded.
    // hoverable and clickable cover the whole row, and padding comes last so the 6 dp inset is
    // inside the click area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(26.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(rowBg)
            .leftStripe(stripe)
            .hoverable(hoverSource)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Значок канала 16dp с бейджем направления в нижнем правом углу.
        if (channel != null) {
            // TopStart anchors the glyph, and the badge is aligned BottomEnd and then shifted 4 dp
            // right and down, so it overhangs the glyph's corner. Without a channel, neither glyph
            // nor badge is drawn.
            Box(contentAlignment = Alignment.TopStart) {
                AiccChannelGlyph(
                    channel = channel,
                    size = 16.dp,
                    muted = row.closed,
                    contentDescription = aiccChannelLabel(channel),
                )
                row.direction?.let { dirChar ->
                    AiccDirectionBadge(
                        direction = dirChar,
                        modifier = Modifier.align(Alignment.BottomEnd).offset(4.dp, 4.dp),
                    )
                }
            }
        }
        row.geo?.let { AiccGeoFlag(it) }
        // The name takes the remaining width through weight, so it is the cell that ellipsizes
        // when the reason, people and time need room. Unseen outranks closed for the colour.
        Text(
            text = row.clientName,
            modifier = Modifier.weight(1f),
            color = when {
                unseen -> MissedRed
                row.closed -> SuperAppTheme.colors.basicTextSecondary
                else -> SuperAppTheme.colors.basicTextPrimary
            },
            style = TextStyle(
                fontSize = 13.sp,
                fontWeight = if (unseen) FontWeight.SemiBold else FontWeight.Normal,
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // Причина — короткий текст, полный в подсказке.
        row.reason?.let { r ->
            val (short, full) = reasonText(r)
            // reasonText gives a short text for the line and a full one for the tooltip; a closed
            // reason uses the same label for both.
            BackofficeTooltip(text = full) { sessionLineContent(r, short) }
        }
        SessionPeople(row)
        // Exactly one state cell follows the people: an empty tooltip anchor while work runs, the
        // talk chip for calls, otherwise the waiting dot.
        if (workActive != null) {
            // При идущей работе — подсказка с описанием работы.
            BackofficeTooltip(text = stateHint ?: "") { Box {} }
        } else if (channel == "call") {
            // У звонка — длительность разговора, с подсказкой, если она есть.
            val talk = row.talk
            // With no talk value, the chip shows empty text in the secondary colour and gets no
            // tooltip.
            val chip: @Composable () -> Unit = {
                Text(
                    text = talk ?: "",
                    color = if (talk != null) SuperAppTheme.colors.warning
                    else SuperAppTheme.colors.basicTextSecondary,
                    style = TextStyle(fontSize = 11.sp),
                    maxLines = 1,
                    softWrap = false,
                )
            }
            if (talk != null) {
                BackofficeTooltip(stringResource(Res.string.aicc_rooms_session_call_talk, talk)) { chip() }
            } else {
                chip()
            }
        } else {
            // The dot cell is wrapped in a tooltip only when a hint exists; workActive is null on
            // this branch, so the hint can only be a waiting text.
            val dotCell: @Composable () -> Unit = { sessionLineDot(dot) }
            if (stateHint != null) {
                BackofficeTooltip(stateHint, dotCell)
            } else {
                dotCell()
            }
        }
        // Время справа, точный момент — в подсказке.
        val t = row.time
        val timeCell: @Composable () -> Unit = {
            Text(
                text = t?.text ?: "",
                color = SuperAppTheme.colors.basicTextSecondary,
                style = TextStyle(fontSize = 11.sp, fontFamily = FontFamily.Monospace),
                maxLines = 1,
                softWrap = false,
            )
        }
        // The short text uses a monospace face so digits line up, and the tooltip carries t.full;
        // a null time gives an empty cell without a tooltip.
        if (t != null) {
            BackofficeTooltip(text = t.full) { timeCell() }
        } else {
            timeCell()
        }
        // Метка приглашения или упоминания.
        if (called) InviteMark(invitedBy = row.invitedBy)
    }
}

@Composable
private fun SessionPeople(row: AiccSessionRow) {
    // The 20 dp minimum keeps one avatar's width reserved even when no person is drawn, so the
    // state and time cells stay aligned across rows.
    Row(
        modifier = Modifier.widthIn(min = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val operator = row.operator
        val previous = row.previousOperator
        // Only one lead figure is shown: bot mode first, then the current operator (faded when the
        // session is closed), then the previous operator.
        if (row.bot) {
            BotPerson(stringResource(Res.string.aicc_rooms_mode_bot))
        } else if (operator != null) {
            val shown = shownPerson(operator)
            PersonWithTooltip(
                person = shown,
                label = stringResource(Res.string.aicc_rooms_session_person_lead, shown.name),
                faded = row.closed,
            )
        } else if (previous != null) {
            // Without a current operator, the previous one is still shown, faded.
            val shown = shownPerson(previous)
            PersonWithTooltip(
                person = shown,
                label = stringResource(Res.string.aicc_rooms_session_previous, shown.name),
                faded = true,
            )
        }
        // The helper agent is checked apart from the branch above, so a row can show both a lead
        // figure and the bot peer.
        if (row.botPeer) {
            // A helping agent, labelled generically.
            BotPerson(
                stringResource(
                    Res.string.aicc_rooms_session_person_participant,
                    stringResource(Res.string.aicc_rooms_speaker_bot),
                ),
            )
        }
        // Observers are faded, invited people get the invited look at full opacity, and
        // participants show plain.
        row.people.forEach { person ->
            PersonWithTooltip(
                person = shownPerson(person.avatar),
                label = personLabel(person),
                faded = person.role == AiccSessionRole.OBSERVER,
                invited = person.role == AiccSessionRole.INVITED,
            )
        }
        // The people in row.more are reduced to a count bubble; the tooltip lists each of their
        // labels on its own line.
        if (row.more.isNotEmpty()) {
            // The people not shown are listed in a tooltip, one per line.
            val labels = row.more.map { personLabel(it) }
            BackofficeTooltip(labels.joinToString("\n")) {
                sessionPeopleMore(row)
            }
        }
    }
}

/** The mark of somebody who invited, with the inviter's name in a tooltip. */
@Composable
private fun InviteMark(invitedBy: String?) {
    // A null invitedBy means the row was called through a mention: the tooltip then falls back to
    // "@" and the icon has no content description.
    val personName = invitedBy?.let { aiccServerName(it) }
    BackofficeTooltip(
        stringResource(
            Res.string.aicc_rooms_session_invited_by,
            personName ?: "@",
        ),
    ) {
        // Sized with TOGGLE_CHEVRON_DP, the same 14 dp as the toggle chevron, and tinted with the
        // Material tertiary colour instead of a SuperAppTheme colour.
        Icon(
            imageVector = Icons.Rounded.PersonAdd,
            contentDescription = personName,
            modifier = Modifier.size(TOGGLE_CHEVRON_DP.dp),
            tint = MaterialTheme.colorScheme.tertiary,
        )
    }
}

// Sessions toggle: a clickable row with an arrow that rotates and a label that
// switches between the less and more texts.
@Composable
private fun SessionsToggle(expanded: Boolean, hidden: Int, onToggle: () -> Unit) {
    // The angle animates between 0 and 180 degrees over 250 ms whenever expanded flips, so the
    // down arrow points up while all rows are shown.
    val chevronAngle by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f,
        animationSpec = tween(durationMillis = 250),
    )
    Row(
        modifier = Modifier
            .height(22.dp)
            .clip(RoundedCornerShape(6.dp))
            .clickable(role = Role.Button, onClick = onToggle)
            .padding(horizontal = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Icon(
            imageVector = Icons.Rounded.KeyboardArrowDown,
            contentDescription = null,
            tint = SuperAppTheme.elementBrand,
            modifier = Modifier.size(14.dp).rotate(chevronAngle),
        )
        // When collapsed, the label takes the hidden count as its argument; when expanded, it
        // takes none.
        Text(
            text = if (expanded) {
                stringResource(Res.string.aicc_rooms_card_sessions_less)
            } else {
                stringResource(Res.string.aicc_rooms_card_sessions_more, hidden)
            },
            color = SuperAppTheme.elementBrand,
            maxLines = 1,
            style = TextStyle(fontSize = 12.sp),
        )
    }
}

// ── Loading ghost card ────────────────────────────────────────────────────────

@Composable
fun AiccRoomCardGhost(modifier: Modifier = Modifier) {
    // One placeholder colour fills every shape. The sizes mirror the real card: 65 dp minimum
    // height, 7 dp vertical padding, a 64 dp avatar column with a 40 dp circle 4.5 dp down, and 11
    // dp end padding.
    val ghost = SuperAppTheme.colors.chipContainer
    // No fill and no click handler, only the 1 dp default border, so the ghost matches an idle
    // card's outline.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .border(1.dp, SuperAppTheme.kitBorderDefault, RoundedCornerShape(12.dp))
            .defaultMinSize(minHeight = 65.dp)
            .padding(horizontal = 0.dp, vertical = 7.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier = Modifier
                .width(64.dp)
                .padding(start = 0.dp, top = 4.5.dp, end = 0.dp, bottom = 0.dp),
            contentAlignment = Alignment.TopCenter,
        ) {
            Box(modifier = Modifier.size(40.dp).clip(CircleShape).background(ghost))
        }
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 0.dp, top = 0.dp, end = 11.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.spacedBy(9.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The 0.55 fraction takes 55% of the row's width for the name bar; the weighted
                // spacer then pushes a 20 dp circle to the end.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.55f)
                        .height(12.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(ghost),
                )
                Spacer(Modifier.weight(1f))
                Box(modifier = Modifier.size(20.dp).clip(CircleShape).background(ghost))
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The second bar is wider, at 70%, standing in for a session line, again with a 20
                // dp circle at the end.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.7f)
                        .height(12.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(ghost),
                )
                Spacer(Modifier.weight(1f))
                Box(modifier = Modifier.size(20.dp).clip(CircleShape).background(ghost))
            }
        }
    }
}

// Body of one AICC room card: the avatar, the name row with its badges, the session lines and the tags.
@Composable
private fun AiccRoomCardContent(
    card: AiccRoomCardData,
    name: String,
    initials: String,
    avatar: AiccRoomAvatar,
    tags: List<AiccTag>,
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
    // Focus makes the border 2 dp and brand-coloured; otherwise it uses the service border or the
    // default kit border.
    val border = if (focused) 2.dp else 1.dp
    val borderColor = if (focused) SuperAppTheme.elementBrand else service?.border ?: SuperAppTheme.kitBorderDefault

    // Clip comes before background, border and clickable, so the fill, ripple and click area
    // follow the rounded shape. Padding comes after clickable, so the 7 dp band is clickable too.
    // hoverable feeds the source whose state the caller reads.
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
        // A fixed 64 dp column centres the 40 dp avatar; the ghost uses the same geometry, so
        // loading and loaded cards line up.
        Box(Modifier.width(64.dp).padding(top = 4.5.dp), contentAlignment = Alignment.TopCenter) {
            AiccLetterAvatar(initials, avatar.color, avatar.guest, 40.dp)
        }

        Column(
            Modifier.weight(1f).padding(end = 11.dp),
            verticalArrangement = Arrangement.spacedBy(3.dp),
        ) {
            // The fixed 20 dp height keeps the name row the same with or without badges; the
            // name's weight lets the badges keep their width while the name ellipsizes.
            Row(Modifier.fillMaxWidth().height(20.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(5.dp)) {
                // dimmed fades only the name text; the avatar, sessions and tags stay fully
                // opaque.
                Text(
                    name,
                    Modifier.weight(1f).alpha(if (card.dimmed) 0.55f else 1f),
                    style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
                    color = SuperAppTheme.colors.basicTextPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                if (groupBadge != null) GroupBadge(groupBadge)
                if (hotBadge > 0) HotBadge(hotBadge)
            }
            // The column is widened 6 dp on each side. Session rows pad their content by 6 dp, so
            // glyphs and names line up with the card name above, while the row highlight reaches 6
            // dp past it.
            Column(
                Modifier.fillMaxWidth().widenBy(SESSION_WIDEN_INSET),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // A row's separator is drawn directly above it, so each group reads as a heading
                // followed by its sessions.
                visibleSessions.forEach { row ->
                    row.separator?.let { separator ->
                        // Without a contragent the separator gets no click handler.
                        GroupSeparator(separator, row.contragent?.let { id -> { onOpenContragent(id) } })
                    }
                    SessionLine(row) { onOpenSession(row) }
                }
                // Checks card.sessions rather than the visible list; the placeholder line is 26 dp
                // tall, like a session row.
                if (card.sessions.isEmpty()) {
                    Text(
                        stringResource(Res.string.aicc_rooms_card_no_sessions),
                        Modifier.height(26.dp).padding(horizontal = 6.dp),
                        style = TextStyle(fontSize = 13.sp),
                        color = SuperAppTheme.colors.basicTextSecondary,
                        maxLines = 1,
                    )
                }
                // The toggle flips the MutableState from AiccRoomCard's rememberSaveable, which
                // recomposes the parent with the longer or shorter list.
                if (hiddenSessionCount > 0) {
                    SessionsToggle(sessionsExpanded.value, hiddenSessionCount) { sessionsExpanded.value = !sessionsExpanded.value }
                }
            }
            // Tags sit below the sessions column and outside its widening, so the chips align with
            // the name.
            AiccTagChips(tags, Modifier.padding(top = 2.dp))
        }
    }
}

/**
 * Inset that widenBy applies to the sessions column; it must equal the session rows' 6 dp
 * horizontal padding for their left edges to line up with the name.
 */
private const val SESSION_WIDEN_INSET = 6

/**
 * The person shown inside the tooltip anchor: the invited treatment or a plain 20 dp photo,
 * faded to 45% opacity when [faded].
 */
@Composable
private fun personWithTooltipContent(
    person: AiccPersonAvatar,
    faded: Boolean,
    invited: Boolean,
) {
    // Alpha goes on through the modifier, so the invited and photo variants fade the same way;
    // PersonWithTooltip never passes faded together with invited.
    val modifier = Modifier.alpha(if (faded) 0.45f else 1f)
    if (invited) {
        InvitedPerson(person, modifier)
    } else {
        AiccPersonPhoto(person, 20.dp, modifier)
    }
}

/** Dashed ring drawn around an invited person's photo: 1.5 dp stroke, 3/2 dash pattern. */
private fun DrawScope.invitedPersonRing(ring: Color) {
    // The radius subtracts the stroke so the whole 1.5 dp line stays within the box: in 20 dp, the
    // centre line sits at 9.25 dp and the outer edge at 10 dp. Dash and gap lengths are in pixels,
    // not dp.
    val stroke = 1.5.dp.toPx()
    drawCircle(
        color = ring,
        radius = (size.minDimension - stroke) / 2,
        style = Stroke(
            width = stroke,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(3f, 2f)),
        ),
    )
}

/** The bot affordance — the mode-bot mark at 14 dp centred in a 20 dp box. */
@Composable
private fun botPersonContent(
    label: String,
) {
    // Fills the 20 dp person slot with a 14 dp icon, using label as the content description.
    Box(
        modifier = Modifier.size(20.dp),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(Res.drawable.aicc_mode_bot),
            contentDescription = label,
            modifier = Modifier.size(14.dp),
            tint = SuperAppTheme.colors.basicTextSecondary,
        )
    }
}

/** 3 dp accent stripe along the left edge. */
private fun DrawScope.leftStripeDraw(color: Color) {
    // Draws a 3 dp wide, full-height bar from the top-left corner; unlike Modifier.leftStripe, it
    // takes a non-null colour and draws into whatever DrawScope calls it.
    val stripe = 3.dp.toPx()
    drawRect(color = color, size = Size(stripe, size.height))
}

/** Short session text, styled by the session reason. */
@Composable
private fun sessionLineContent(
    reason: AiccSessionReason,
    line: String,
) {
    // Missed sessions in red semi-bold, otherwise plain secondary; capped at 160 dp and ellipsized.
    Text(
        text = line,
        modifier = Modifier.widthIn(max = 160.dp),
        style = TextStyle(
            fontSize = 12.sp,
            fontWeight = if (reason is AiccSessionReason.Missed) FontWeight.SemiBold else FontWeight.Normal,
        ),
        color = if (reason is AiccSessionReason.Missed) MissedRed else SuperAppTheme.colors.basicTextSecondary,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/** 상담톡 라인. */
@Composable
private fun sessionLineTalk(talk: String?) {
    // A null talk shows empty text, always in the secondary colour.
    Text(
        text = talk ?: "",
        color = SuperAppTheme.colors.basicTextSecondary,
        softWrap = false,
        maxLines = 1,
        style = TextStyle(fontSize = 11.sp),
    )
}

/** 세션 상태 점. 색이 없으면 투명. */
@Composable
private fun sessionLineDot(dotColor: Color?) {
    // Even a null colour still takes the 8 dp, so the cell's width is the same whether or not a
    // side is waiting.
    Box(
        modifier = Modifier
            .size(8.dp)
            .clip(CircleShape)
            .background(dotColor ?: Color.Transparent),
    )
}

/** 우측 시각. 오늘이면 secondary, 그 외에는 sub. */
@Composable
private fun sessionLineTime(time: AiccSessionTime?) {
    // The 28 dp minimum width with end alignment keeps short and long times right-aligned in one
    // column across rows.
    Text(
        text = time?.text ?: "",
        color = if (time?.today == true) SuperAppTheme.colors.basicTextSecondary
        else SuperAppTheme.elementSub,
        softWrap = false,
        maxLines = 1,
        style = TextStyle(fontSize = 11.sp, textAlign = TextAlign.End),
        modifier = Modifier.widthIn(min = 28.dp),
    )
}

/** 참여자 외 추가 인원 수 버블. */
@Composable
private fun sessionPeopleMore(row: AiccSessionRow) {
    // Passes the count of row.more and a 20 dp size; the names themselves are left to the tooltip
    // that SessionPeople wraps around this.
    AiccMoreBubble(row.more.size, 20.dp)
}

/** 초대 배지 "@이름". */
@Composable
private fun inviteMarkText(name: String?) {
    // White text on a brand pill, capped at 90 dp so a long name ellipsizes; a null name leaves
    // only the @.
    Text(
        text = "@${name ?: ""}",
        color = Color.White,
        style = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.Medium),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier
            .widthIn(max = 90.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(SuperAppTheme.elementBrand)
            .padding(horizontal = 6.dp),
    )
}
