package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core.model.aicc.chat.AiccRoomBot
import com.norravan.softphone.core.model.aicc.connectors.AiccAiAssistant
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.aiBlockShown
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_tab_ai
import torbeto.composeapp.generated.resources.aicc_connectors_tab_general
import torbeto.composeapp.generated.resources.aicc_connectors_tab_sessions
import torbeto.composeapp.generated.resources.aicc_connectors_tabs
import torbeto.composeapp.generated.resources.aicc_connectors_widget_tab_extended

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Plain numbers, turned into dp or sp where they are used.
 */
private val SEGMENT_HEIGHT_DP = 32
private val SEGMENT_RADIUS_DP = 8
private val SEGMENT_BORDER_DP = 2
private val SEGMENT_PADDING_DP = 10
private val SEGMENT_FONT_SP = 13
private val ALERT_DOT_DP = 6
private const val DISABLED_ALPHA = 0.5f

/**
 * The tabs a connector screen shows, given its channel and AI assistant.
 *
 * Always General; Sessions unless the channel is `call`; AI when the connector
 * has an AI assistant; Extended only on the `widget` channel.
 */
internal fun aiccConnectorTabs(connector: AiccConnector): List<AiccConnectorTab> = buildList {
    // Insertion order is display order, e.g. a widget connector with an AI assistant gives
    // General, Sessions, AI, Extended.
    add(AiccConnectorTab.GENERAL)
    if (connector.channel != "call") add(AiccConnectorTab.SESSIONS)
    if (connector.aiAssistant != null) add(AiccConnectorTab.AI)
    if (connector.channel == "widget") add(AiccConnectorTab.EXTENDED)
}

/**
 * [selected] while it is in [tabs], else General — e.g. after switching from a
 * connector with Sessions/AI tabs to one without them.
 */
internal fun aiccShownTab(
    tabs: List<AiccConnectorTab>,
    selected: AiccConnectorTab,
): AiccConnectorTab = if (selected in tabs) selected else AiccConnectorTab.GENERAL

/**
 * Whether the AI block shows given the assistant config and the bot list:
 * hidden with no assistant config, shown when [aiBlockShown] holds for the bot
 * count, loading while the bot list is still unknown, otherwise hidden.
 */
internal fun aiccAiBlockState(
    ai: AiccAiAssistant?,
    bots: List<AiccRoomBot>?,
): AiccAiBlockState = when {
    ai == null -> AiccAiBlockState.HIDDEN
    // An unknown bot list counts as zero bots here, so if aiBlockShown holds for zero the block
    // shows even while loading. This check must stay ahead of the null check below.
    aiBlockShown(bots?.size ?: 0, ai.bot) -> AiccAiBlockState.SHOWN
    // Reached only when the block would not show: a known list means hidden, a null list means
    // still loading.
    bots != null -> AiccAiBlockState.HIDDEN
    else -> AiccAiBlockState.LOADING
}

/**
 * Exhaustive over the enum, so a new tab value needs a label here before it compiles.
 */
private fun AiccConnectorTab.labelRes(): StringResource = when (this) {
    AiccConnectorTab.GENERAL -> Res.string.aicc_connectors_tab_general
    AiccConnectorTab.SESSIONS -> Res.string.aicc_connectors_tab_sessions
    AiccConnectorTab.AI -> Res.string.aicc_connectors_tab_ai
    AiccConnectorTab.EXTENDED -> Res.string.aicc_connectors_widget_tab_extended
}

/**
 * The bordered segmented control switching the connector view's tabs. Renders
 * nothing with fewer than two tabs.
 *
 * Tapping the selected tab is a no-op. Any actual switch clears focus first.
 * [sessionsAlert]/[aiAlert] draw the danger dot on that tab's label.
 */
