/*
 * Lays out the rooms workspace as tiled panes: a room list, a centre chat pane and, once a room is
 * selected, a context pane, side by side in one row. Widths come from the saved pane preferences
 * for the window layout, resolved against the measured width. tiledRoomsContent also starts
 * effects that open the list or context overlay when a stories or related ask arrives, and it
 * wires keyboard shortcuts and focus handling onto one root box. Overlay and open flags live in
 * MutableState holders passed down to the helpers, which read or write them directly.
 * AiccRoomsWorkspaceTheme maps the app colours onto a Material colour scheme for the content.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.superapp.designsystem.adaptive.WorkspacePaneSpec
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccAnalysisRoomOpen
import com.norravan.softphone.core.model.aicc.rooms.AiccChannels
import com.norravan.softphone.core.repository.AiccRoomsRepository
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.AiccEmailReplyRequested
import java.util.concurrent.CancellationException
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAskStore
import com.norravan.softphone.core.model.aicc.rooms.AiccContragentGroups
import kotlinx.coroutines.flow.StateFlow
import org.koin.compose.koinInject
import androidx.compose.ui.focus.FocusRequester
import com.norravan.softphone.core.model.aicc.AiccServerNames
import com.norravan.softphone.kmp.presentation.screens.contactCenter.aiccServerName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.norravan.softphone.core.config.AppFeature
import com.norravan.softphone.core.config.AppFeatures
import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import com.norravan.softphone.kmp.LocalAppLanguage
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.LocalAiccEmailReplyDock
import com.norravan.softphone.kmp.presentation.views.workspace.WorkspacePanePreferences
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_rooms_operator
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomCardData
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context.AiccContextScreen
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.HeaderIconButton
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.aicc_cc_expand_context
import torbeto.composeapp.generated.resources.aicc_rooms_chat_back
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.rememberReduceMotion
import torbeto.composeapp.generated.resources.aicc_cc_expand_chat
import torbeto.composeapp.generated.resources.aicc_cc_pane_chat
import torbeto.composeapp.generated.resources.aicc_rooms_panel_knowledge
import torbeto.composeapp.generated.resources.aicc_rooms_panel_plots
import torbeto.composeapp.generated.resources.aicc_rooms_panel_resize
import torbeto.composeapp.generated.resources.aicc_rooms_queue_title
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import com.norravan.superapp.designsystem.getCardSurface
import torbeto.composeapp.generated.resources.aicc_rooms_idle_exited
import torbeto.composeapp.generated.resources.aicc_rooms_session_enter_failed
import com.norravan.softphone.core.model.aicc.rooms.AiccConnectorBrief
import com.norravan.softphone.core.model.aicc.rooms.AiccMentionNotice
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionNotice
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionNoticeKind
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionNotices
import torbeto.composeapp.generated.resources.aicc_rooms_channel_call
import torbeto.composeapp.generated.resources.aicc_rooms_channel_email
import torbeto.composeapp.generated.resources.aicc_rooms_channel_widget
import torbeto.composeapp.generated.resources.aicc_rooms_notify_call
import torbeto.composeapp.generated.resources.aicc_rooms_notify_client
import torbeto.composeapp.generated.resources.aicc_rooms_notify_colleague
import torbeto.composeapp.generated.resources.aicc_rooms_notify_mention
import torbeto.composeapp.generated.resources.aicc_rooms_notify_mention_room
import torbeto.composeapp.generated.resources.aicc_rooms_notify_text
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.elementBrand
import kotlin.time.TimeSource
import torbeto.composeapp.generated.resources.aicc_rooms_notify_open
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixCopyNoticeScope
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import com.norravan.superapp.designsystem.adaptive.CollapsiblePane
import com.norravan.superapp.designsystem.adaptive.OverlayPanel
import com.norravan.superapp.designsystem.adaptive.PaneDivider
import com.norravan.superapp.designsystem.adaptive.PaneSplitter
import com.norravan.superapp.designsystem.adaptive.PaneStrip
import com.norravan.superapp.designsystem.adaptive.WorkspaceExpandedPanes
import com.norravan.superapp.designsystem.adaptive.WorkspacePane
import com.norravan.superapp.designsystem.adaptive.WorkspacePanes
import com.norravan.superapp.designsystem.adaptive.lerpPaneWidth
import com.norravan.superapp.designsystem.adaptive.resolveWorkspacePanes
import androidx.compose.material.icons.rounded.ViewColumn
import com.norravan.superapp.designsystem.adaptive.WorkspaceLayoutMenuButton
import com.norravan.superapp.designsystem.adaptive.WorkspaceLayoutPreset
import com.norravan.superapp.designsystem.adaptive.WorkspacePaneState
import com.norravan.superapp.designsystem.adaptive.workspaceContextFits
import torbeto.composeapp.generated.resources.aicc_cc_layout
import torbeto.composeapp.generated.resources.aicc_cc_layout_panes
import torbeto.composeapp.generated.resources.aicc_cc_layout_list_center
import torbeto.composeapp.generated.resources.aicc_cc_layout_list_center_context
import torbeto.composeapp.generated.resources.aicc_cc_layout_center
import torbeto.composeapp.generated.resources.aicc_cc_layout_center_context
import com.norravan.superapp.designsystem.components.EmptyState
import torbeto.composeapp.generated.resources.aicc_rooms_chat_select
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import com.norravan.softphone.kmp.presentation.screens.contactCenter.models.AiccRoomCard
import com.norravan.superapp.designsystem.adaptive.PaneTooltip


// Other layout generation of the rooms workspace (tiled content, pane helpers, theme); nothing calls it yet.

@Composable
private fun AiccRoomsWorkspaceTheme(
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    // Dark mode and the app palette come from composition locals, so a theme or palette switch
    // recomposes here with the new values.
    val isDarkTheme = LocalIsDarkTheme.current
    val appColors = LocalAppColors.current
    // baseScheme is rebuilt on each recomposition, but it depends only on isDarkTheme. That flag
    // is a key of the remember below, so the remembered copy never keeps a stale base.
    val baseScheme = if (isDarkTheme) darkColorScheme() else lightColorScheme()
    val colorScheme = remember(isDarkTheme, appColors) {
        // Every surface, container, background and outline role is mapped to page, card or input
        // colours, so Material components inside pick up the app palette. Roles not listed keep
        // the stock light or dark values.
        baseScheme.copy(
            surface = appColors.pageBg,
            surfaceContainer = appColors.pageBg,
            surfaceContainerLow = appColors.cardBg,
            surfaceContainerLowest = appColors.inputBg,
            surfaceVariant = appColors.cardBg,
            surfaceContainerHigh = appColors.cardBg,
            surfaceContainerHighest = appColors.inputBg,
            background = appColors.pageBg,
            outline = appColors.borderStrong,
            outlineVariant = appColors.borderLight,
        )
    }

    // The box fills the whole space and paints pageBg under the content, so any area the content
    // leaves uncovered still shows the page colour.
    Box(
        modifier = modifier.fillMaxSize().background(appColors.pageBg),
        content = {
            MaterialTheme(colorScheme = colorScheme, content = content)
        },
    )
}

/**
 * Returns the shared pane preferences after registering the rooms workspace's pane order with
 * them, so callers get an instance that already knows this workspace's panes.
 */
