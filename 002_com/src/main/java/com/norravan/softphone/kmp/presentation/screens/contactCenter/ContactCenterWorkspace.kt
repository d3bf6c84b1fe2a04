/*
 * Shows the contact center workspace: a tab bar above a content area that shows one surface at a
 * time. The visible tabs come from the enum entries, with Monitoring gated by a safety switch. One
 * rooms view model is shared across the whole workspace: it is told when the workspace starts and
 * stops and when the app enters or leaves the foreground. Requests from other tabs or from outside
 * (open a connector, room or thread) set pending state and switch the selected tab. A server
 * dictionary and an activity marker are supplied to every tab through composition locals.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LifecycleStartEffect
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

import com.norravan.softphone.core.repository.AiccPresenceRepository
import com.norravan.softphone.core.safety.SafetySwitch
import com.norravan.softphone.core.safety.SafetySwitches
import com.norravan.softphone.kmp.navigation.utils.ContactCenterRoomRequestsEffect
import com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors.AiccConnectorsScreen
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsScreen
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.LocalAiccConnectorOpener
import com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring.AiccMonitoringScreen
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccRoomsVM
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccRoomsWorkspace
import com.norravan.softphone.kmp.presentation.screens.contactCenter.tags.AiccTagsScreen
import com.norravan.softphone.kmp.presentation.screens.contactCenter.templates.AiccEmailTemplatesScreen
import com.norravan.softphone.kmp.presentation.screens.contactCenter.visits.AiccWidgetVisitsScreen
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.kitBorderDefault
import com.norravan.superapp.designsystem.components.HeaderIconButton
import com.norravan.superapp.designsystem.icons.BackofficeIcons

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_cc_back
import torbeto.composeapp.generated.resources.aicc_cc_tab_connectors
import torbeto.composeapp.generated.resources.aicc_cc_tab_email_templates
import torbeto.composeapp.generated.resources.aicc_cc_tab_groups
import torbeto.composeapp.generated.resources.aicc_cc_tab_monitoring
import torbeto.composeapp.generated.resources.aicc_cc_tab_rooms
import torbeto.composeapp.generated.resources.aicc_cc_tab_tags
import torbeto.composeapp.generated.resources.aicc_cc_tab_widget_visits

/**
 * Keeps enum order and drops only Monitoring, which is removed when kompaas is true or monitoring
 * is false. For example, kompaas=false with monitoring=true keeps every entry, while kompaas=true
 * drops Monitoring whatever monitoring is.
 */
fun aiccContactCenterTabs(kompaas: Boolean, monitoring: Boolean): List<AiccContactCenterTab> =
    AiccContactCenterTab.entries.filter { tab ->
        !(tab == AiccContactCenterTab.Monitoring && (kompaas || !monitoring))
    }

/**
 * This when has no else branch, so the compiler rejects any new enum entry until a label is added
 * here.
 */
private fun AiccContactCenterTab.labelRes(): StringResource = when (this) {
    AiccContactCenterTab.Rooms -> Res.string.aicc_cc_tab_rooms
    AiccContactCenterTab.Connectors -> Res.string.aicc_cc_tab_connectors
    AiccContactCenterTab.Groups -> Res.string.aicc_cc_tab_groups
    AiccContactCenterTab.EmailTemplates -> Res.string.aicc_cc_tab_email_templates
    AiccContactCenterTab.Tags -> Res.string.aicc_cc_tab_tags
    AiccContactCenterTab.WidgetVisits -> Res.string.aicc_cc_tab_widget_visits
    AiccContactCenterTab.Monitoring -> Res.string.aicc_cc_tab_monitoring
}

