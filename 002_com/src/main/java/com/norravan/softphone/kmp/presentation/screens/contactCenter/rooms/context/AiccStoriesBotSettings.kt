/*
 * Shows a settings cog that opens and closes a popup for choosing which bot a room uses, or none.
 * The only local state is the `open` flag in the button; everything the popup shows comes from the
 * `AiccStoriesBotUi` passed in. The popup shows a title and a hint, then exactly one of four
 * bodies: an offline note, a spinner, an empty note, or a radio list of bots. Picking a row calls
 * `onPick` with that bot's mxid, or with null for the None row, and a separate save-failed message
 * can appear below whichever body is shown.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import com.norravan.softphone.core.model.aicc.chat.AiccRoomBot
import com.norravan.softphone.core.model.aicc.chat.botsByName
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccAuthorAvatar
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_stories_bot
import torbeto.composeapp.generated.resources.aicc_context_stories_bot_empty
import torbeto.composeapp.generated.resources.aicc_context_stories_bot_hint
import torbeto.composeapp.generated.resources.aicc_context_stories_bot_offline
import torbeto.composeapp.generated.resources.aicc_context_stories_bot_save_failed

import org.jetbrains.compose.resources.stringResource

private const val POPUP_WIDTH_DP = 280

private const val POPUP_MAX_HEIGHT_DP = 420

/**
 * Subtracted from the window height so the popup leaves room around it on short windows.
 */
private const val POPUP_WINDOW_MARGIN_DP = 120

/**
 * Lower bound on the popup height, so a very small window still gets a usable list.
 */
private const val POPUP_MIN_HEIGHT_DP = 120

private const val POPUP_GAP_DP = 8

private const val POPUP_PADDING_DP = 16

private const val POPUP_RADIUS_DP = 8

private const val POPUP_ELEVATION_DP = 8

private const val OPTION_RADIUS_DP = 6

private const val AVATAR_DP = 24

private const val SPINNER_DP = 20

/**
 * Cog that opens the Stories Bot popup. The icon is an [AiccIconAction]
 * shown as active while the popup is open.
 */
@Composable
fun AiccStoriesBotButton(
    bot: AiccStoriesBotUi,
    onPick: (String?) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The popup's only visibility flag: the cog toggles it and any dismiss clears it, so the popup
    // stays open while the bot list reloads.
    var open by remember { mutableStateOf(false) }
    val label = stringResource(Res.string.aicc_context_stories_bot)
    Box(modifier = modifier) {
        AiccIconAction(
            icon = Icons.Rounded.Settings,
            description = label,
            onClick = { open = !open },
            selected = open,
        )
        // The popup is composed only while the flag is set, so its scroll position and focus start
        // fresh each time it opens.
        if (open) {
            AiccStoriesBotPopup(
                bot = bot,
                title = label,
                onPick = onPick,
                onDismiss = { open = false },
            )
        }
    }
}