@Composable
internal fun rememberAiccRoomsPanePreferences(): WorkspacePanePreferences {
    val panePrefs = koinInject<WorkspacePanePreferences>()
    val paneLabels = rememberWorkspacePaneLabels()
    // The workspace spec is built from the localised pane labels, so it changes when the labels
    // change and triggers a new registration.
    val workspace = LocalFeatureChrome.current
        .workspaceFor(FEATURE_AICC_ROOMS, paneLabels)
    // Keyed on the preferences and the workspace, so registerPanelOrder runs once per distinct
    // pair instead of on every recomposition. The Boolean is only there because remember needs a
    // value, and it is discarded.
    remember(panePrefs, workspace) {
        panePrefs.registerPanelOrder(FEATURE_AICC_ROOMS, workspace.panes)
        true
    }
    return panePrefs
}

/**
 * getOrPut creates a thread for the room and starts polling only when the room has none yet. A
 * second ask for the same room returns the existing thread and starts no further polling.
 */
private fun AiccStoriesAskStore.ask(
    roomId: String,
    roomTitle: String,
    lastEventId: String?,
): AiccStoriesThread = asks.getOrPut(roomId) { AiccStoriesThread(roomId, roomTitle).also(::startPolling) }

/**
 * Resolves the client name from the current workspace state. It yields null when the room is not
 * among the listed rooms or has no client name.
 */