/** AICC Contact Center workspace: a tab bar over the live workspace surfaces. */
@Composable
fun ContactCenterWorkspace(
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null,
    roomsViewModel: AiccRoomsVM = koinViewModel(),
) {
    val presence: AiccPresenceRepository = koinInject()
    // Keyed on the repository, so consumers of the local and the tracking modifier get the same
    // lambda instance across recompositions.
    val markActive = remember(presence) { { atMs: Long -> presence.markActive(atMs) } }
    val serverDict = rememberAiccServerDict()
    // The saveable selection survives configuration changes. The pending connector id below uses
    // plain remember and does not.
    var tab by rememberSaveable { mutableStateOf(AiccContactCenterTab.Rooms) }
    // The Monitoring tab is shown only while the AICC_MONITORING safety switch is on.
    // A selected tab that is no longer visible falls back to Rooms.
    val governance by SafetySwitches.state.collectAsState()
    // kompaas is fixed to false here, so only the switch state decides whether Monitoring is
    // offered.
    val visibleTabs = aiccContactCenterTabs(kompaas = false, monitoring = governance.isEnabled(SafetySwitch.AICC_MONITORING))
    // The stored tab is not overwritten. If the switch hides Monitoring and is later turned back
    // on, the earlier Monitoring selection shows again.
    val effectiveTab = if (tab in visibleTabs) tab else AiccContactCenterTab.Rooms
    // A pending "open connector" request raised from the Groups tab and cleared by the Connectors tab.
    var openConnectorCid by remember { mutableStateOf<String?>(null) }
    // Sets the id before switching tabs. The Connectors screen reads it as openConnectorId and
    // clears it through onConnectorOpened, so a given request is handled once.
    val openConnector = { cid: String ->
        openConnectorCid = cid
        tab = AiccContactCenterTab.Connectors
    }
    // The rooms VM tracks workspace start/stop and foreground state.
    DisposableEffect(roomsViewModel) {
        // Keyed on the view model: if a different instance is passed, the old one gets
        // workspaceStopped before the new one gets workspaceStarted.
        roomsViewModel.workspaceStarted()
        onDispose { roomsViewModel.workspaceStopped() }
    }
    // Reports foreground true on lifecycle start and false on stop or when this leaves
    // composition. This runs separately from the start/stop pairing above.
    LifecycleStartEffect(roomsViewModel) {
        roomsViewModel.foreground(true)
        onStopOrDispose { roomsViewModel.foreground(false) }
    }
    // Thread and room requests open in the shared rooms VM and switch to the Rooms tab.
    val openThread = { roomId: String, rootMessageId: String ->
        roomsViewModel.openThread(roomId, rootMessageId)
        tab = AiccContactCenterTab.Rooms
    }
    // Selecting a room goes through the shared view model, so the Rooms tab shows it when it
    // composes after the tab switch.
    val selectRoom = { roomId: String ->
        roomsViewModel.selectRoom(roomId)
        tab = AiccContactCenterTab.Rooms
    }
    // Routes room and thread requests raised outside this screen to the two lambdas above.
    ContactCenterRoomRequestsEffect(
        onThread = openThread,
        onOpen = selectRoom,
    )
    // Every tab's content sits inside this provider, so any surface can read the dictionary and
    // report activity.
    CompositionLocalProvider(
        LocalAiccServerDict provides serverDict,
        LocalAiccActivity provides markActive,
    ) {
        // The tracking modifier gets the same markActive lambda that is provided to descendants.
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(SuperAppTheme.colors.background)
                .aiccTrackActivity(markActive),
        ) {
            // Writes the raw tab. effectiveTab still applies the visibility fallback on the next
            // composition.
            val onTabSelected = { selected: AiccContactCenterTab -> tab = selected }
            ContactCenterTabBar(
                tabs = visibleTabs,
                selected = effectiveTab,
                onSelect = onTabSelected,
                onBack = onBack,
            )
            // weight(1f) gives the content all the height left under the tab bar.
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // Only the selected surface is composed. Switching tabs discards the previous
                // surface's remembered state, but the Rooms tab keeps its data because its view
                // model is hoisted here.
                when (effectiveTab) {
                    AiccContactCenterTab.Rooms -> AiccRoomsWorkspace(viewModel = roomsViewModel)
                    // The clearing callback is remembered once. It only writes state, so it never
                    // needs to be recreated.
                    AiccContactCenterTab.Connectors -> AiccConnectorsScreen(
                        modifier = Modifier.fillMaxSize(),
                        openConnectorId = openConnectorCid,
                        onConnectorOpened = remember { { openConnectorCid = null } },
                    )
                    // The connector opener is provided only to the Groups subtree, so other tabs
                    // cannot read this value from here.
                    AiccContactCenterTab.Groups -> CompositionLocalProvider(LocalAiccConnectorOpener provides openConnector) {
                        AiccGroupsScreen(modifier = Modifier.fillMaxSize())
                    }
                    AiccContactCenterTab.EmailTemplates -> AiccEmailTemplatesScreen(modifier = Modifier.fillMaxSize())
                    AiccContactCenterTab.Tags -> AiccTagsScreen(modifier = Modifier.fillMaxSize())
                    // Does the same as selectRoom: it selects the room in the shared view model
                    // and then shows Rooms.
                    AiccContactCenterTab.WidgetVisits -> {
                        // Opening a room from Visits switches to the Rooms tab.
                        val onSelectRoom = { roomId: String ->
                            roomsViewModel.selectRoom(roomId)
                            tab = AiccContactCenterTab.Rooms
                        }
                        AiccWidgetVisitsScreen(
                            modifier = Modifier.fillMaxSize(),
                            onOpenRoom = onSelectRoom,
                        )
                    }
                    AiccContactCenterTab.Monitoring -> AiccMonitoringScreen(
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }
        }
    }
}

