/*
 * Builds a vertical rail of icon buttons that switches the contact-center context panels. Each
 * rail item becomes a RailButton. Items that map to a pair tab toggle that tab through onPair and
 * show as active while the pair is visible. Every other item opens a side view through onSideView.
 * The Column draws each button with an optional divider. A key handler on the container moves
 * focus using FocusRequesters indexed like the button list, while each button's focus listener
 * keeps focusedIndex current.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.FormatListBulleted
import androidx.compose.material.icons.automirrored.rounded.MenuBook
import androidx.compose.material.icons.rounded.AcUnit
import androidx.compose.material.icons.rounded.Contacts
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.OpenInNew
import androidx.compose.material.icons.rounded.People
import androidx.compose.material.icons.rounded.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_panel_knowledge
import torbeto.composeapp.generated.resources.aicc_context_panel_plots
import torbeto.composeapp.generated.resources.aicc_context_panels
import org.jetbrains.compose.resources.stringResource

/**
 * แถบไอคอนแนวตั้งกว้าง 48dp — [RailButton.divided]=true วาดเส้นคั่นเหนือปุ่มเพื่อแยกกลุ่ม
 * แป้น ↑↓ Home End ย้ายโฟกัสระหว่างปุ่ม (↑↓ วนรอบ)
 */
@Composable
fun AiccContextRail(
    state: AiccPanelsState,
    rail: List<AiccRailItem>,
    shownView: AiccSideView,
    onSideView: (AiccSideView) -> Unit,
    onPair: (AiccPairTab) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both labels are read once per composition and shared by every pair button.
    val plots = stringResource(Res.string.aicc_context_panel_plots)
    val knowledge = stringResource(Res.string.aicc_context_panel_knowledge)

    // รายการปุ่มทั้งหมด: pair ได้ปุ่มของตัวเอง ที่เหลือเป็นปุ่มมุมมองด้านข้าง
    val buttons = rail.mapIndexed { index, item ->
        val pair = AiccPanels.pairOf(item)
        if (pair != null) {
            // STORIES gets the list icon and plots label; any other pair gets the book icon and
            // knowledge label.
            val icon = if (pair == AiccPairTab.STORIES) Icons.AutoMirrored.Rounded.FormatListBulleted
                else Icons.AutoMirrored.Rounded.MenuBook
            val label = if (pair == AiccPairTab.STORIES) plots else knowledge
            // A divider goes only above a pair button whose previous item is not a pair, so a run
            // of pairs gets one divider. For example, rail [side, pair, pair] draws it above index
            // 1 only, and index 0 never gets one.
            RailButton(icon, label, active = AiccPanels.pairVisible(state, pair),
                onClick = remember(pair, onPair) { { onPair(pair) } },
                divided = index > 0 && AiccPanels.pairOf(rail[index - 1]) == null)
        } else {
            // An item with no side view falls back to ABOUT.
            val view = AiccPanels.sideViewOf(item) ?: AiccSideView.ABOUT
            // A side button is active only while the about panel is open and its view is the shown
            // one; side buttons never get a divider.
            railSide(view, aiccSideViewIcon(view), state.aboutOpen && shownView == view, onSideView, false)
        }
    }

    // โฟกัสด้วยแป้น: ผูกคีย์-อีเวนต์ที่คอนเทนเนอร์ แล้วขอโฟกัสปุ่มปลายทางเอง
    val focusRequesters = remember(buttons.size) { List(buttons.size) { FocusRequester() } }
    // This value changes only when a button reports focus, so before any focus it stays 0 and Down
    // targets index 1.
    val focusedIndex = remember { mutableStateOf(0) }
    val railDescription = stringResource(Res.string.aicc_context_panels)
    // The handler is rebuilt when the buttons or requesters change, so count and indexes match
    // what is drawn.
    val onPreviewKeyEvent = remember(buttons, focusRequesters) {
        { event: KeyEvent ->
            if (event.type != KeyEventType.KeyDown) false else {
                val count = buttons.size
                // The wrap-around comes from modulo. With 4 buttons, Down from 3 gives (3+1)%4=0,
                // and Up from 0 gives (0-1+4)%4=3.
                val target = when (event.key) {
                    Key.DirectionDown -> (focusedIndex.value + 1) % count
                    Key.DirectionUp -> (focusedIndex.value - 1 + count) % count
                    Key.MoveHome -> 0
                    Key.MoveEnd -> count - 1
                    else -> null
                }
                // A matched key returns true and consumes the event even if requestFocus throws,
                // because runCatching swallows the error. Key-up and other keys return false and
                // pass through.
                target?.also { runCatching { focusRequesters[it].requestFocus() } } != null
            }
        }
    }

    // The key handler is a preview handler on the Column, so it sees arrow keys before the focused
    // button does.
    Column(
        modifier = modifier
            .width(48.dp).fillMaxHeight().padding(vertical = 8.dp)
            .semantics { contentDescription = railDescription }
            .onPreviewKeyEvent(onPreviewKeyEvent),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The index ties each button to the requester at the same position in focusRequesters.
        buttons.forEachIndexed { index, btn ->
            if (btn.divided) {
                // The divider is a 24dp by 1dp line in the theme divider color.
                Box(
                    Modifier
                        .padding(vertical = 4.dp)
                        .width(24.dp)
                        .height(1.dp)
                        .background(SuperAppTheme.colors.divider)
                )
            }
            // Focus reaching a button by any means, such as a click or Tab, updates focusedIndex
            // so later arrow keys start from there.
            AiccIconAction(
                btn.icon, btn.label, btn.onClick, selected = btn.active,
                modifier = Modifier
                    .focusRequester(focusRequesters[index])
                    .onFocusChanged { if (it.isFocused) focusedIndex.value = index },
            )
        }
    }
}

/**
 * Holds everything needed to draw one rail entry; divided controls the line above it.
 */
private data class RailButton(
    val icon: ImageVector,
    val label: String,
    val active: Boolean,
    val onClick: () -> Unit,
    val divided: Boolean,
)

/**
 * Composable because it reads a string resource and remembers the click lambda, keyed on the view
 * and callback.
 */
@Composable
private fun railSide(
    view: AiccSideView,
    icon: ImageVector,
    active: Boolean,
    onSideView: (AiccSideView) -> Unit,
    divided: Boolean,
): RailButton {
    val label = stringResource(aiccSideViewLabelRes(view))
    return RailButton(icon, label, active, remember(onSideView, view) { { onSideView(view) } }, divided)
}

/**
 * The when covers every AiccSideView value, so adding a view requires an icon here.
 */
private fun aiccSideViewIcon(view: AiccSideView): ImageVector = when (view) {
    AiccSideView.ABOUT -> Icons.Rounded.Person
    AiccSideView.CONTACTS -> Icons.Rounded.Contacts
    AiccSideView.RELATED -> Icons.Rounded.People
    AiccSideView.CHANNELS -> Icons.Rounded.AcUnit
    AiccSideView.HISTORY -> Icons.Rounded.History
    AiccSideView.OPENPANEL -> Icons.Rounded.OpenInNew
}