private fun clientNameFor(state: State<AiccRoomsState>, roomId: String): String? =
    workspaceState(state).aiccListedRoom(roomId)?.clientName

/**
 * The filter panel is closed before the chosen ids reach the view model, so the panel is already
 * shut even if applyFilters throws.
 */
private fun onFiltersApplied(
    vm: AiccRoomsVM,
    filtersOpen: MutableState<Boolean>,
    chosen: List<RoomFilterId>,
) {
    setFiltersOpen(filtersOpen, false)
    vm.applyFilters(chosen)
}

@Composable
private fun contextHeaderIcon(
    contextLabel: String,
    contextOpen: MutableState<Boolean>,
) {
    // This button only ever sets the context flag to true; closing the context is handled
    // elsewhere.
    HeaderIconButton(
        icon = BackofficeIcons.description,
        contentDescription = contextLabel,
        onClick = { setContextOpen(contextOpen, true) },
    )
}

/**
 * Thin accessors over the shared state holders. Reading value inside composition makes the caller
 * observe the flag.
 */
private fun contextOpen(s: MutableState<Boolean>): Boolean = s.value

private fun setContextOpen(s: MutableState<Boolean>, value: Boolean) { s.value = value }

private fun relatedSeenCount(s: MutableIntState): Int = s.intValue

private fun setRelatedSeen(s: MutableIntState, value: Int) { s.intValue = value }

/**
 * Both this and sharedOpenRoom return the same current value of the open-room state.
 */
private fun openRoomState(open: State<AiccOpenRoom>): AiccOpenRoom = open.value


private fun sharedOpenRoom(open: State<AiccOpenRoom>): AiccOpenRoom = open.value

private fun listOverlay(s: MutableState<Boolean>): Boolean = s.value

/**
 * The overlay setters are internal, so other files in this module can open or close the overlays
 * through the same holders the layout reads.
 */
internal fun setListOverlay(s: MutableState<Boolean>, value: Boolean) { s.value = value }

private fun contextOverlay(s: MutableState<Boolean>): Boolean = s.value

internal fun setContextOverlay(s: MutableState<Boolean>, value: Boolean) { s.value = value }

/**
 * Tiled rooms layout: the list, centre and context panes side by side, with their resize
 * splitters and the transient list and context overlays.
 */