/**
 * Lays out a fixed-height row with an optional back button and a horizontally scrolling strip of
 * tabs, followed by a 1dp divider.
 */
@Composable
private fun ContactCenterTabBar(
    tabs: List<AiccContactCenterTab>,
    selected: AiccContactCenterTab,
    onSelect: (AiccContactCenterTab) -> Unit,
    onBack: (() -> Unit)?,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth().height(TAB_BAR_HEIGHT_DP.dp).padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The back button is left out entirely when no back handler is given, and the tabs
            // then start at the row's padding.
            if (onBack != null) {
                val back = stringResource(Res.string.aicc_cc_back)
                BackofficeTooltip(back) {
                    HeaderIconButton(icon = BackofficeIcons.arrowBack, contentDescription = back, onClick = onBack)
                }
            }
            // Weight comes before horizontalScroll, so the strip fills the width left after the
            // back button and scrolls when the labels are wider than that.
            Row(
                modifier = Modifier.weight(1f).horizontalScroll(rememberScrollState()),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                for (contactTab in tabs) {
                    // The click lambda is keyed on both the handler and the tab, so a changed tab
                    // list or handler gets a new lambda rather than a stale captured tab.
                    ContactCenterTab(
                        label = stringResource(contactTab.labelRes()),
                        active = contactTab == selected,
                        onClick = remember(onSelect, contactTab) { { onSelect(contactTab) } },
                    )
                }
            }
        }
        // Divider spanning the full bar width under the tab row.
        Box(Modifier.fillMaxWidth().height(1.dp).background(SuperAppTheme.kitBorderDefault))
    }
}

/** One tab: a single-line label with an underline shown while active. */
@Composable
private fun ContactCenterTab(label: String, active: Boolean, onClick: () -> Unit) {
    // Clip comes before clickable, so the touch ripple has rounded corners. Padding comes after
    // it, so the padding counts as part of the touch area. IntrinsicSize.Max makes the column as
    // wide as its label, which lets the fillMaxWidth underline match the text width.
    Column(
        modifier = Modifier
            .height(TAB_BAR_HEIGHT_DP.dp)
            .clip(RoundedCornerShape(4.dp))
            .clickable(role = Role.Tab, onClick = onClick)
            .padding(horizontal = 8.dp)
            .width(IntrinsicSize.Max),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // The active tab uses textPrimary and a medium weight. Inactive tabs use the brand color
        // at normal weight. maxLines=1 keeps labels from wrapping in the scrolling row.
        Text(
            text = label,
            style = TextStyle(
                fontSize = TAB_TEXT_SP.sp,
                fontWeight = if (active) FontWeight.Medium else FontWeight.Normal,
            ),
            color = if (active) SuperAppTheme.colors.textPrimary else SuperAppTheme.elementBrand,
            maxLines = 1,
        )
        // The underline is always laid out and only turns transparent when the tab is inactive, so
        // the tab's height does not change when it becomes active.
        Box(
            Modifier
                .padding(top = 4.dp)
                .height(TAB_UNDERLINE_DP.dp)
                .fillMaxWidth()
                .background(if (active) SuperAppTheme.colors.textPrimary else Color.Transparent),
        )
    }
}

/**
 * The bar row and each tab share this height, so each tab's clickable area covers the bar's full
 * 48dp height.
 */
private const val TAB_BAR_HEIGHT_DP = 48
private const val TAB_TEXT_SP = 16
private const val TAB_UNDERLINE_DP = 2
