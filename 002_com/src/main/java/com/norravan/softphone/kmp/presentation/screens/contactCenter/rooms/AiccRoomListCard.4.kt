package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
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
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionRow
import com.norravan.softphone.core.model.aicc.rooms.AiccWaitingSide
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.elementBrand
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_rooms_session_call_talk
import torbeto.composeapp.generated.resources.aicc_rooms_session_client_waits
import torbeto.composeapp.generated.resources.aicc_rooms_session_we_wait
import org.jetbrains.compose.resources.stringResource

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
    // Remembered so hover state survives recomposition. The same source feeds hoverable and the
    // hovered flag.
    val hoverSource = remember { MutableInteractionSource() }
    val hovered by hoverSource.collectIsHoveredAsState()
    // Работа в сессии учитывается, только если она сейчас идёт.
    val workActive = row.work?.takeIf { it.inWork }
    // Позвали в диалог или упомянули — брендовая полоса слева и заметный фон.
    val called = row.invitedBy != null || row.mentioned
    // Подсказка состояния: текущая работа, иначе чья сторона ждёт.
    val stateHint = when {
        // An ongoing work item outranks the waiting side. If work is active, the waiting hint is
        // never shown, though the waiting colour is still computed into dot.
        workActive != null -> aiccWorkHint(workActive)
        row.waiting == AiccWaitingSide.CLIENT -> stringResource(Res.string.aicc_rooms_session_client_waits)
        row.waiting == AiccWaitingSide.US -> stringResource(Res.string.aicc_rooms_session_we_wait)
        else -> null
    }
    // Red means the client is waiting, green means we are waiting, and null means neither side is
    // waiting.
    val dot = when (row.waiting) {
        AiccWaitingSide.CLIENT -> SuperAppTheme.colors.danger
        AiccWaitingSide.US -> SuperAppTheme.colors.success
        null -> null
    }
    // Local copies let the null checks below smart-cast channel to non-null.
    val channel = row.channel
    val unseen = row.unseen
    // Полоса слева: красная у пропущенной, брендовая у приглашения.
    val stripe = when {
        // A missed session keeps the red stripe even when it is also an invitation. Only the
        // background still shows the invitation.
        row.missed != null -> MissedRed
        called -> SuperAppTheme.elementBrand
        else -> null
    }
    // Фон подсвечивается при наведении и у приглашения.
    val rowBg = when {
        hovered || called -> SuperAppTheme.brandSoft
        else -> Color.Transparent
    }
    // Modifier order matters: clip comes before background so the fill gets rounded corners, and
    // padding comes after hoverable and clickable so hover and clicks cover the whole 26dp row,
    // padding included.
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
            Box(contentAlignment = Alignment.TopStart) {
                AiccChannelGlyph(
                    channelId = channel,
                    size = 16.dp,
                    closed = row.closed,
                    contentDescription = aiccChannelLabel(channel),
                )
                // The badge sits at the bottom-right corner of the 16dp glyph and is pushed 4dp
                // further out on both axes, so it overlaps the corner.
                row.direction?.let { dirChar ->
                    AiccDirectionBadge(
                        direction = dirChar,
                        modifier = Modifier.align(Alignment.BottomEnd).offset(4.dp, 4.dp),
                    )
                }
            }
        }
        row.geo?.let { AiccGeoFlag(countryId = it, previous = false) }
        Text(
            text = row.clientName,
            modifier = Modifier.weight(1f),
            color = when {
                // Unseen wins over closed, so an unseen closed session still shows its name in
                // red.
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
            BackofficeTooltip(tooltipText = full) { AiccReasonPill(text = short, variant = r.variant) }
        }
        SessionPeople(row)
        // The state column shows only one of three things, in this order: active work, call
        // duration, then the waiting dot.
        if (workActive != null) {
            // При идущей работе — подсказка с описанием работы.
            BackofficeTooltip(tooltipText = stateHint ?: "") { Box {} }
        } else if (channel == "call") {
            // У звонка — длительность разговора, с подсказкой, если она есть.
            val talk = row.talk
            // The chip is built once as a lambda so the same content renders with or without the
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
            // A duration tooltip appears only when talk is known. Otherwise the empty text still
            // takes the slot.
            if (talk != null) {
                BackofficeTooltip(stringResource(Res.string.aicc_rooms_session_call_talk, talk)) { chip() }
            } else {
                chip()
            }
        } else {
            val dotCell: @Composable () -> Unit = { PeopleDot(color = dot) }
            // The tooltip applies only if there is a waiting side. Otherwise the dot renders bare.
            if (stateHint != null) {
                BackofficeTooltip(stateHint, dotCell)
            } else {
                dotCell()
            }
        }
        // Время справа, точный момент — в подсказке.
        val t = row.time
        // A missing time yields an empty label, and the cell gets no tooltip.
        val timeCell: @Composable () -> Unit = {
            Text(
                text = t?.label ?: "",
                color = SuperAppTheme.colors.basicTextSecondary,
                style = TextStyle(fontSize = 11.sp, fontFamily = FontFamily.Monospace),
                maxLines = 1,
                softWrap = false,
            )
        }
        if (t != null) {
            BackofficeTooltip(tooltipText = t.full) { timeCell() }
        } else {
            timeCell()
        }
        // Метка приглашения или упоминания.
        if (called) InviteMark(invitedBy = row.invitedBy)
    }
}