@Composable
private fun BoxWithConstraintsScope.tiledRoomsContent(
    selection: AiccRoomSelection?,
    panePrefs: WorkspacePanePreferences,
    layout: WindowLayout,
    viewModel: AiccRoomsVM,
    scope: CoroutineScope,
    searchFocus: FocusRequester,
    view: AiccRoomListView,
    listOverlay: MutableState<Boolean>,
    contextOverlay: MutableState<Boolean>,
    paneTooltip: @Composable (String, @Composable () -> Unit) -> Unit,
    listLabel: String,
    contextLabel: String,
    state: AiccRoomsState,
    cards: List<AiccRoomCardVM>,
    actions: AiccRoomListActions,
    listFocus: FocusRequester,
    paneMotionMs: Int,
    listResizeLabel: String,
    contextResizeLabel: String,
    centerLabel: String,
    centerExpandLabel: String,
    contextExpandLabel: String,
) {
    // Available width in whole dp, truncated from the constraint: for example, 1023.6dp becomes
    // 1023. This value feeds pane resolution, overlay caps and the context splitter position.
    val available = maxWidth.value.toInt()
    // Whether a room is selected decides if the context pane, its divider, its splitter and its
    // overlay exist at all.
    val hasRoom = selection != null
    // No room selected yet: keep the list open. The user's saved preference is honoured once a
    // room opens.
    val saved = panePrefs.panesFor(layout)
    // copy leaves the stored preference untouched. For example, a saved listOpen of false with no
    // selection resolves here as open, while the saved value still applies after a room is chosen.
    val paneState = if (hasRoom) saved else saved.copy(listOpen = true)
    // resolveWorkspacePanes turns the layout, the width and the pane state into concrete widths,
    // the fill pane, and the open, docked and forced-closed flags used throughout below.
    val panes = resolveWorkspacePanes(layout, available, paneState)

    // Re-sync the list overlay whenever the list becomes or stops being forced closed.
    LaunchedEffect(panes.listForcedClosed) { listOverlayEffect(panes, listOverlay) }
    // Re-sync the context overlay whenever a room is selected or the context pane docks or undocks.
    LaunchedEffect(hasRoom, panes.contextDocked) { contextOverlayEffect(hasRoom, panes, contextOverlay) }

    // React to each new stories ask id for the selected room.
    val storiesAsk = rememberAiccStoriesAskId(selection?.roomId)
    // Keyed only on the ask id, so the effect runs again only for a new id. It uses the panes and
    // flags from the composition in which that id appeared.
    LaunchedEffect(storiesAsk) {
        storiesAskEffect(
            storiesAsk,
            panes,
            listOverlay,
            contextOverlay,
            hasRoom,
            layout,
            available,
            panePrefs,
        )
    }
    // Without a selection the related ask counts as 0, the same baseline a fresh holder would
    // start from.
    val relatedAsk = selection?.relatedAsk ?: 0
    val roomId = selection?.roomId
    // The ask id present when the room is selected counts as already seen, so only a later id acts.
    // Keyed by the room so a new selection re-baselines.
    val relatedSeen = remember(roomId) { mutableIntStateOf(relatedAsk) }
    // Reruns for each new related ask id and hands over the baseline holder, so relatedSeenEffect
    // can compare the new id with the one recorded when the room was selected.
    LaunchedEffect(relatedAsk) {
        relatedSeenEffect(
            relatedAsk,
            relatedSeen,
            panes,
            hasRoom,
            layout,
            available,
            panePrefs,
            listOverlay,
            contextOverlay,
        )
    }
    // The layout menu, shared by the list column and the list's collapsed rail.
    val layoutMenu: @Composable () -> Unit = {
        layoutMenuContent(
            saved,
            panes,
            panePrefs,
            layout,
            hasRoom,
            available,
            paneTooltip,
            listLabel,
            contextLabel,
            contextOverlay,
            listOverlay,
        )
    }
    // The expanded flag is forwarded unchanged, and the shared layout menu goes in as the list's
    // toolbar, so the docked column and the overlay render the same list.
    val listColumn = @Composable { expanded: Boolean ->
        listColumnContent(
            state,
            view,
            cards,
            actions,
            searchFocus,
            listFocus,
            layoutMenu,
            panes,
            panePrefs,
            layout,
            hasRoom,
            available,
            contextOverlay,
            listOverlay,
            expanded,
        )
    }
    // Both panes are kept as lambdas so the same content can go into the docked CollapsiblePane or
    // into the overlay panel below.
    val centerPane = @Composable { centerPaneContent(selection, viewModel) }
    val contextPane = @Composable { contextPaneContent(selection) }

    // Root focus target for the workspace-wide keyboard shortcuts.
    val rootFocus = remember { FocusRequester() }
    // Whether focus is currently inside the workspace root.
    val focusWithin = remember { mutableStateOf(false) }
    // Keyed on Unit, so this runs once each time the workspace enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        // Take focus on first composition.
        rootFocus.requestFocus()
    }

    // Workspace shortcuts: the preview handler sees keys before focused children do; the key
    // handler gets whatever they leave unconsumed.
    val previewKeyHandler = remember(viewModel, panes, panePrefs, layout, scope, searchFocus, hasRoom, available, view, selection) {
        // Rebuilt whenever any key changes, so shortcuts act on the current panes, selection and
        // width. The overlay flags are passed as holders rather than values, so they need not be
        // keys.
        tiledRoomsPreviewKeyHandler(
            viewModel,
            hasRoom,
            view,
            selection,
            scope,
            searchFocus,
            panes,
            panePrefs,
            layout,
            listOverlay,
            contextOverlay,
            available,
        )
    }
    // Remembered without keys: it receives only the two overlay holders, not any pane or selection
    // values.
    val keyHandler = remember { tiledRoomsKeyHandler(listOverlay, contextOverlay) }
    // Preview runs top-down before focused children see a key; onKeyEvent runs bottom-up after
    // they decline it. The workspace can therefore claim keys first yet still pick up keys that
    // children leave unconsumed.
    val keyboard = Modifier
        .onPreviewKeyEvent(previewKeyHandler)
        .onKeyEvent(keyHandler)

    // focusRequester comes before focusable so the requester targets this node. onFocusChanged
    // sits outside both, so it reports focus on this node and on any focused descendant.
    Box(
        Modifier
            .fillMaxSize()
            .then(keyboard)
            .focusRequester(rootFocus)
            .onFocusChanged { focusState -> updateFocusWithin(focusWithin, focusState) }
            .focusable()
            // A press inside the workspace pulls focus back to its root unless focus is already within.
            .pointerInput(Unit) {
                // Waiting on the Initial pass with requireUnconsumed false sees every press before
                // children handle it, even presses a child later consumes. The down event is not
                // consumed here, so clicks still reach the children.
                awaitEachGesture {
                    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                    // Focus is pulled back only when it is outside the workspace, so a press in a
                    // text field that already holds focus keeps it there.
                    if (!focusWithin.value) rootFocus.requestFocus()
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // Both fractions animate between 0 (closed) and 1 (open) over paneMotionMs. The widths,
        // the collapsed slots and the splitter visibility all follow these values rather than the
        // raw flags.
        val listFraction = animateFloatAsState(if (panes.listOpen) 1f else 0f, tween(paneMotionMs))
        val contextFraction = animateFloatAsState(if (panes.contextDocked) 1f else 0f, tween(paneMotionMs))
        // The list spec supplies the default list width for the overlay and the bounds used by the
        // resize callbacks.
        val listSpec = WorkspacePanes.listSpec(layout)
        Row(
            Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The fill pane takes the remaining width; otherwise the list eases towards its width.
            val listRailModifier = if (panes.fill == WorkspacePane.List) {
                // A weighted pane shares leftover width with the open centre box, which also has
                // weight 1.
                Modifier.weight(1f)
            } else {
                Modifier.width(lerpPaneWidth(panes.list, listFraction.value).dp)
            }
            // expandedWidth is null when the list is the fill pane, so the pane sizes itself only
            // by its weighted modifier.
            CollapsiblePane(
                open = listFraction.value,
                expandedWidth = panes.list.takeIf { panes.fill != WorkspacePane.List },
                alignEnd = false,
                modifier = listRailModifier,
                content = { listColumnSlot(listColumn) },
                collapsedSlot = {
                    listPaneContent(
                        view,
                        cards,
                        state,
                        selection,
                        panes,
                        panePrefs,
                        layout,
                        scope,
                        searchFocus,
                        viewModel,
                        layoutMenu,
                        listOverlay,
                    )
                },
            )
            // This divider is always drawn, whether the centre is open or collapsed to a strip.
            PaneDivider()
            if (panes.centerOpen) {
                Box(Modifier.weight(1f).fillMaxHeight()) {
                    centerPane()
                }
            } else {
                // Remembered on the pane inputs, so PaneStrip gets the same lambda until the
                // panes, the preferences, the layout, the selection or the width change.
                val centerExpand = remember(panes, panePrefs, layout, hasRoom, available) {
                    {
                        togglePane(
                            panes,
                            panePrefs,
                            layout,
                            contextOverlay,
                            hasRoom,
                            available,
                            listOverlay,
                            WorkspacePane.Center,
                        )
                    }
                }
                // The collapsed centre strip always shows a zero badge and expands the centre
                // through togglePane.
                PaneStrip(
                    icon = BackofficeIcons.chatBubble,
                    letterLabel = centerLabel,
                    expandIcon = Icons.AutoMirrored.Rounded.KeyboardArrowRight,
                    expandLabel = centerExpandLabel,
                    badgeCount = 0,
                    onExpand = centerExpand,
                    paneTooltip = paneTooltip,
                )
            }
            // Without a selection the row ends at the centre, and the context pane leaves no
            // collapsed rail.
            if (hasRoom) {
                PaneDivider()
                // Same rule as the list pane: the fill pane takes the remaining width.
                val contextRailModifier = if (panes.fill == WorkspacePane.Context) {
                    Modifier.weight(1f)
                } else {
                    Modifier.width(lerpPaneWidth(panes.context, contextFraction.value).dp)
                }
                // This mirrors the list pane but aligns to the end, and its expanded width is
                // likewise dropped when the context pane is the fill pane.
                CollapsiblePane(
                    open = contextFraction.value,
                    expandedWidth = panes.context.takeIf { panes.fill != WorkspacePane.Context },
                    alignEnd = true,
                    modifier = contextRailModifier,
                    content = contextPane,
                    collapsedSlot = {
                        contextHeaderContent(
                            contextLabel,
                            contextExpandLabel,
                            hasRoom,
                            layout,
                            available,
                            panePrefs,
                            paneTooltip,
                            contextOverlay,
                        )
                    },
                )
            }
        }
        // Drag-to-resize splitters, shown once a pane is fully open and not filling the remaining width.
        if (panes.listOpen && panes.fill != WorkspacePane.List && listFraction.value >= 1f) {
            // Anchored at the list's current width so the handle sits on the list's right edge.
            // Drags go to listResizeChanged, and the release commits through updatePanes with
            // listResizeFinished.
            PaneSplitter(
                leftLeading = panes.list.dp,
                leftStartWidth = panes.list,
                hint = listResizeLabel,
                onResize = remember(panePrefs, layout, listSpec) {
                    { drag: Int -> listResizeChanged(panePrefs, layout, listSpec, drag) }
                },
                onResizeEnd = remember(panePrefs, layout, listSpec) {
                    { panePrefs.updatePanes(layout) { state -> listResizeFinished(listSpec, state) } }
                },
            )
        }
        // The splitter waits until contextFraction reaches 1, so no handle appears while the pane
        // is still animating open.
        if (hasRoom && panes.contextDocked && panes.fill != WorkspacePane.Context && contextFraction.value >= 1f) {
            // The handle is placed one dp left of the context pane's leading edge. For example, an
            // available width of 1200 and a context width of 360 give 839dp.
            PaneSplitter(
                leftLeading = (available - panes.context - 1).dp,
                leftStartWidth = panes.context,
                hint = contextResizeLabel,
                rightHandle = true,
                onResize = remember(panePrefs, layout) {
                    { drag: Int -> contextResizeChanged(panePrefs, layout, drag) }
                },
                onResizeEnd = remember(panePrefs, layout) {
                    { panePrefs.updatePanes(layout) { state -> contextResizeFinished(state) } }
                },
            )
        }
        // The list as a transient overlay while it is forced closed.
        if (listOverlay.value && panes.listForcedClosed) {
            // The overlay uses the list spec's default width, capped to leave 56dp free. For
            // example, a default of 360 in a 380dp window becomes 324.
            OverlayPanel(
                width = listSpec.default.coerceAtMost(available - 56),
                modifier = Modifier.align(Alignment.CenterStart),
                content = { listOverlayContent(listColumn) },
            )
        }
        // The context pane as a transient overlay while it has no docked slot, capped to leave
        // 56dp of the window free.
        if (hasRoom && contextOverlay.value && !panes.contextDocked) {
            // The saved context width is first clamped to the context spec's range and then capped
            // to leave 56dp free, the same cap the list overlay uses.
            OverlayPanel(
                width = WorkspacePanes.context.clamp(saved.contextWidth).coerceAtMost(available - 56),
                modifier = Modifier.align(Alignment.CenterEnd),
                content = { contextOverlayContent(contextPane) },
            )
        }
    }
}

/** The stories-ask id changed: show the stories panel in the context pane or an overlay. */
private fun storiesAskEffect(
    askId: Int?,
    panes: WorkspaceExpandedPanes,
    listOverlay: MutableState<Boolean>,
    contextOverlay: MutableState<Boolean>,
    hasRoom: Boolean,
    layout: WindowLayout,
    available: Int,
    panePrefs: WorkspacePanePreferences,
) {
    // A null id means no ask has happened for this room, so neither overlay changes.
    if (askId == null) return
    // A docked, open context pane already shows the panel, so only the context overlay is dropped.
    if (panes.contextDocked && panes.contextOpen) {
        contextOverlay.value = false
    } else if (hasRoom) {
        // The list overlay is closed before the context overlay opens, so the two overlays are
        // never shown together from this path.
        listOverlay.value = false
        contextOverlay.value = true
    } else {
        // With no room selected there is no context to show, so the list overlay opens instead.
        listOverlay.value = true
    }
}

/** Track focus entering/leaving the tiled workspace root. */
private fun updateFocusWithin(
    focusWithin: MutableState<Boolean>,
    focusState: FocusState,
) {
    // True while the root itself or any descendant holds focus. The pointer handler in
    // tiledRoomsContent reads this to decide whether to pull focus back.
    focusWithin.value = focusState.isFocused || focusState.hasFocus
}

// List pane of the tiled layout; the collapse toggle is only offered when the pane is collapsible.
@Composable
private fun tiledRoomsLambda7_13(
    state: AiccRoomsState,
    view: AiccRoomListView,
    list: List<AiccRoomSummary>,
    actions: AiccRoomListActions,
    searchFocus: FocusRequester,
    listFocus: FocusRequester,
    layoutMenu: (@Composable () -> Unit)?,
    panes: WorkspaceExpandedPanes,
    panePrefs: WorkspacePanePreferences,
    windowLayout: WindowLayout,
    hasRoom: Boolean,
    available: Int,
    contextOverlayDelegate: MutableState<Boolean>,
    listOverlayDelegate: MutableState<Boolean>,
    collapsible: Boolean,
) {
    // When the pane is not collapsible the callback is null, and AiccRoomListPane gets no toggle.
    val togglePane: (() -> Unit)? = if (collapsible) {
        // The toggle lambda is remembered on the pane inputs, so its identity stays stable across
        // recompositions until they change.
        remember(panes, panePrefs, windowLayout, hasRoom, available) {
            {
                // The toggle always targets WorkspacePane.List and passes both overlay holders, so
                // they can be updated along with the pane.
                tiledRoomsLambda7TogglePane(
                    panes,
                    panePrefs,
                    windowLayout,
                    contextOverlayDelegate,
                    hasRoom,
                    available,
                    listOverlayDelegate,
                    WorkspacePane.List,
                )
            }
        }
    } else {
        null
    }
    // layoutMenu is nullable and goes through unchanged as the toolbar, so a caller can render the
    // list without the layout menu.
    AiccRoomListPane(
        state = state,
        view = view,
        rooms = list,
        actions = actions,
        searchFocus = searchFocus,
        listFocus = listFocus,
        toolbar = layoutMenu,
        onTogglePane = togglePane,
    )
}

// Chat pane of the tiled layout: the shared card chat for the selected room, otherwise an empty state.
@Composable
private fun tiledRoomsLambda7_14(
    selection: AiccRoomSelection?,
    viewModel: AiccRoomsVM,
) {
    // The background fills the pane, so the empty state and the chat both sit on the theme
    // background.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background),
        contentAlignment = Alignment.TopStart,
    ) {
        if (selection != null) {
            // Keyed by room so switching rooms starts a fresh chat pane.
            key(selection.roomId) {
                // Each room's chat reads the view model's shared open-room state rather than a
                // copy of it.
                SharedCardChatPane(
                    selection,
                    viewModel.openRoom,
                    Modifier.fillMaxSize(),
                )
            }
        } else {
            // The empty state passes null as its third argument and offers no action.
            EmptyState(
                BackofficeIcons.ChatBubble,
                stringResource(Res.string.aicc_rooms_chat_select),
                null,
            )
        }
    }
}