@Composable
private fun AiccStoriesBotPopup(
    bot: AiccStoriesBotUi,
    title: String,
    onPick: (String?) -> Unit,
    onDismiss: () -> Unit,
) {
    val density = LocalDensity.current
    // Rounded to whole pixels, and the position provider is keyed on this value, so it is rebuilt
    // only when a density change alters the gap.
    val gapPx = with(density) { POPUP_GAP_DP.dp.roundToPx() }
    // Places the popup below the end of the cog.
    val position = remember(gapPx) { AiccBelowEndPosition(gapPx) }
    // A focusable popup takes key focus, which lets the Escape handler below receive events, and
    // dismisses on outside taps through onDismissRequest.
    Popup(
        popupPositionProvider = position,
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        val windowInfo = LocalWindowInfo.current
        // The window height minus the margin, floored at the minimum and capped at the maximum;
        // for example, 800dp gives 680, capped to 420, while 200dp gives 80, raised to 120.
        val maxHeight =
            with(density) {
                minOf(
                    POPUP_MAX_HEIGHT_DP.dp,
                    maxOf(
                        POPUP_MIN_HEIGHT_DP.dp,
                        windowInfo.containerSize.height.toDp() -
                            POPUP_WINDOW_MARGIN_DP.dp,
                    ),
                )
            }
        // One shape is shared by the shadow, clip and border so their corners line up.
        val shape = RoundedCornerShape(POPUP_RADIUS_DP.dp)
        // Escape closes the popup.
        val onKey =
            remember(onDismiss) {
                { event: KeyEvent ->
                    if (event.type ==
                        KeyEventType.KeyDown &&
                        event.key == Key.Escape
                    ) {
                        onDismiss()
                        // Consumes only the Escape key-down; key-up and every other key return
                        // false and pass on to the content.
                        true
                    } else {
                        false
                    }
                }
            }
        // The modifiers apply in order: the shadow comes before clip so it is not cut off,
        // heightIn comes before verticalScroll so the content scrolls inside the cap, and padding
        // comes after the scroll so it scrolls with the content.
        Column(
            modifier =
                Modifier
                    .width(POPUP_WIDTH_DP.dp)
                    .heightIn(max = maxHeight)
                    .shadow(POPUP_ELEVATION_DP.dp, shape)
                    .clip(shape)
                    .background(SuperAppTheme.colors.background)
                    .border(1.dp, SuperAppTheme.colors.divider, shape)
                    .onPreviewKeyEvent(onKey)
                    .verticalScroll(rememberScrollState())
                    .padding(POPUP_PADDING_DP.dp),
        ) {
            Text(
                text = title,
                color = SuperAppTheme.colors.textPrimary,
                style = TypographyTokens.ds16Semibold.toTextStyle(),
            )
            Text(
                text = stringResource(Res.string.aicc_context_stories_bot_hint),
                modifier = Modifier.padding(top = 4.dp, bottom = 12.dp),
                color = SuperAppTheme.elementSub,
                style = TextStyle(fontSize = 13.sp, lineHeight = 18.sp),
            )
            // A null list is treated like an empty one, so it shows the empty note rather than
            // failing.
            val bots = bot.bots.orEmpty()
            // Branches are checked in order, so offline wins over loading and loading wins over
            // empty; with offline and loading both true, only the offline note shows.
            when {
                bot.offline ->
                    AiccStoriesBotNote(stringResource(Res.string.aicc_context_stories_bot_offline))
                bot.loading ->
                    Box(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Spinner(
                            modifier = Modifier.size(SPINNER_DP.dp),
                            color = SuperAppTheme.elementBrand,
                            strokeWidth = 2.dp,
                        )
                    }
                bots.isEmpty() ->
                    AiccStoriesBotNote(stringResource(Res.string.aicc_context_stories_bot_empty))
                else ->
                    AiccStoriesBotOptions(
                        bots = botsByName(bots),
                        selected = bot.current.bot?.mxid,
                        onPick = onPick,
                    )
            }
            // Checked separately from the branch above, so a save error shows under the list,
            // spinner or note alike.
            if (bot.saveFailed) {
                Text(
                    text = stringResource(Res.string.aicc_context_stories_bot_save_failed),
                    modifier = Modifier.padding(top = 8.dp),
                    color = SuperAppTheme.colors.danger,
                    style = TextStyle(fontSize = 13.sp, lineHeight = 18.sp),
                )
            }
        }
    }
}

@Composable
private fun AiccStoriesBotNote(text: String) {
    Text(
        text = text,
        color = SuperAppTheme.elementSub,
        style = TextStyle(fontSize = 13.sp, lineHeight = 18.sp),
    )
}

/**
 * Kept as one top-level lambda so the same instance is passed on every recomposition.
 */
private val noneOptionLabel: @Composable RowScope.() -> Unit =
    { Text("None") }

@Composable
private fun AiccStoriesBotOptions(
    bots: List<AiccRoomBot>,
    selected: String?,
    onPick: (String?) -> Unit,
) {
    // selectableGroup exposes the rows to accessibility services as a single radio group.
    Column(
        modifier = Modifier.fillMaxWidth().selectableGroup(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        bots.forEach { bot ->
            val areEqual = bot.mxid == selected
            // Keyed on the bot and onPick so each row keeps a stable click lambda between
            // recompositions.
            val onClick = remember(bot, onPick) { { onPick(bot.mxid) } }
            AiccStoriesBotOption(areEqual, onClick) {
                AiccAuthorAvatar(bot.mxid, bot.name, null, AVATAR_DP)
                AiccStoriesBotName(bot.name)
            }
        }
        // The None row always comes last and reports null through the same onPick callback used by
        // the bots.
        val onNone = remember(onPick) { { onPick(null) } }
        AiccStoriesBotOption(
            selected = selected == null,
            onSelect = onNone,
            noneOptionLabel,
        )
    }
}

@Composable
internal fun RowScope.AiccStoriesBotName(name: String) {
    Text(
        text = name,
        modifier = Modifier.weight(1f),
        color = SuperAppTheme.colors.textPrimary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
    )
}

@Composable
private fun AiccStoriesBotOption(
    selected: Boolean,
    onSelect: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    // The whole row is the click target; clicking an already-selected row does nothing, so onPick
    // fires only when the choice changes.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(OPTION_RADIUS_DP.dp))
                .selectable(
                    selected = selected,
                    role = Role.RadioButton,
                    onClick = remember(selected, onSelect) { { if (!selected) onSelect() } },
                ).padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onClick is null so the radio button only shows state and the row's selectable handles
        // the click.
        RadioButton(
            selected = selected,
            onClick = null,
            colors =
                RadioButtonDefaults.colors(
                    selectedColor = SuperAppTheme.elementBrand,
                ),
        )
        // The caller's content, such as an avatar and name or a plain label, is laid out after the
        // radio button.
        content()
    }
}