@Composable
internal fun AiccConnectorTabs(
    tabs: List<AiccConnectorTab>,
    selected: AiccConnectorTab,
    onSelect: (AiccConnectorTab) -> Unit,
    sessionsAlert: Boolean = false,
    aiAlert: Boolean = false,
) {
    // With aiccConnectorTabs this happens for a call connector without an AI assistant, whose only
    // tab is General.
    if (tabs.size < 2) return
    val focusManager = LocalFocusManager.current
    // Keyed on selected so the equality check always compares against the current selection;
    // otherwise tapping the now-selected tab could fire onSelect again.
    val onTabSelect = remember(selected, focusManager, onSelect) {
        { tab: AiccConnectorTab ->
            if (tab != selected) {
                // Focus is cleared before onSelect so the switch is reported only after focus has
                // been dropped.
                focusManager.clearFocus()
                onSelect(tab)
            }
        }
    }
    val description = stringResource(Res.string.aicc_connectors_tabs)
    // Rebuilt when either flag changes so the dot follows the latest alert state.
    val alert = remember(sessionsAlert, aiAlert) {
        { tab: AiccConnectorTab ->
            (tab == AiccConnectorTab.SESSIONS && sessionsAlert) ||
                (tab == AiccConnectorTab.AI && aiAlert)
        }
    }
    AiccSegmentedControl(
        options = tabs,
        selected = selected,
        label = { stringResource(it.labelRes()) },
        onSelect = onTabSelect,
        description = description,
        alert = alert,
    )
}

/**
 * A bordered row of options, one active (brand fill + background-coloured
 * text), the rest brand text on a transparent cell. When disabled, the
 * unselected options fade to [DISABLED_ALPHA].
 *
 * Options are separated by a 1dp brand divider. The [description] lands as the
 * control's content description. The row sits inside a horizontally
 * scrollable, full-width Box, so a row wider than the viewport scrolls.
 *
 * Generic over the option type: the option is passed back on [onSelect],
 * [label] renders it, and [alert] draws the danger dot next to that option's
 * label. [role] is each option's semantics role, Tab by default.
 */
@Composable
internal fun <T> AiccSegmentedControl(
    options: List<T>,
    selected: T?,
    label: @Composable (T) -> String,
    onSelect: (T) -> Unit,
    description: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    role: Role = Role.Tab,
    alert: (T) -> Boolean = { false },
) {
    val brand = SuperAppTheme.elementBrand
    val shape = RoundedCornerShape(SEGMENT_RADIUS_DP.dp)
    // Remembered per description so the semantics block is rebuilt only when the text changes.
    val semanticsBlock = remember(description) {
        { s: SemanticsPropertyReceiver -> s.contentDescription = description }
    }
    // The Box takes the full width and scrolls, while the inner Row wraps its content, so the
    // control is only as wide as its options.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
    ) {
        Row(
            modifier = Modifier
                .height(SEGMENT_HEIGHT_DP.dp)
                .clip(shape)
                .border(SEGMENT_BORDER_DP.dp, brand, shape)
                .background(SuperAppTheme.colors.background)
                .selectableGroup()
                .semantics(properties = semanticsBlock),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A divider goes before every option but the first, so n options get n - 1 dividers.
            options.forEachIndexed { index, option ->
                if (index > 0) Box(
                    modifier = Modifier
                        .width(1.dp)
                        .height(SEGMENT_HEIGHT_DP.dp)
                        .background(brand),
                )
                // A null selected matches no non-null option, leaving every cell unhighlighted.
                val isSelected = option == selected
                val content = if (isSelected) SuperAppTheme.colors.background else brand
                // Keyed on option and onSelect so each cell's click lambda reports its own option
                // and follows a new callback.
                val onClick = remember(option, onSelect) { { onSelect(option) } }
                Row(
                    modifier = Modifier
                        .height(SEGMENT_HEIGHT_DP.dp)
                        .background(if (isSelected) brand else Color.Transparent)
                        .alpha(if (enabled || isSelected) 1f else DISABLED_ALPHA)
                        .selectable(
                            selected = isSelected,
                            enabled = enabled,
                            role = role,
                            onClick = onClick,
                        )
                        .padding(horizontal = SEGMENT_PADDING_DP.dp),
                    horizontalArrangement = Arrangement.spacedBy(ALERT_DOT_DP.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = label(option),
                        color = content,
                        maxLines = 1,
                        style = TextStyle(fontSize = SEGMENT_FONT_SP.sp),
                    )
                    // The dot sits ALERT_DOT_DP away from the label through the row's spacedBy,
                    // the same value as its size.
                    if (alert(option)) Box(
                        modifier = Modifier
                            .size(ALERT_DOT_DP.dp)
                            .clip(CircleShape)
                            .background(SuperAppTheme.colors.danger),
                    )
                }
            }
        }
    }
}