// Context pane of the tiled layout; stays blank while no room is selected.
@Composable
private fun tiledRoomsLambda7_15(
    selection: AiccRoomSelection?,
) {
    // The box fills and paints the pane even without a selection, so the slot keeps its width and
    // background.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background),
        contentAlignment = Alignment.TopStart,
    ) {
        if (selection != null) {
            // The context content gets the whole selection, not just the room id.
            AiccContextPane(
                selection = selection,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

/**
 * Reads the focus-within flag directly from its holder.
 */
private fun tiledRoomsLambda7_18(
    focusWithin: MutableState<Boolean>,
): Boolean = focusWithin.value

private fun tiledRoomsLambda7_19(
    focusWithin: MutableState<Boolean>,
    value: Boolean,
) {
    // Overwrites the flag with whatever value the caller passes.
    focusWithin.value = value
}

private fun tiledRoomsLambda7_23(
    focusWithinWorkspace: MutableState<Boolean>,
    state: FocusState,
) {
    // Here the flag is set from hasFocus alone. In Compose that is true when this node or any
    // descendant is focused.
    tiledRoomsLambda7_19(focusWithinWorkspace, state.hasFocus)
}

/**
 * Reads the current animated list fraction, which moves between 0 and 1 as the list closes or
 * opens.
 */
private fun tiledRoomsLambda7_25(listFraction: State<Float>): Float = listFraction.value
